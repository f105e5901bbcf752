/*
 * Callbacks for the two choices offered when a game ends.
 */
package com.privaria.jumpy;

public interface IGameOverEvents {
	public void handleNewBoardEvent();
	public void handleRedoBoardEvent();
}
