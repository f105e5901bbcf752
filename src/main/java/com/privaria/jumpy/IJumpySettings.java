/*
 * Supplies whether the player removes the first peg.
 */
package com.privaria.jumpy;

public interface IJumpySettings {
	public boolean getPlayerSelectsFirstPiece();
}
