/*
 * Shallow negamax alpha-beta search that stops on board.isGameOver and plays each move with a
 * single perform/undo, without expanding jump chains. Root moves are shuffled, so among equal
 * scores the pick is random, and evaluate scores normal pieces and the moving side's opponent's
 * mobility.
 */
package com.ralranex.game.damhaji;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class AlfaBetaBukit implements Algorithm {
	Move bestMove;

	final int INFINITY = 100000;
    int maxDepth = 6;

	Board board;
	public AlfaBetaBukit(Board b){
		board = b;
		// Depth is 1 at BEGINNER and 2 at any other level.
		if(Settings.level==Settings.Level.BEGINNER){
            maxDepth = 1;
		}else if(Settings.level == Settings.Level.INTERMEDIATE){
		    maxDepth = 2;
		}else{
            maxDepth = 2;
        }
	}

	@Override
	public Move getMove(boolean isMax){
		alfaBeta(isMax, -INFINITY, INFINITY,maxDepth);
        return bestMove;
	}


	//(isMax,alpha,beta,depth)
	private int alfaBeta(boolean isMax, int alpha, int beta, int depth){

        if(depth==0 || board.isGameOver(isMax)){
            return evaluate(isMax);
        }

        int maxScore = -INFINITY;
        Move m;
        GameScene.Turn turn;
        if(isMax){turn = GameScene.Turn.PLAYER_2;}
        else{turn = GameScene.Turn.PLAYER_1;}
        LinkedList<Move> currentMoves = board.getLegalMoves(turn, false);
        if(depth==maxDepth){
			// Shuffled only at the root; since later moves replace bestMove only on a strictly
			// higher score, the shuffle decides which of several equal moves wins.
			Collections.shuffle(currentMoves, new Random());
		}

        if(currentMoves!=null) {
            while (currentMoves.size() > 0&& maxScore<beta) {

                m = currentMoves.remove(0);

                m.perform(board.pieces);

                if (maxScore > alpha) {
                    alpha = maxScore;
                }

                int x = -alfaBeta(!isMax, -beta, -alpha, depth - 1);

                m.undo(board.pieces);

                // The bestMove == null test ensures the first search of an instance picks some
                // root move even when no score beats -INFINITY.
                if (x > maxScore || depth==maxDepth && bestMove==null) {
                    if(depth==maxDepth){bestMove = m;}
                    maxScore = x;
                }
            }
        }

        return maxScore;

    }

	/**
	 * A normal piece is worth 50 on TEN, 80 on TWELVE and 20 otherwise, and kings count nothing.
	 * For isMax the score is black - white - wM: 3 PLAYER_2 and 2 PLAYER_1 normals on EIGHT with 5
	 * PLAYER_1 moves give 60 - 40 - 5 = 15; no PLAYER_1 pieces or moves return INFINITY.
	 */
	int evaluate(boolean isMax){

		int pieceValue;
        if(Settings.boardSize== Settings.BoardSize.TEN){
            pieceValue = 50;
        }else if(Settings.boardSize== Settings.BoardSize.TWELVE){
            pieceValue = 80;
        }else{
			pieceValue = 20;
		}
		int white=0,black=0, wM=0,bM =0;
		for(int i=0; i<board.COLS; i++){
			for(int j=0; j< board.ROWS; j++){
				if(board.pieces[i][j]== PieceType.PLAYER_1_NORMAL){
					white+=pieceValue;
                } else
				if(board.pieces[i][j]== PieceType.PLAYER_2_NORMAL){
					black+=pieceValue;
				}
			}
		}

		LinkedList<Move> list = board.getLegalMoves(GameScene.Turn.PLAYER_1, false);
		if(list!=null && list.size()>0) wM = list.size();
		list = board.getLegalMoves(GameScene.Turn.PLAYER_2, false);
		if(list!=null && list.size()>0) bM = list.size();

		if(isMax){
			if(white==0 || wM==0){return INFINITY;}
			return black - white - wM;
		}
		else{
			if(black==0 || bM==0){return INFINITY;}
			return white - black - bM;
		}
	}


}
