/*
 * Contract for move choosers: getMove returns a Move for the flagged side.
 */
package com.ralranex.game.damhaji;

public interface Algorithm {
	public Move getMove(boolean maximizingPlayer);
}
