package com.ralranex.game.damhaji;

public class Android extends Thread {
	
	Board board;
	GameScene gameScreen;
	
	public Android(GameScene gameScreen,Board board) {
		this.board=board;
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
					board.makeMove(move, false);
					gameScreen.cpuMove(move);
				}
			});
		}
	}
}
