/*
 * Robolectric tests that drive Jumpy as a player would. Each test first saves the setting, then
 * launches the activity, taps hole centres computed from GRID and reads the board back from the
 * colour at each centre of the last frame. That frame comes from the shadow registered for
 * SurfaceView, which posts a Bitmap per drawn canvas. Menu items and dialog buttons are clicked
 * through Robolectric shadows, and the main looper is idled where a button's work is posted.
 */
package com.privaria.jumpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each feature of Jumpy as a player uses it: the launched activity, taps at hole centres, its menu
 * and dialogs. The board is read off the last frame drawn, one letter a hole: o empty, p peg,
 * s selected peg, j jump target.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpyTest {
	/**
	 * Column and row of each hole, indexed by hole number, in units of a 9-wide grid; rows hold 1
	 * to 5 holes.
	 */
	private static final int[][] GRID = { {4,0}, {3,2}, {5,2}, {2,4}, {4,4}, {6,4}, {1,6}, {3,6}, {5,6}, {7,6},
		{0,8}, {2,8}, {4,8}, {6,8}, {8,8} };
	// colours of the drawables jumpy_bg, hole, peg, selected and can_jump_to
	private static final int BACKGROUND = 0xffdeb887;
	/**
	 * Same order as HOLE_LETTERS; a colour matching none of them reads as '?'.
	 */
	private static final int[] HOLE_COLOURS = { 0xff46280a, 0xff1e50c8, 0xffffd700, 0xff28aa3c };
	private static final String HOLE_LETTERS = "opsj";

	private Jumpy _jumpy;
	private JumpyView _view;

	private void launch(boolean playerSelects) {
		saveSetting(playerSelects);
		// setup takes the activity through resume to visible, so the view gets laid out and its
		// surface callbacks run before any frame is read.
		_jumpy = Robolectric.buildActivity(Jumpy.class).setup().get();
		_view = _jumpy.findViewById(R.id.jumpy_view);
	}

	private void saveSetting(boolean playerSelects) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean(Jumpy.PLAYER_SELECTS_FIRST_PIECE, playerSelects).commit();
	}

	private Bitmap frame() {
		// Null until the first canvas is posted.
		return ((ShadowDisplaySurfaceView) Shadow.extract(_view)).getLastFrame();
	}

	private int centre(int coord) {
		// The row coordinate uses this same width-based size. For a width of 1000, colwidth is
		// 960/9 = 106 and coord 4 gives 424 + 53 + 24 = 501.
		int colwidth = (_view.getWidth() - 40) / 9;
		return coord * colwidth + colwidth / 2 + 24;
	}

	private String board() {
		StringBuilder rtn = new StringBuilder();
		Bitmap frame = frame();
		for (int[] pos : GRID) {
			int colour = frame.getPixel(centre(pos[0]), centre(pos[1]));
			char letter = '?';
			for (int idx = 0; idx < HOLE_COLOURS.length; idx++) {
				if (HOLE_COLOURS[idx] == colour) {
					letter = HOLE_LETTERS.charAt(idx);
				}
			}
			rtn.append(letter);
		}
		return rtn.toString();
	}

	private void tapAt(int x, int y) {
		// Only ACTION_DOWN is sent, with no ACTION_UP, so each tap is a single down event.
		_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void tap(int... holes) {
		for (int hole : holes) {
			tapAt(centre(GRID[hole][0]), centre(GRID[hole][1]));
		}
	}

	private int count(char state) {
		// Deletes every letter that is not state, so "opps" with 'p' leaves "pp", which gives 2.
		return board().replaceAll("[^" + state + "]", "").length();
	}

	private boolean backEnabled() {
		Menu menu = shadowOf(_jumpy).getOptionsMenu();
		// Calling onMenuOpened lets Jumpy set each item's enabled state before it is read.
		_jumpy.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(R.id.back_menu_item).isEnabled();
	}

	private void clickMenu(int id) {
		shadowOf(_jumpy).clickMenuItem(id);
	}

	@Test
	public void startDrawsTheFirstBoardAsTheSettingSays() {
		launch(false);
		// Pixel (1,1) lies outside every hole, so it shows the background colour.
		assertEquals(BACKGROUND, frame().getPixel(1, 1));
		assertEquals(1, count('o'));
		assertEquals(14, count('p'));
		int peg = board().indexOf('p');
		// With the setting off, the board starts with one hole already empty, so the first tap
		// selects a peg.
		tap(peg);
		assertEquals(peg, board().indexOf('s'));

		launch(true);
		assertEquals("ppppppppppppppp", board());
	}

	@Test
	public void tapSelectsAPegAndMarksOnlyItsJumps() {
		launch(true);
		// With the setting on, the first tap only empties hole 0, the player's pick; the next tap
		// selects 3, whose landing is hole 0.
		tap(0);
		tap(3);
		assertEquals("jppsppppppppppp", board());
		tap(5);
		assertEquals("jppppsppppppppp", board());
		// 10's landings at 3 and 12 are still filled, so nothing is marked, and 5's mark at 0 goes
		// with its selection.
		tap(10);
		assertEquals("opppppppppspppp", board());
	}

	@Test
	public void tapOnAMarkJumpsAndJumpsChain() {
		launch(true);
		// Pick 0, select 3 and jump to 0 over 1: the peg that landed stays selected.
		tap(0, 3, 0);
		assertEquals("sopoppppppppppp", board());
		// (2,2) is inside no hole and hole 1 is empty and unmarked, so neither tap changes the
		// board.
		tapAt(2, 2);
		tap(1);
		assertEquals("sopoppppppppppp", board());
		tap(10, 3, 8);
		// The jump 10 to 3 emptied 6, and selecting 8 then marks 1 over 4 and 6 over 7.
		assertEquals("pjppppjpspopppp", board());
		tap(1);
		// After the jump from 8 to 1, the peg at 1 stays selected with its next jump, to 6 over 3,
		// already marked, so jumps can chain.
		assertEquals("psppopjpopopppp", board());
		tap(6);
		assertEquals("popoopspjpopppp", board());
	}

	@Test
	public void playerPicksTheFirstHoleAndRedoRepeatsIt() {
		launch(true);
		tap(4);
		assertEquals("ppppopppppppppp", board());
		tap(11);
		assertEquals("ppppjppppppsppp", board());
		// The jump from 11 to 4 empties 7.
		tap(4);
		assertEquals("ppppsppopppoppp", board());
		// the surface comes back, as after Settings: the game goes on and a tap selects
		_view.surfaceCreated(_view.getHolder());
		tap(0);
		assertEquals("sppppppopppoppp", board());
		// Redo brings back the starting board with hole 4, the first pick, empty again.
		clickMenu(R.id.redo_board_menu_item);
		assertEquals("ppppopppppppppp", board());
		tap(11);
		assertEquals("ppppjppppppsppp", board());

		clickMenu(R.id.new_board_menu_item);
		// Redo straight after New, with no pick made, still empties hole 4.
		clickMenu(R.id.redo_board_menu_item);
		tap(11);
		assertEquals("ppppjppppppsppp", board());
	}

	@Test
	public void gameOverTellsTheResultAndItsButtonsStartBoards() {
		launch(true);
		tap(0, 3, 0, 5, 3, 0, 5, 6, 1, 9, 2, 11, 4, 12, 5, 1, 8, 2, 9, 14, 5, 5, 12, 13, 11);
		// These 25 taps leave the game one jump short of its end, so no dialog is shown yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(10, 12);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(_jumpy.getString(R.string.game_over), shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("You won"));
		// The negative button brings back the board with hole 0, this game's first pick, empty, as
		// redo does.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("opppppppppppppp", board());

		tap(5, 0, 14, 5, 12, 14, 10, 12, 7, 9, 9, 2, 3, 10, 2, 7, 12, 3, 1, 6, 10, 3);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Every peg left is either plain or selected.
		int left = count('p') + count('s');
		assertTrue(left > 1);
		assertTrue(shadowOf(dialog).getMessage().toString().contains(" with " + left + " pieces left"));
		saveSetting(false);
		// The setting saved just before is read by the new board, so one hole starts empty.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count('o'));
		assertEquals(14, count('p'));
	}

	@Test
	public void menuBackUndoesOneJumpAndRedoAndNewStartBoards() {
		launch(false);
		String start = board();
		assertFalse(backEnabled());
		String beforeJump = null;
		// Taps holes in order until one selection shows a mark, then jumps there, so exactly one
		// jump is made.
		for (int hole = 0; beforeJump == null; hole++) {
			tap(hole);
			if (board().contains("j")) {
				beforeJump = board();
				tap(beforeJump.indexOf('j'));
			}
		}
		assertTrue(backEnabled());
		clickMenu(R.id.back_menu_item);
		// Back restores the board as it was before the jump, selection and mark included, and with
		// that jump gone, Back is off again.
		assertEquals(beforeJump, board());
		assertFalse(backEnabled());

		tap(beforeJump.indexOf('j'));
		clickMenu(R.id.redo_board_menu_item);
		assertEquals(start, board());
		// The same selection and jump as before can be replayed on the restored start board.
		tap(beforeJump.indexOf('s'), beforeJump.indexOf('j'));
		clickMenu(R.id.new_board_menu_item);
		assertEquals(1, count('o'));
		assertEquals(14, count('p'));
	}

	@Test
	public void aboutOpensItsDialogAndTheLinkOpensThePage() {
		launch(false);
		clickMenu(R.id.about_menu_item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(_jumpy.getString(R.string.about_jumpy_title), shadowOf(dialog).getTitle());
		assertEquals(_jumpy.getString(R.string.done), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.findViewById(R.id.jumpy_link).performClick();
		// Clicking the link starts an ACTION_VIEW intent with an http address.
		Intent intent = shadowOf(_jumpy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http", intent.getData().getScheme());
	}

	@Test
	public void settingsSavesThePlayerSelectsSettingForTheNextBoard() {
		launch(false);
		clickMenu(R.id.settings_menu_item);
		Intent intent = shadowOf(_jumpy).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// The settings screen is built from the intent Jumpy started, and it opens unchecked
		// because false was saved before launch.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		CheckBox box = settings.findViewById(R.id.first_piece_chkbx);
		assertFalse(box.isChecked());
		box.setChecked(true);
		settings.findViewById(R.id.ok).performClick();
		assertTrue(settings.isFinishing());
		// Jumpy reads the setting as soon as OK returns.
		assertTrue(_jumpy.getPlayerSelectsFirstPiece());

		clickMenu(R.id.new_board_menu_item);
		assertEquals("ppppppppppppppp", board());
		saveSetting(false);
		clickMenu(R.id.new_board_menu_item);
		int peg = board().indexOf('p');
		tap(peg);
		assertEquals(peg, board().indexOf('s'));
	}
}
