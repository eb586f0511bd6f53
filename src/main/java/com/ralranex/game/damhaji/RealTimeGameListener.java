/*
 * Callbacks a real-time match uses to report an opponent disconnecting or leaving, single moves or
 * move sequences, and update readiness.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;

public interface RealTimeGameListener {
	
	public void onOpponentDisconnect();

	public void onOpponentLeft();

	public void opponentMove(int fromRow, int fromCol, int toRow, int toCol);
	
	public void opponentMove(ArrayList<Move> moves);
	
	public void onUpdateReady();
}
