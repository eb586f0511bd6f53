package com.ralranex.game.damhaji;

public class Android extends Thread {
	
	Board board;
	GameScene gameScreen;
	// resetGame gives the board a new history: a move searched for the old game is dropped.
	final java.util.ArrayList<Move> history;
	
	public Android(GameScene gameScreen,Board board) {
		this.board=board;
		this.history=board.moveHistory;
		this.gameScreen=gameScreen;
	}

	@Override
	public void run() {
		
		// The search perform/undoes moves on this copy, and the live board only receives the final
		// move.
		Board boardCopy=this.board.copyBoard(this.board);
		
		// The CPU always searches as the maximizing side.
		final Move move = Settings.mode!=Settings.Mode.KAPIT? new AlfaBeta(boardCopy).getMove(true):new AlfaBetaKapit(boardCopy).getMove(true);

		// The move reaches the live board and the sprites on the engine's thread, once the turn
		// change that started this thread has finished.
		if(move != null){
			ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
				public void run() {
					if(board.moveHistory != history)
						return;
					board.makeMove(move, false);
					gameScreen.cpuMove(move);
				}
			});
		}
	}
}
