/*
 * Holds the state of a 15-hole triangular peg board and applies the jump rules to it. Each Hole
 * keeps a fixed jump table, its peg, selection and landing-highlight flags, and the screen center
 * and radius that the view stores while drawing. setupBoard replaces every Hole, so hit areas stay
 * empty until the board is drawn again. A move runs removePiece, removeJumped, fillHole and then
 * selectPiece on the landing; availableMoves then decides whether the game is over and recounts
 * the pegs.
 */
package com.privaria.jumpy;

import android.util.Log;

import java.util.Random;

public class GameBoard {
    private static final String TAG = "jmp_GameBoard";
    private static final boolean LOGD = false;
    private static void logd(String msg) { if (LOGD) Log.d(TAG, msg); }
        
	private int _numberOfPiecesLeft;
	/**
	 * Starting gap of the current game; redoBoard reuses it, so a replay opens with the same hole
	 * empty.
	 */
	private int _mostRecentPick;
    /**
     * Indexed by row from the apex down, left to right: 0 is the apex, then 1-2, 3-5, 6-9, and
     * 10-14 on the base row.
     */
    private Hole[] _board = new Hole[15];

    public GameBoard() {
    	_mostRecentPick = 0;
    }

    public void setMostRecentPick(int pick) {
    	_mostRecentPick = pick;
    }
    
    public void redoBoard() {
    	newBoard(_mostRecentPick);
    }
    
	/**
	 * With playerSelects false, empties a random hole from 0 to 14 and remembers it. With it true,
	 * leaves all 15 filled so the player can remove the first peg, which the view reports through
	 * setMostRecentPick.
	 */
	public void newBoard(boolean playerSelects) {
		if (!playerSelects) {
			_mostRecentPick = new Random(System.currentTimeMillis()).nextInt(15);
			newBoard(_mostRecentPick);
		} else {
		    setupBoard();
		}
	}
    
    public void newBoard(int startWithPieceRemoved) {
        setupBoard();
        removePiece(startWithPieceRemoved);
    }

    /**
     * Returns the lowest index whose hit square holds the point, or -1. A fresh Hole has radius 0,
     * which no point can satisfy, so nothing matches until setHoleStats has run.
     */
    public int findPiece(int x, int y) {
    	int rtn = -1;
    	int numpieces = _board.length;

    	for (int idx = 0; idx < numpieces && rtn==-1; idx++) {
    		if (_board[idx].withinBounds(x, y)) {
    			rtn = idx;
    		}
    	}
        logd("found intersection with piece " + rtn);
		
    	return rtn;
    }
    
    public void removePiece(int pieceIdx) {
    	_board[pieceIdx].setFilled(false);
    }
    
    /**
     * Finds the moving piece's table entry that lands on jumpingTo, empties its middle hole and
     * returns that index, or -1 if none lands there. Example: 0 to 3 matches {3,1}, so hole 1 is
     * emptied. Only the table is read, so the origin may already be empty.
     */
    public int removeJumped(int jumping, int jumpingTo) {
    	int removed = -1;
    	int[][] moves = _board[jumping].getMoves();
    	
    	for (int i=0; i<moves.length; i++) {
    		if (moves[i][0]==jumpingTo) {
    			_board[moves[i][1]].setFilled(false);
    			removed = moves[i][1];
    		}
    	}
    	
    	return removed;
    }

    public void setHoleStats(int idx, int x, int y, int radius) {
        _board[idx].setLocation(x, y);
        _board[idx].setRadius(radius);
    }
    
    /**
     * Clearing every hole first keeps one selection and only its landings marked. A landing is
     * marked only when empty with a filled middle, e.g. piece 0 marks 3 if 3 is empty and 1
     * filled.
     */
    public void selectPiece(int pieceIdx) {
    	int numpieces = _board.length;
    	
    	for (int idx = 0; idx < numpieces; idx++) {
        	_board[idx].setSelected(false);
        	_board[idx].setCanJumpTo(false);
    	}
    	
    	_board[pieceIdx].setSelected(true);

    	int[][] moves = _board[pieceIdx].getMoves();
    	for (int i=0; i<moves.length; i++) {
    		int canJumpTo = moves[i][0];
    		int jumpedOver = moves[i][1];
            logd("selected piece " + pieceIdx + " canjumpto " + canJumpTo + " if is filled " + jumpedOver);
    		if (!_board[canJumpTo].isFilled() && _board[jumpedOver].isFilled()) {  
    			_board[canJumpTo].setCanJumpTo(true);
    		}
    	}
    }
    
    /**
     * Current only after availableMoves, which recomputes it.
     */
    public int getNumberOfPiecesLeft() {
    	return _numberOfPiecesLeft;
    }
    
    /**
     * Never stops early, so it both finds any filled piece with an empty landing over a filled
     * hole and recounts all pegs left.
     */
    public boolean availableMoves() {
    	boolean hasMoves = false;
    	int numpieces = _board.length;
    	_numberOfPiecesLeft = 0;

		for (int idx = 0; idx < numpieces; idx++) {
    		if (_board[idx].isFilled()) {
    			_numberOfPiecesLeft++;
    			int[][] moves = _board[idx].getMoves();
    			for (int i=0; i<moves.length; i++) {
    				int canJumpTo = moves[i][0];
    				int jumpedOver = moves[i][1];  
                    logd("analyze piece " + idx + " canjumpto " + canJumpTo + " if is filled " + jumpedOver);
    				if (!_board[canJumpTo].isFilled() && _board[jumpedOver].isFilled()) {  
    					hasMoves = true;
    				}
    			}
    		}
    	}

        return hasMoves;
    }
    
    /**
     * -1 when nothing is selected; selectPiece keeps it to one hole.
     */
    public int getSelected() {
    	int rtn = -1;
    	int numpieces = _board.length;

    	for (int idx = 0; idx < numpieces; idx++) {
    		if (_board[idx].isSelected()) {
    			rtn = idx; 
    		}
    	}

        return rtn;
    }

    public boolean isSelected(int pieceIdx) {
    	return _board[pieceIdx].isSelected();
    }
    
    public void fillHole(int pieceIdx) {
    	_board[pieceIdx].setFilled(true);
    }
    
    public boolean isFilled(int pieceIdx) {
    	return _board[pieceIdx].isFilled();
    }
    
    public boolean canJumpTo(int pieceIdx) {
    	return _board[pieceIdx].canJumpTo();
    }
    
    public boolean canSelectedJumpTo(int jumpTo) {
    	boolean rtn = false;
        int selected = getSelected();

        if (selected != -1) {
        	rtn = _board[selected].canJumpTo(jumpTo);
        }

    	return rtn;
    }

    // each move is {hole to jump to, hole jumped over}
    private void setupBoard() {
        int[][] moves0 = {{3,1},{5,2}};
        _board[0] = new Hole(moves0);
        int[][] moves1 = {{6,3},{8,4}};
        _board[1] = new Hole(moves1);
        int[][] moves2 = {{7,4},{9,5}};
        _board[2] = new Hole(moves2);        
        // Holes 3, 5 and 12 have four jumps and the rest two, and every jump is listed in reverse
        // at its landing with the same middle hole.
        int[][] moves3 = { {0,1},{5,4},{10,6},{12,7} };
        _board[3] = new Hole(moves3);
        int[][] moves4 = {{11,7},{13,8}};
        _board[4] = new Hole(moves4);
        int[][] moves5 = { {0,2},{3,4},{12,8},{14,9} };
        _board[5] = new Hole(moves5);
        int[][] moves6 = {{1,3},{8,7}};
        _board[6] = new Hole(moves6);
        int[][] moves7 = {{2,4},{9,8}};
        _board[7] = new Hole(moves7);
        int[][] moves8 = {{1,4},{6,7}};
        _board[8] = new Hole(moves8);
        int[][] moves9 = {{2,5},{7,8}};
        _board[9] = new Hole(moves9);
        int[][] moves10 = {{3,6},{12,11}};
        _board[10] = new Hole(moves10);
        int[][] moves11 = {{4,7},{13,12}};
        _board[11] = new Hole(moves11);
        int[][] moves12 = { {10,11},{14,13},{3,7},{5,8} };
        _board[12] = new Hole(moves12);
        int[][] moves13 = {{11,12},{4,8}};
        _board[13] = new Hole(moves13);
        int[][] moves14 = {{12,13},{5,9}};
        _board[14] = new Hole(moves14);
    }
    
    /**
     * One board position: jump table, flags, and the center and radius used for touch hit-testing.
     */
    private class Hole {
    	private int[][] _moves;
    	private boolean _filled;
    	private boolean _selected;
    	private boolean _jumpTo;
    	private int _x;
    	private int _y;
    	private int _radius;
    	
    	/**
    	 * Starts filled and unselected; _jumpTo keeps Java's default false.
    	 */
    	public Hole(int[][] moves) {
    		_moves = moves;
    		_filled = true;
    		_selected = false;
    	}
    	
    	public int[][] getMoves() {
    		return _moves;
    	}
    	
    	public boolean canJumpTo(int jumpTo) {
    		return false;
    	}
    	
    	public void setCanJumpTo(boolean jumpTo) {
    		_jumpTo = jumpTo;
    	}
    	
    	public boolean canJumpTo() {
    		return _jumpTo;
    	}
    	
    	public void setSelected(boolean selected) {
    		_selected = selected;
    	}
    	
    	public boolean isSelected() {
    		return _selected;
    	}
    	
    	public void setLocation(int x, int y) {
    		_x = x;
    		_y = y;
    	}
      
    	public void setRadius(int radius) {
    		_radius = radius;	
    	}

    	/**
    	 * Tests an open square of half-width _radius, so edge points miss. Example: center
    	 * (249,49), radius 20 accepts x from 230 to 268.
    	 */
    	public boolean withinBounds(int x, int y) {
            boolean rtn = false;
            int x1 = _x - _radius;
            int x2 = _x + _radius;
            int y1 = _y - _radius;
            int y2 = _y + _radius;

            logd("compare x " + x + " y " + y + " with (" + x1 + ", " + y1 + ") (" + x2 + ", " + y2 + ")");

            if ((x > x1 && x < x2) && (y > y1 && y < y2)) {
            	rtn = true;
            }

            return rtn;
        }

    	public int[] validJumps() {
    		return null;
    	}

    	public boolean isFilled() {
    		return _filled;
    	}

    	public void setFilled(boolean filled) {
    		_filled = filled;
    	}
    }
}
