/*
 * Unit tests of GameBoard on plain JUnit: each test starts newBoard(0), calls one group of board
 * methods and reads all 15 holes back through marks().
 */
package com.privaria.jumpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the game that the board enforces. Boards start with hole 0 empty: pegs 3 and 5
 * can jump into it.
 */
public class GameBoardTest {
	private final GameBoard _board = new GameBoard();

	private String marks() {
		StringBuilder rtn = new StringBuilder();
		for (int idx = 0; idx < 15; idx++) {
			// Checked in this order, so a selected peg never shows as j or p.
			rtn.append(_board.isSelected(idx) ? 's' : _board.canJumpTo(idx) ? 'j' : _board.isFilled(idx) ? 'p' : 'o');
		}
		return rtn.toString();
	}

	@Test
	public void removeJumpedEmptiesOnlyTheHoleBetweenAPegAndItsLanding() {
		_board.newBoard(0);
		// 3 and 4 are neighbours and 0 and 4 have no hole between them, so both calls give -1 and
		// the board stays unchanged.
		assertEquals(-1, _board.removeJumped(3, 4));
		assertEquals(-1, _board.removeJumped(4, 0));
		assertEquals("opppppppppppppp", marks());
		// Only hole 4 empties; the pegs at 5 and 3 stay filled.
		assertEquals(4, _board.removeJumped(5, 3));
		assertEquals("opppopppppppppp", marks());
	}

	@Test
	public void selectPieceMarksEmptyLandingsOverFilledHolesAndClearsTheLastSelection() {
		_board.newBoard(0);
		_board.selectPiece(5);
		assertEquals("jppppsppppppppp", marks());
		_board.removePiece(1);
		// With hole 1 empty, 3's landing at 0 is no longer over a peg, so it gets no mark, and 5's
		// mark at 0 goes with its selection.
		_board.selectPiece(3);
		assertEquals("oopsppppppppppp", marks());
		assertEquals(3, _board.getSelected());
	}

	@Test
	public void availableMovesTellsWhetherAnyJumpIsLeftAndCountsThePieces() {
		_board.newBoard(0);
		assertTrue(_board.availableMoves());
		assertEquals(14, _board.getNumberOfPiecesLeft());
		for (int idx = 1; idx < 15; idx++) {
			if (idx != 3 && idx != 12) {
				_board.removePiece(idx);
			}
		}
		assertFalse(_board.availableMoves());
		assertEquals(2, _board.getNumberOfPiecesLeft());
	}

	@Test
	public void findPieceHitsStrictlyInsideAHoleBoxAndElseGivesMinusOne() {
		_board.newBoard(0);
		assertEquals(-1, _board.findPiece(0, 0));
		// Points 15 from (100,200) hit and points 16 away miss, so a hole's box reaches strictly
		// less than 16 from its point.
		_board.setHoleStats(7, 100, 200, 16);
		_board.setHoleStats(8, 140, 200, 16);
		assertEquals(7, _board.findPiece(115, 185));
		assertEquals(8, _board.findPiece(125, 200));
		assertEquals(-1, _board.findPiece(116, 200));
		assertEquals(-1, _board.findPiece(100, 216));
	}
}
