/*
 * Builds the same fixed position for every mode: nine PLAYER_1 normal pieces and one PLAYER_2 king
 * on an otherwise empty board of Board's default size.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;

public class BoardTest extends Board{
	
	public BoardTest() {
		super();
		pieces=new PieceType[COLS][ROWS];
		createBoard();
	}
	
	protected void createBoard(){
		gameOver=false;
		hasPieceSelected=false;
		moveHistory= new ArrayList<Move>();
		
		for (int i = 0; i < ROWS; i++) {
            for (int j = 0; j < COLS; j++) {
                if (i%2 == j%2) {
                	// Every matching-parity cell is first set empty, and a cell listed below
                	// overwrites it; each listed square has matching parity, so each one is
                	// placed.
                	pieces[i][j]=PieceType.EMPTY_SQUARE;
                    // PLAYER_1 fills every square with i and j in {2,4,6} except (2,2), plus
                    // (1,1).
                    if (i == 1 && j==1){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 2 && j==4){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 2 && j==6){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 4 && j==2){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 4 && j==4){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 4 && j==6){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 6 && j==2){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 6 && j==4){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 6 && j==6){
                        pieces[i][j]=PieceType.PLAYER_1_NORMAL;
                    }if (i == 7 && j==7){
                        // The king at (7,7) is reached only if ROWS and COLS both exceed 7.
                        pieces[i][j]=PieceType.PLAYER_2_KING;
                     }

                } else{
                	pieces[i][j]=PieceType.EMPTY_SQUARE;
                }
            }
        }
	}
}
