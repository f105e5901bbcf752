/*
 * Activity that shows the board view, maps options-menu items onto its actions, and answers the
 * view's settings question by reading a boolean from the default shared preferences, false when
 * unset.
 */
package com.privaria.jumpy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class Jumpy extends Activity implements IJumpySettings {
    private static final String TAG = "jmp_Jumpy";
    private static final boolean LOGD = false;
    private static void logd(String msg) { if (LOGD) Log.d(TAG, msg); }
    
    public static final String PLAYER_SELECTS_FIRST_PIECE = "player_selects_first_piece";
    
	JumpyView _view;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.board_layout);
		_view = findViewById(R.id.jumpy_view);
		// Has to come before the surface is created, since the view's surfaceCreated asks this
		// delegate for the setting.
		_view.setSettingsDelegate(this);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.xml.menu, menu);
		
		return true;
	}
	
	
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		MenuItem backItem = menu.findItem(R.id.back_menu_item);
		// Back is enabled only while the view holds a jump that can be undone.
		backItem.setEnabled(_view.canMoveBack());
		
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = false;
		
		switch (item.getItemId()) {
		
			case R.id.back_menu_item:
				_view.goBack();
				rtn = true;
				
				break;
				
			case R.id.redo_board_menu_item:
				_view.redoBoard();
				rtn = true;
				
				break;
				
			case R.id.new_board_menu_item:
				// The setting is read at click time, so a change made in SettingsActivity applies
				// to the next new board.
				_view.newBoard(getPlayerSelectsFirstPiece());
				rtn = true;
				
				break;
				
			case R.id.about_menu_item:
				openAboutDialog();
				rtn = true;
				
				break;
				
			case R.id.settings_menu_item:
				startActivity(new Intent(this, SettingsActivity.class));
				rtn = true;
				
				break;
		}
		
		// False for any item not handled above.
		return rtn;
	}
	
	private void openAboutDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(getLayoutInflater().inflate(R.layout.about_layout, null));
		dialog.setTitle(getString(R.string.about_jumpy_title));
		dialog.setPositiveButton(getString(R.string.done), null);
		dialog.show();
	}

	/**
	 * Has the public void(View) shape that a layout onClick attribute needs, and opens a fixed web
	 * address with whatever app handles ACTION_VIEW.
	 */
	public void handleLinkClicked(View vw) {
		String url = "http://www.pegs-game.example/jumpy";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public boolean getPlayerSelectsFirstPiece() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PLAYER_SELECTS_FIRST_PIECE, false);
	}
}
