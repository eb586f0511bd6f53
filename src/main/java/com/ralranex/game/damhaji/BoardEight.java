/*
 * Fills pieces with the starting position for Settings.mode, using the dimensions Board supplies.
 * createBoard also clears the game-over and selection flags and starts a new move history.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;

public class BoardEight extends Board{
	
	public BoardEight() {
		super();
	
		// Allocated before createBoard, which writes into it; any mode not handled there leaves
		// every cell null.
		pieces=new PieceType[COLS][ROWS];
		createBoard();
	}
	
	protected void createBoard(){
		gameOver=false;
		hasPieceSelected=false;
		// A new list rather than a cleared one, so a holder of the old list can tell the game
		// restarted.
		moveHistory= new ArrayList<Move>();
		
		if(Settings.mode==Settings.Mode.STANDARD || Settings.mode==Settings.Mode.SUAP){
			for (int i = 0; i < ROWS; i++) {
	            for (int j = 0; j < COLS; j++) {
	                // Only squares whose two indices share parity hold pieces: (1,1) can, while
	                // (1,2) stays empty.
	                if (i%2 == j%2) {
	                    // j from 0 to 2 goes to PLAYER_1, j above 4 goes to PLAYER_2, and j 3 and
	                    // 4 start empty.
	                    if (j < 3){
	                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                    }else if (j > 4){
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
	                // KAPIT fills every square, not only one parity: the lines j=0 and j=1 and
	                // every line past j=5 start full.
	                if (j < 2){
	                    pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                }else if (j > 5){
	                	pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                }else{
	                	pieces[i][j]=PieceType.EMPTY_SQUARE;
	                }
	            }
	        }
		}else if(Settings.mode==Settings.Mode.BUKIT){
			for (int i = 0; i < ROWS; i++) {
	            for (int j = 0; j < COLS; j++) {
	                if (i%2 == j%2) {
	                	//top piece
	                    if (j < 4){
	                        // BUKIT stacks shrinking rows; with the parity rule, PLAYER_1 holds
	                        // every j=0 square, i=1,3,5 at j=1, i=2,4 at j=2 and i=3 at j=3.
	                        if(j==0)pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                        if(j==1){
	                        	if(i>0 && i <6)pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                        	else pieces[i][j]=PieceType.EMPTY_SQUARE;
	                        }if(j==2){
	                        	if(i>1 && i <5)pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                        	else pieces[i][j]=PieceType.EMPTY_SQUARE;
	                        }if(j==3){
	                        	if(i>2 && i <4)pieces[i][j]=PieceType.PLAYER_1_NORMAL;
	                        	else pieces[i][j]=PieceType.EMPTY_SQUARE;
	                        }
	                    //bottom piece
	                    }else if (j > 3){
	                    	// PLAYER_2 mirrors this with every j=7 square, i=2,4,6 at j=6, i=3,5
	                    	// at j=5 and i=4 at j=4.
	                    	if(j==7)pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                        if(j==6){
	                        	if(i>1 && i <7)pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                        	else pieces[i][j]=PieceType.EMPTY_SQUARE;
	                        }if(j==5){
	                        	if(i>2 && i <6)pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                        	else pieces[i][j]=PieceType.EMPTY_SQUARE;
	                        }if(j==4){
	                        	if(i>3 && i <5)pieces[i][j]=PieceType.PLAYER_2_NORMAL;
	                        	else pieces[i][j]=PieceType.EMPTY_SQUARE;
	                        }
	                    //empty
	                    }else{
	                    	pieces[i][j]=PieceType.EMPTY_SQUARE;
	                    }
	                }
	                else pieces[i][j]=PieceType.EMPTY_SQUARE;
	            }
	        }
		}
	}
}
