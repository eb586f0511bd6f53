/*
 * Picks a computer move by negamax search with alpha-beta cutoffs, making and undoing each move on
 * the shared board.pieces in place. getMove runs alfaBeta from the root, which records the chosen
 * root move in bestMove, and evaluate scores the leaves from piece counts and legal-move counts.
 */
package com.ralranex.game.damhaji;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class AlfaBetaKapit implements Algorithm {

	final int INFINITY=100000;
	
	Board board;
	
	Move bestMove;
	
	/**
	 * Always replaced in the constructor: 1 for BEGINNER, 2 for every other level.
	 */
	int searchDepth=6;
	
	public AlfaBetaKapit(Board board) {
		this.board=board;
		
		//Set game level 
		if(Settings.level==Settings.Level.BEGINNER)searchDepth=1;
		else if(Settings.level==Settings.Level.INTERMEDIATE)searchDepth=2;
		else searchDepth=2;
	}
	
	@Override
	public Move getMove(boolean maximizingPlayer) {
		// bestMove is assigned at the root on a strict improvement, or to the first move when every
		// move scores the lowest. If the root has no legal moves, it stays null.
		alfaBeta(maximizingPlayer, -INFINITY, INFINITY, searchDepth);
		return bestMove;
	}

	private int alfaBeta(boolean maximizingPlayer, int alfa, int beta, int depth) {
		
		if(depth==0 || board.isGameOver(maximizingPlayer))
		    return evaluate(maximizingPlayer);
		    
		int v = -INFINITY;
		// The maximizing side moves as PLAYER_2 and the other side as PLAYER_1.
		GameScene.Turn turn=maximizingPlayer ? GameScene.Turn.PLAYER_2 : GameScene.Turn.PLAYER_1;
		
		LinkedList<Move> movesList= board.getLegalMoves(turn, false);
        
		// Shuffling only the root list means a tie between equal scores falls on a random move,
		// since only a strict improvement replaces the current best.
		if(depth==searchDepth)Collections.shuffle(movesList,new Random());
		
		if (movesList!=null) {    
			// Stops as soon as v reaches beta, because the parent will not choose this line.
			while(movesList.size() > 0 && v < beta) {   
				Move m = movesList.remove(0);
				m.perform(board.pieces);
				int alfaTemp = v > alfa ? v : alfa; // Get max(v,alfa)
			
				// Negamax: the child's score is negated and its window is the negated, swapped
				// pair, so the same max logic serves both sides.
				int UtilityValue = -alfaBeta(!maximizingPlayer , -beta, -alfaTemp, depth-1);     
				// Undo must come before the next move is performed, or the siblings and the caller
				// would see a changed board.
				m.undo(board.pieces);
        
				if(UtilityValue > v || depth==searchDepth && bestMove==null) {
					v = UtilityValue;
					if(depth==searchDepth)bestMove=m;
				}
			}
		}
		return v;
	}
	
	int evaluate(boolean maximizingPlayer){
		
		int overall=0,matrixPlus=0,matrixMinus=0,moveMax=0,moveMin=0,pValue=0;
		
		//Set piece point based on board size
		if(Settings.boardSize==Settings.BoardSize.TEN)pValue=50;
		else if(Settings.boardSize==Settings.BoardSize.TWELVE)pValue=80;
		else pValue=20;
		
		// Each normal piece adds pValue (50 on TEN, 80 on TWELVE, 20 otherwise), and kings add
		// nothing.
		for (int i = 0; i < board.COLS; i++) {
            for (int j = 0; j < board.ROWS; j++) {
            	
                if(board.pieces[i][j]==PieceType.PLAYER_1_NORMAL){
                	matrixPlus+=pValue;
                	
                } else if(board.pieces[i][j]==PieceType.PLAYER_2_NORMAL){
                	matrixMinus+=pValue;
                }
            }
		}
		
		// Move counts are taken for both sides whatever the turn; a null or empty list leaves the
		// count at 0.
		LinkedList<Move> movesList= board.getLegalMoves(GameScene.Turn.PLAYER_1, false);
	        
		if (movesList!=null && movesList.size()>0) {   
			moveMax=movesList.size();
		}
			
		movesList= board.getLegalMoves(GameScene.Turn.PLAYER_2, false);
        
		if (movesList!=null && movesList.size()>0) {    
			moveMin=movesList.size();
		}

		if(maximizingPlayer){
			if(matrixPlus==0 || moveMax==0)return INFINITY;
			// Example: 3 PLAYER_1 and 4 PLAYER_2 normal pieces at 20 each, with 5 PLAYER_1 moves,
			// give 80 - 60 - 5 = 15.
			overall=matrixMinus-matrixPlus-moveMax;
			
		}else{
			if(matrixMinus==0 || moveMin==0)return INFINITY;
			overall=matrixPlus-matrixMinus-moveMin;
		}
		
		return overall;
	}

}
