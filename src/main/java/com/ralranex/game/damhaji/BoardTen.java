/*
 * Sets up a 10 by 10 board (BOARD_SIZE 43.2 × 10 = 432), then fills the start position for
 * Settings.mode.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;

public class BoardTen extends Board {

	public BoardTen() {
		super();
		COLS = 10;
		ROWS = 10;
		SQUARE_SIZE = 43.2f;
		BOARD_SIZE = SQUARE_SIZE*COLS;
		MARGIN_X = 43.6f;
		MARGIN_Y = 211.6f;

		// Must follow the COLS and ROWS assignments, since the array takes its size from them.
		pieces = new PieceType[COLS][ROWS];
		createBoard();
	}

	protected void createBoard() {
		gameOver = false;
		hasPieceSelected = false;
		moveHistory = new ArrayList<Move>();

		if (Settings.mode == Settings.Mode.STANDARD || Settings.mode == Settings.Mode.SUAP) {
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					if (i % 2 == j % 2) {
						// On matching-parity squares, j 0 to 3 go to PLAYER_1 and j 6 to 9 to
						// PLAYER_2, giving 20 pieces each, while j 4 and 5 stay empty.
						if (j < 4) {
							pieces[i][j] = PieceType.PLAYER_1_NORMAL;
						} else if (j > 5) {
							pieces[i][j] = PieceType.PLAYER_2_NORMAL;
						} else {
							pieces[i][j] = PieceType.EMPTY_SQUARE;
						}
					} else
						pieces[i][j] = PieceType.EMPTY_SQUARE;
				}
			}
		} else if (Settings.mode == Settings.Mode.KAPIT) {
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					// Two full lines per side, j 0 and 1 and j 8 and 9; any other mode leaves
					// every cell null.
					if (j < 2) {
						pieces[i][j] = PieceType.PLAYER_1_NORMAL;
					} else if (j > 7) {
						pieces[i][j] = PieceType.PLAYER_2_NORMAL;
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}
		}
	}
}
