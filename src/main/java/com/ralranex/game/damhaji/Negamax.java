/*
 * Chooses a computer move by depth-limited negamax with alpha-beta pruning over the shared board.
 * Leaves are scored by material and, under some rule sets, by mobility. Each move is performed on
 * board.pieces, extended by a greedy jump chain, searched, then undone in reverse order, so the
 * board is back as it was after every branch. Search depth is fixed at construction from the
 * level, board size and capture rules.
 */
package com.ralranex.game.damhaji;

import com.ralranex.game.damhaji.GameScene.Turn;
import com.ralranex.game.damhaji.Settings.BoardSize;
import com.ralranex.game.damhaji.Settings.Level;
import com.ralranex.game.damhaji.Settings.Mode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class Negamax implements Algorithm {

    Board board;
    int searchDepth = 6;

    public Negamax(Board board) {
        this.board = board;
        // 8x8 boards search one ply deeper than larger boards at each level. When neither
        // forceJump nor longMove is set, non-beginner levels search two plies less; that is also
        // when utilityOf counts every legal move of both players at each leaf.
        if (Settings.level == Level.BEGINNER) {
            searchDepth = (Settings.boardSize == BoardSize.EIGHT) ? 4 : 3;

        } else if (Settings.level == Level.INTERMEDIATE) {
            if (Settings.boardSize == BoardSize.EIGHT) {
                searchDepth = 6;
                if (!Settings.forceJump && !Settings.longMove)
                    searchDepth = 4;
            } else {
                searchDepth = 5;
                if (!Settings.forceJump && !Settings.longMove)
                    searchDepth = 3;
            }
        } else {
            if (Settings.boardSize == BoardSize.EIGHT) {
                searchDepth = 7;
                if (!Settings.forceJump && !Settings.longMove)
                    searchDepth = 5;
            } else {
                searchDepth = 6;
                if (!Settings.forceJump && !Settings.longMove)
                    searchDepth = 4;
            }
        }
    }

    /**
     * Returns the best score for the side to move, from that side's view. A null move list returns
     * alpha unchanged; directly below the root that alpha is -infinity, so the root gets +infinity
     * for that move and stops searching.
     */
    private Double negamax(boolean isP2Turn, int level, double alpha, double beta, Move previousMove) {
        if (board.isGameOver(isP2Turn) || level == 0) {
            return utilityOf(isP2Turn);
        }

        Turn turn = isP2Turn ? Turn.PLAYER_2 : Turn.PLAYER_1;
        LinkedList<Move> moves = board.getLegalMoves(turn, false);
        double previousAlpha;
        if (moves == null)
            return alpha;
        while (moves.size() > 0) {
            Move move = moves.remove(0);
            move.perform(board.pieces);
            // Multi-jumps are played out here, so the opponent's reply is searched from the end of
            // the chain.
            ArrayList<Move> listOfJump = new ArrayList<Move>();
            if (move.isJump) {
                listOfJump = performJump(turn, move, listOfJump);
            }

            previousAlpha = alpha;
            // Negated window: the opponent's alpha is -beta and its beta is -alpha.
            alpha = -negamax(!isP2Turn, level - 1, -beta, -alpha, move);

            /* children finished */
            if (listOfJump.size() > 0) {
                // The chain is undone before the first move, since each jump starts where the
                // previous one landed.
                undoJump(listOfJump);
            }
            move.undo(board.pieces);
            // Once the bound reaches beta, the opponent will avoid this line, so the remaining
            // moves are skipped.
            alpha = (alpha > previousAlpha) ? alpha : previousAlpha;
            if (alpha >= beta) {
                return alpha;
            }

        }
        return alpha;
    }


    /**
     * Men score 5, or 7 on column COLS-2 for player 1 and column 1 for player 2; kings score 10.
     * In STANDARD with player 1 to move, a man on COLS-2, another man and a king make 22; against
     * player 2's three men at 15, that gives 7 before mobility.
     */
    private double utilityOf(boolean isP2Turn) {
        int scoreP1 = 0, scoreP2 = 0;
        int moveP1, moveP2;
        moveP1 = moveP2 = 0;
        for (int i = 0; i < board.ROWS; i++) {
            for (int j = 0; j < board.COLS; j++) {
                switch (board.pieces[i][j]) {
                    case PLAYER_1_NORMAL:
                        int score = 5;
                        if (j == board.COLS - 2)
                            score = 7;
                        scoreP1 += score;
                        break;
                    case PLAYER_2_NORMAL:
                        score = 5;
                        if (j == 1)
                            score = 7;
                        scoreP2 += score;
                        break;
                    case PLAYER_1_KING:
                        scoreP1 += 10;
                        break;
                    case PLAYER_2_KING:
                        scoreP2 += 10;
                        break;
                    default:
                        break;
                }
            }
        }

        // Mobility counts only when neither forceJump nor longMove is on; a null move list counts
        // as zero.
        if (!Settings.forceJump && !Settings.longMove) {
            LinkedList<Move> moves = board.getLegalMoves(Turn.PLAYER_1, false);
            if (moves != null) {
                moveP1 = moves.size();
            }
            moves = board.getLegalMoves(Turn.PLAYER_2, false);
            if (moves != null) {
                moveP2 = moves.size();
            }
        }

        // In STANDARD mode, more pieces and moves are better for the side to move; in any other
        // mode the sign flips.
        if (isP2Turn) {
            // it's P2's turn at the moment
            if (Settings.mode == Mode.STANDARD)
                return scoreP2 - scoreP1 + (moveP2 - moveP1);
            else
                return scoreP1 - scoreP2 + (moveP1 - moveP2);
        } else {
            // it's P1's turn at the moment
            if (Settings.mode == Mode.STANDARD)
                return scoreP1 - scoreP2 + (moveP1 - moveP2);
            else
                return scoreP2 - scoreP1 + (moveP2 - moveP1);
        }
    }

    /**
     * Returns null with no legal moves, and the only move without searching when there is one.
     */
    @Override
    public Move getMove(boolean isP2Turn) {

        double alpha = Double.NEGATIVE_INFINITY;

        Turn turn = isP2Turn ? Turn.PLAYER_2 : Turn.PLAYER_1;
        LinkedList<Move> moves = board.getLegalMoves(turn, false);
        if (moves == null)
            return null;
        if (moves.size() == 1)
            return moves.get(0);
        Move bestMove = null;

        // Shuffling makes the pick among equally scored moves random, because bestMove only
        // changes on a strictly higher score.
        Collections.shuffle(moves, new Random());

        double previousAlpha;
        while (moves.size() > 0) {
            Move move = moves.remove(0);
            move.perform(board.pieces);

            ArrayList<Move> listOfJump = new ArrayList<Move>();
            if (move.isJump) {
                listOfJump = performJump(turn, move, listOfJump);
            }
            previousAlpha = alpha;
            // The child's window (-infinity, -alpha) is the negation of the root's (alpha,
            // +infinity).
            alpha = -negamax(!isP2Turn, searchDepth - 1, Double.NEGATIVE_INFINITY, -alpha, move);

            if (listOfJump.size() > 0) {
                undoJump(listOfJump);
            }
            move.undo(board.pieces);
            if (alpha > previousAlpha) {
                bestMove = move;
            } else {
                alpha = previousAlpha;
            }
            // A score of +infinity can't be beaten, so the search stops with that move.
            if (alpha >= Double.POSITIVE_INFINITY) {
                return bestMove;
            }
        }

        return bestMove;

    }


    /**
     * Always takes the first further jump the board offers from thisMove's landing square. It
     * performs that jump, appends it to the shared list in play order and recurses; a null list
     * ends the chain.
     */
    private ArrayList<Move> performJump(Turn turn, Move thisMove, ArrayList<Move> listOfJump) {
        ArrayList<Move> listOfJumpMove = board.getLegalJumpsFrom(turn, thisMove, false);
        if (listOfJumpMove != null) {
            Move move = listOfJumpMove.get(0);
            move.perform(board.pieces);
            listOfJump.add(move);
            performJump(turn, move, listOfJump);
        }
        return listOfJump;
    }

    /**
     * Undoes and removes the chain from last to first, leaving the list empty.
     */
    private void undoJump(ArrayList<Move> listOfJump) {
        for (int i = listOfJump.size() - 1; i >= 0; i--) {
            Move move = listOfJump.remove(i);
            move.undo(board.pieces);
        }
    }

}
