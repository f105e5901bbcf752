/*
 * Draws the peg board on a SurfaceView and turns taps into moves on a GameBoard. Each redraw
 * stores every hole's center and radius in the board, and taps are hit-tested against them, so any
 * board reset must be followed by a redraw. Taps remove the starting peg when the player picks it,
 * or else select pieces and jump them, keeping the last jump for one undo. When no moves remain, a
 * dialog offers a new board or a replay through the IGameOverEvents methods.
 */
package com.privaria.jumpy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;

public class JumpyView extends SurfaceView implements SurfaceHolder.Callback, IGameOverEvents {
    private static final String TAG = "jmp_JumpyView";
    private static final boolean LOGD = false;
    private static void logd(String msg) { if (LOGD) Log.d(TAG, msg); }
    
	private IJumpySettings _settingsDelegate;
	
	/**
	 * True while the next tap on a hole removes that peg as the starting gap instead of selecting
	 * or jumping.
	 */
	private boolean _playerSelecting = false;
	
	private Drawable bkgrd;
	private Bitmap holeImage;
    private Bitmap filledImage;
    private Bitmap selectedImage;
    private Bitmap canJumpToImage;
    private GameBoard _board;
    /**
     * Only the keys are used: the "column,row" grid cells that hold a hole.
     */
    private HashMap<String,String> _holes;
    /**
     * Limits board setup to the first surfaceCreated; later surface recreations only redraw the
     * game in progress.
     */
    private boolean _firstBoard;
    
    /**
     * Set only by a completed jump and read by goBack; -1 before any jump.
     */
    private int _lastMovedToPiece;
    private int _lastMovedFromPiece;
    private int _lastRemovedPiece;
    private boolean _canGoBack;
        
    public JumpyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logd("constructor called");
        
        Resources res = context.getResources();

        bkgrd = res.getDrawable(R.drawable.jumpy_bg);
        _lastMovedToPiece = -1;
        _lastMovedFromPiece = -1;
        _lastRemovedPiece = -1;
        _canGoBack = true;
        
        holeImage = BitmapFactory.decodeResource(res, R.drawable.hole);
        filledImage = BitmapFactory.decodeResource(res, R.drawable.peg);
        selectedImage = BitmapFactory.decodeResource(res, R.drawable.selected);
        canJumpToImage = BitmapFactory.decodeResource(res, R.drawable.can_jump_to);

		_board = new GameBoard();
		
		_canGoBack = false;
		
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        setFocusable(true);
        
        // grid positions ("x,y") of the 15 holes of the triangle board
        _holes = new HashMap<String,String>();
        _holes.put("4,0", null);
        _holes.put("3,2", null);_holes.put("5,2", null);
        _holes.put("2,4", null);_holes.put("4,4", null);_holes.put("6,4", null);
        _holes.put("1,6", null);_holes.put("3,6", null);_holes.put("5,6", null);_holes.put("7,6", null);
        _holes.put("0,8", null);_holes.put("2,8", null);_holes.put("4,8", null);_holes.put("6,8", null);_holes.put("8,8", null);
        _firstBoard = true;        
    }

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
        logd("surfaceCreated");
        
		if (_firstBoard && getPlayerSelects()) {
			_playerSelecting = true;
		}
		
		// The board is set up here, not in the constructor, because Jumpy attaches the settings
		// delegate only after inflating this view.
		if (_firstBoard) {
			_firstBoard = false;
			_board.newBoard(getPlayerSelects());
		}
		
        drawBoard(holder);
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		
	}
	
	public void setSettingsDelegate(IJumpySettings delegate) {
		_settingsDelegate = delegate;
	}
	
	private boolean getPlayerSelects() {
		return _settingsDelegate.getPlayerSelectsFirstPiece();
	}

    /**
     * Undoes one jump: empties the landing, refills the origin and jumped hole, and reselects the
     * origin so its landings show again. Clearing _canGoBack allows a single level, and callers
     * check canMoveBack first.
     */
    public void goBack() {
    	logd("goback to " + _lastMovedToPiece);
    	_board.removePiece(_lastMovedToPiece);
    	_board.fillHole(_lastMovedFromPiece);
    	_board.fillHole(_lastRemovedPiece);
    	_board.selectPiece(_lastMovedFromPiece);
    	_canGoBack = false;
    	drawBoard(getHolder());
    }
    
    public boolean canMoveBack() {
    	return _canGoBack;
    }
    
	/**
	 * Redrawing right away gives the new Hole objects their hit areas; when the player picks the
	 * start, the next tap removes a peg.
	 */
	public void newBoard(boolean playerSelects) {
		_board.newBoard(getPlayerSelects());
        drawBoard(getHolder());
		_canGoBack = false;
		
		if (getPlayerSelects()) {
			_playerSelecting = true;
		} else {
			_playerSelecting = false;
		}
	}
    
	/**
	 * Replays from the same starting gap, random or chosen, so no selection tap is needed.
	 */
	public void redoBoard() {
		_board.redoBoard();
        drawBoard(getHolder());
		_canGoBack = false;
		_playerSelecting = false;
	}
	
    private void drawBoard(SurfaceHolder holder) {
        Canvas c = null;

        try {
            c = holder.lockCanvas();
            synchronized (holder) {
	            bkgrd.setBounds(0, 0, c.getWidth(), c.getHeight());
	            bkgrd.draw(c);
	            logd("canvas width " + c.getWidth() + " height " + c.getHeight());
	            // Nine steps span the canvas width less 40 pixels, and rows reuse the same step.
	            // Example: a 490-pixel canvas gives (490-40)/9 = 50.
	            int colwidth = (c.getWidth() - 40) / 9;
	            
	            int xidx=0;
	            int yidx=0;
	            int cnt = 0;
	            String pos = "";
	         
	            
	            // Scanning rows then columns meets the keys in GameBoard's index order, so cnt is
	            // the hole index: 0 at "4,0", 10-14 on row 8.
	            for (yidx = 0; yidx <= 9; yidx++) {
		            for (xidx = 0; xidx <= 9; xidx++) {
		            	pos = xidx + "," + yidx;
		
		            	if (_holes.containsKey(pos)) {
		
		            		// Example: with step 50, cell "4,0" centers at (4*50+25+24, 0+25+24) =
		            		// (249,49).
		            		final int x = (xidx*colwidth) + (colwidth/2) + 24;
		            		final int y = (yidx*colwidth) + (colwidth/2) + 24;
		
		            		logd(cnt + " draw x " + xidx + " y " + yidx + " at " + x + "," + y);	
		            		int radius = 10;
		            		
		            		if (_board.isSelected(cnt)) {
		            			logd("selected count " + cnt);
			        			int xfoff = filledImage.getWidth()/2;
			        			int yfoff = filledImage.getHeight()/2;	
			                    c.drawBitmap(filledImage, x-xfoff, y-yfoff, null);	
			        			
	
	                	        int xsoff = selectedImage.getWidth()/2;
			        			int ysoff = selectedImage.getHeight()/2;
		                	    c.drawBitmap(selectedImage, x-xsoff, y-ysoff, null);
		                	    
		                	    radius = filledImage.getWidth()/2;
		                	    
			        		} else if (_board.canJumpTo(cnt)) {
		                	    int xoff = canJumpToImage.getWidth()/2;
			        			int yoff = canJumpToImage.getHeight()/2;
			                    c.drawBitmap(canJumpToImage, x-xoff, y-yoff, null); 
			                    
			                    radius = canJumpToImage.getWidth()/2;
			        		} else if (_board.isFilled(cnt)) {
			        			int xoff = filledImage.getWidth()/2;
			        			int yoff = filledImage.getHeight()/2;  	                  
			                    c.drawBitmap(filledImage, x-xoff, y-yoff, null);  
			                    
			                    radius = filledImage.getWidth()/2;
			        		} else if (!_board.isFilled(cnt)) {
			        			int xoff = holeImage.getWidth()/2;
			        			int yoff = holeImage.getHeight()/2;	
			                    c.drawBitmap(holeImage, x-xoff, y-yoff, null);	
			                    
			                    radius = holeImage.getWidth()/2;
			        		}
			        		
			        		// The four branches cover every case, so the stored radius is always
			        		// half the drawn image's width, which is what findPiece tests against.
			        		_board.setHoleStats(cnt, x, y, radius);
			        		
			        		cnt++;
		            	}        	
		            }
	            }
            	    
                c.save();
                c.restore();
            }
        } finally {

            // do this in a finally so that if an exception is thrown
            // during the above, we don't leave the Surface in an
            // inconsistent state
            if (c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }   
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int x = (int) event.getX();
    	int y = (int) event.getY();
    	int jumpingTo = _board.findPiece(x, y);
    	
        logd("ontouch " + event.getX() + " " + event.getY() + " piece " + jumpingTo);

    	if (jumpingTo != -1) {
    		// setMostRecentPick lets a later redoBoard restart from this gap.
    		if (_playerSelecting) {
        		_board.removePiece(jumpingTo);
				_playerSelecting = false;  
				
				_board.setMostRecentPick(jumpingTo);
    		} else if (_board.canJumpTo(jumpingTo)) {
    			int jumping = _board.getSelected();

    	    	// The landing is selected afterwards so its follow-on jumps are highlighted.
    	    	_board.removePiece(jumping);	    	
    	    	_lastRemovedPiece = _board.removeJumped(jumping, jumpingTo);	    	  	
    	    	_board.fillHole(jumpingTo);  	    	
    	    	_board.selectPiece(jumpingTo);
    	    	
    	    	_lastMovedFromPiece = jumping;
    	    	_lastMovedToPiece = jumpingTo;
    	    	
    	        logd("last moved from " + _lastMovedFromPiece + " moved to " + _lastMovedToPiece + " jumped " + _lastRemovedPiece);
    	    	
    	    	_canGoBack = true;
    	    	
				// Also refreshes the peg count that buildGameOverMsg reads.
				if (!_board.availableMoves()) {
					displayGameOver();
				}    			
    		} else if (_board.isFilled(jumpingTo)) {
    			_board.selectPiece(jumpingTo);
    		}
    		
    	    drawBoard(getHolder());
    	}
    	
		// Returning false means the view gets no more events of the gesture, so each tap acts
		// once, on its first event.
		return false;
    }

	private void displayGameOver() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle(getContext().getString(R.string.game_over));
		dialog.setMessage(buildGameOverMsg());
		// New board follows the current setting; redo board replays the same starting gap.
		dialog.setPositiveButton(getContext().getString(R.string.new_board), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handleNewBoardEvent();
			}
		});
		dialog.setNegativeButton(getContext().getString(R.string.redo_board), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handleRedoBoardEvent();
			}
		});
		dialog.show();
	}

	private String buildGameOverMsg() {
		int piecesLeft = _board.getNumberOfPiecesLeft();
		
		String msg;		
		
		// One peg left counts as a win.
		if (piecesLeft > 1) {
			msg = "You finished the game with " + piecesLeft + " pieces left, would you like to try again?";
		} else {
			msg = "Good Show!  You won the game! Would you like to play again?";
		}
		
		return msg;
	}

	public void handleNewBoardEvent() {
		newBoard(true);
	}

	public void handleRedoBoardEvent() {
		redoBoard();
	}
}
