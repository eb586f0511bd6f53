/*
 * Sets up a 12 by 12 board (BOARD_SIZE 36 × 12 = 432, the same as the ten-square board), then
 * fills the start position for Settings.mode.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;

public class BoardTwelve extends Board{
	
	public BoardTwelve() {
		super();
		COLS=12;
		ROWS=12;
		SQUARE_SIZE = 36.0f;
		BOARD_SIZE = SQUARE_SIZE*COLS;
		MARGIN_X = 40.0f;
		MARGIN_Y = 208.0f;
		// Allocated after COLS and ROWS are set to 12, since the array takes its size from them.
		pieces=new PieceType[COLS][ROWS];
		createBoard();
	}
	
	protected void createBoard(){
		gameOver=false;
		hasPieceSelected=false;
		moveHistory= new ArrayList<Move>();
		
		if(Settings.mode==Settings.Mode.STANDARD || Settings.mode==Settings.Mode.SUAP){
			for (int i = 0; i < ROWS; i++) {
	            for (int j = 0; j < COLS; j++) {
	                if (i%2 == j%2) {
	                    // On matching-parity squares, j 0 to 4 go to PLAYER_1 and j 7 to 11 to
	                    // PLAYER_2 (5 lines × 6 squares = 30 pieces each), while j 5 and 6 stay
	                    // empty.
	                    if (j < 5){
	                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                    }else if (j > 6){
	                    	pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                    }else{
	                    	pieces[i][j]=PieceType.EMPTY_SQUARE;
	                    }
	                }
	                else pieces[i][j]=PieceType.EMPTY_SQUARE;
	            }
	        }
		}else if(Settings.mode==Settings.Mode.KAPIT){
			for (int i = 0; i < ROWS; i++) {
	            for (int j = 0; j < COLS; j++) {
	                // Two full lines per side, j 0 and 1 and j 10 and 11; any other mode leaves
	                // every cell null.
	                if (j < 2){
	                    pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                }else if (j > 9){
	                	pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                }else{
	                	pieces[i][j]=PieceType.EMPTY_SQUARE;
	                }
	            }
	        }
		}
	}
}
