/*
 * Chooses a computer move by negamax search with alpha-beta pruning over one shared Board,
 * changing board.pieces in place and restoring it after each recursive call. getMove records
 * startTime and starts alfaBeta, which stores the best root move in bestMove. At the root, jump
 * moves are expanded by expandJump into whole capture chains: searchMaximumJump keeps only the
 * longest chains when forced jumps are on, and exploreJump otherwise puts every chain ahead of the
 * plain moves. Leaves are scored by evaluate, which counts material, near-promotion and mobility
 * (as Settings allow) from the point of view of the side to move.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;
import java.util.LinkedList;

public class AlfaBeta implements Algorithm {
	/**
	 * Assigned only at the root (depth == maxDepth); getMove does not reset it, so a root with no
	 * moves to try leaves the previous search's move here.
	 */
	Move bestMove;

	/**
	 * Serves as the bounds of the initial window (-INFINITY, INFINITY) and as the starting
	 * maxScore of every node.
	 */
	final int INFINITY = 100000;
    /**
     * Default depth in plies, kept when Settings.level matches none of the constructor's three
     * branches.
     */
    int maxDepth = 6;
	Board board;
	public AlfaBeta(Board b){
		board = b;
		// Depth grows with level and shrinks on the larger board and again when both forceJump and
		// longMove are off; e.g. EXPERT on EIGHT gives 8, or 5 without those rules, and on another
		// board 6, or 4.
		if(Settings.level==Settings.Level.BEGINNER){
			if(Settings.boardSize== Settings.BoardSize.EIGHT){
				maxDepth = 4;
			}
			else{
				maxDepth = 3;
			}

		}else if(Settings.level == Settings.Level.INTERMEDIATE){
			if(Settings.boardSize==Settings.BoardSize.EIGHT){
				maxDepth = 7;
				if(!Settings.forceJump && !Settings.longMove){
					maxDepth = 4;
				}
			}
			else{
				maxDepth = 5;
				if(!Settings.forceJump && !Settings.longMove){
					maxDepth = 3;
				}
			}

		}else if(Settings.level == Settings.Level.EXPERT){
			if(Settings.boardSize==Settings.BoardSize.EIGHT){
				maxDepth = 8;
				if(!Settings.forceJump && !Settings.longMove){
					maxDepth = 5;
				}
			}
			else{
				maxDepth = 6;
				if(!Settings.forceJump && !Settings.longMove){
					maxDepth = 4;
				}
			}

		}
	}

    /**
     * Time limit in milliseconds counted from startTime; once it is exceeded, every further node
     * is scored by evaluate instead of being expanded.
     */
    final long MAX_TIME = 20000;
    long startTime = 0;

	@Override
	public Move getMove(boolean isMax){
        startTime = System.currentTimeMillis();
		// The returned score is discarded; only the side effect on bestMove matters.
		alfaBeta(isMax, -INFINITY, INFINITY,maxDepth);
        return bestMove;
	}


	//(isMax,alpha,beta,depth)
	private int alfaBeta(boolean isMax, int alpha, int beta, int depth){

        long currentTime = System.currentTimeMillis();
        long runTime = currentTime-startTime;
        GameScene.Turn turn;
        if(isMax){turn = GameScene.Turn.PLAYER_2;}
        else{turn = GameScene.Turn.PLAYER_1;}
        // isMax stands for PLAYER_2 and the other side for PLAYER_1; the list is built before the
        // terminal test because a null list also ends the branch.
        LinkedList<Move> currentMoves = board.getLegalMoves(turn, false);

        //terminal evaluation
        if(depth==0 || currentMoves==null || checkWin(null) || runTime>MAX_TIME){
            // The score is from the mover's side, and the caller negates it.
            return evaluate(isMax);
        }

        // A node whose move list is empty but not null skips the loop and returns -INFINITY, which
        // its parent sees as +INFINITY.
        int maxScore = -INFINITY;
        Move m;

        //at the root, expand jumps into full jump sequences
        if(depth==maxDepth){
            // Expanding only at the root means the chosen bestMove carries its full capture chain
            // in listOfJump, while deeper nodes use single jumps that applyMove extends at random.
            if(Settings.forceJump){
                currentMoves = searchMaximumJump(isMax?GameScene.Turn.PLAYER_2:GameScene.Turn.PLAYER_1, currentMoves);
            }else{
                currentMoves = exploreJump(isMax?GameScene.Turn.PLAYER_2:GameScene.Turn.PLAYER_1, currentMoves);
            }
        }

        // Moves are consumed in list order by remove(0); the loop stops once maxScore reaches beta
        // (a cutoff).
        while(currentMoves.size()>0 && maxScore<beta){

            m = currentMoves.remove(0);

            applyMove(turn,m);

            // Alpha is raised to the best score so far before the next child is searched, which
            // narrows that child's window.
            if(maxScore>alpha){ alpha=maxScore; }

            // Negamax: the child scores from the opponent's view, hence the negation and the
            // swapped, negated window.
            int x = -alfaBeta(!isMax,-beta,-alpha,depth-1);

            // Restores board.pieces before the next sibling; applyMove and undoMove must stay
            // paired.
            undoMove(m);

            if(x>maxScore){
                // Only a strictly higher score replaces bestMove, so on ties the earlier move in
                // the list is kept.
                if(depth==maxDepth){bestMove = m;}
                maxScore = x;
            }

        }

        return maxScore;

    }

    /**
     * Sums piece values for each side: a normal is worth 5, or 7 when PromotionScore holds, and a
     * king 10, each plus MobilityScore when forceJump is on and longMove off; e.g. two PLAYER_1
     * normals, one near promotion, against one PLAYER_2 king give WHITE 12 and BLACK 10.
     */
    private int evaluate(boolean isMax){

	    int WHITE = 0;
        int BLACK = 0;
        //a normal piece that can promote counts 7 instead
        int NORMAL = 5;
        int WHITE_KING = 10;
        int BLACK_KING = 10;
	    int wM=0,bM=0;

		for(int i=0; i<board.ROWS; i++){
			for(int j=0; j<board.COLS; j++){
				PieceType p = board.pieces[i][j];
				if(p==null){//empty cell
					continue;
				}else{//piece
					switch(p){
                    case PLAYER_1_NORMAL:
                        if(PromotionScore(p,i,j)) WHITE += 7;
                        else WHITE += NORMAL;
                        if(Settings.forceJump && !Settings.longMove) WHITE+= MobilityScore(p,i,j);
                        break;
					case PLAYER_2_NORMAL:
                        if(PromotionScore(p,i,j)) BLACK += 7;
                        else BLACK += NORMAL;
                        if(Settings.forceJump && !Settings.longMove) BLACK+= MobilityScore(p,i,j);
                        break;

                    case PLAYER_1_KING:
                        WHITE += WHITE_KING;
                        if(Settings.forceJump && !Settings.longMove) WHITE+= MobilityScore(p,i,j);
                        break;
                    case PLAYER_2_KING:
                        BLACK += BLACK_KING;
                        if(Settings.forceJump && !Settings.longMove) BLACK+= MobilityScore(p,i,j);
                        break;
					}
				}
			}
		}

		// Only when forceJump and longMove are both off do wM and bM take each side's legal move
		// count; otherwise both stay 0.
		if(Settings.forceJump || Settings.longMove){}
		else{
            //mobility (only if capture and long jump is disabled)
            LinkedList<Move> list = board.getLegalMoves(GameScene.Turn.PLAYER_1, false);
            if(list!=null) wM = list.size();
            list = board.getLegalMoves(GameScene.Turn.PLAYER_2, false);
            if(list!=null) bM = list.size();
        }

        //score perspective depends on isMax and the game mode
	    if(isMax){
	        // For isMax (PLAYER_2) in STANDARD mode the score is PLAYER_2 material minus
	        // PLAYER_1's; any other mode swaps it, so PLAYER_2 scores higher when PLAYER_1 has
	        // more.
	        if(Settings.mode!= Settings.Mode.STANDARD){
                return (WHITE-BLACK)+(wM-bM);
            }else{
                return (BLACK-WHITE)+(bM-wM);
            }
        }else{
	        if(Settings.mode!= Settings.Mode.STANDARD){
                return (BLACK-WHITE)+(bM-wM);
            }else{
                return (WHITE-BLACK)+(wM-bM);
            }
        }
    }

    /**
     * Replays a stored chain in order, with update called after each step's perform.
     */
    private void performJump(ArrayList<Move> listOfJump){
		for(Move b : listOfJump){
			b.perform(board.pieces);
			b.update(board.pieces);
		}
	}

    /**
     * Depth-first search over capture continuations: each step is performed, appended to
     * rootMove.listOfJump, explored, then undone and removed, so the board and the list are as
     * before on return. Every non-empty prefix is added to list as a copy with its own ArrayList,
     * so a chain of three steps yields entries of one, two and three steps.
     */
    public void expandJump(GameScene.Turn turn, Move rootMove, Move currentMove, LinkedList<Move> list){

	    //record the jump sequence built so far
	    if(rootMove.listOfJump.size()>0) {
            Move copy = new Move(rootMove.fromRow, rootMove.fromCol, rootMove.toRow, rootMove.toCol, true);
            copy.listOfJump = new ArrayList<>(rootMove.listOfJump);
            list.add(copy);
        }
        // A step with isJustKing set is recorded but not continued.
        if (currentMove.isJustKing) {
            return;
        }

        //try every continuing jump from here

        Move m;

        ArrayList<Move> nextMoves = board.getLegalJumpsFrom(turn,currentMove,false);
        while(nextMoves!=null && nextMoves.size()>0 ){
            m = nextMoves.remove(0);
            rootMove.listOfJump.add(m);
            m.perform(board.pieces);
            expandJump(turn, rootMove, m, list) ;
            m.undo(board.pieces);
            rootMove.listOfJump.remove(m);
        }
    }

    /**
     * Assumes jumps come first in allJumpList, since the scan stops at the first non-jump. The
     * result holds all chains of the greatest length, or the input list unchanged if no chain was
     * found.
     */
    private LinkedList<Move> searchMaximumJump(GameScene.Turn turn, LinkedList<Move> allJumpList){

	    LinkedList<Move> potentialJump = new LinkedList<>();
	    for(Move move : allJumpList){
	        if(!move.isJump){
	            break;
            }else{
                move.perform(board.pieces);
                // The root step is performed here and is not part of its own list; clearing it
                // gives expandJump an empty chain to build on.
                move.listOfJump.clear();
	            expandJump(turn, move, move, potentialJump);
	            move.undo(board.pieces);
            }
        }

	    //searching maximal jump
        int maxLength = Integer.MIN_VALUE;
        LinkedList<Move> maximumJump = new LinkedList<>();
        for(Move jump : potentialJump){
            int jl = jump.listOfJump.size();
            // The >= test with clear only on > keeps ties: chains of lengths 1, 2, 2 leave the two
            // of length 2.
            if(jl>=maxLength){
                if(jl> maxLength) maximumJump.clear();
                maximumJump.add(jump);
                maxLength = jl;
            }
        }
        return (maximumJump.size()>0)?maximumJump:allJumpList;

    }

    /**
     * Same expansion as searchMaximumJump, but chains of every length are kept, placed before the
     * original moves so they are searched first; the single jumps stay in the list after them.
     */
    private LinkedList<Move> exploreJump(GameScene.Turn turn, LinkedList<Move> allJumpList){

        LinkedList<Move> potentialJump = new LinkedList<>();
        for(Move move : allJumpList){
            if(!move.isJump){
                break;
            }else{
                move.perform(board.pieces);
                move.listOfJump.clear();
                expandJump(turn,move,move,potentialJump);
                move.undo(board.pieces);
            }
        }

        //put the expanded jump sequences in front
        allJumpList.addAll(0,potentialJump);
        return allJumpList;
    }

    /**
     * A move with a stored chain replays it; a jump without one gets a random continuation from
     * performJump, appended to m.listOfJump for undoMove to reverse; a plain move is only updated.
     */
    private void applyMove(GameScene.Turn turn, Move m){
		m.perform(board.pieces);
        if(m.listOfJump.size()>0){
			//MOVE SEQ
			performJump(m.listOfJump);
		} else if(m.isJump){
			//JUMP, BUT WE NEED TO PERFORM ITS FIRST MOVE TOO!
			performJump(turn,m,m.listOfJump);
			// update runs only after the whole chain is on the board, first for m and then for
			// each added step.
			m.update(board.pieces);
			for(int i=0; i<m.listOfJump.size(); i++){
				m.listOfJump.get(i).update(board.pieces);
			}
		}else{
			m.update(board.pieces);
		}

	}

	private void undoMove(Move m){
		// Chain steps are undone before m itself, the reverse of the order applyMove used.
		if(m.listOfJump.size()>0){//this listofmove contains move seq if m is a jump
			undoJump(m.listOfJump);
		}
		m.undo(board.pieces);
	}

    /**
     * Extends a jump greedily: from m it removes random continuations until it picks one flagged
     * isJump, performs it, records it in pre-order and recurses until no continuation is left or
     * the step is isJustKing.
     */
    private ArrayList<Move> performJump(GameScene.Turn turn, Move m, ArrayList<Move> listOfJump){
        if(m.isJustKing) return listOfJump;
        Move b=null;
        ArrayList<Move> moveList = board.getLegalJumpsFrom(turn, m, false);
        if(moveList!=null){
            if(moveList.size()==0) return listOfJump;
            while(moveList.size()>0){
				b = moveList.remove((int)(Math.random()*moveList.size()));
				if(b.isJump) break;
            }
            b.perform(board.pieces);
            listOfJump.add(b); //pre order
            performJump(turn,b, listOfJump);

            return listOfJump;
        }else{
            //no more jump anymore, return
            return listOfJump;
        }
    }

    private void undoJump(ArrayList<Move> listOfJump){
        int size = listOfJump.size();
        Move b;
        // Reverse order is needed because each step was performed on the board left by the one
        // before it.
        for(int i=size-1; i>=0; i--){
            b = listOfJump.get(i);
            b.undo(board.pieces);
        }
    }

    /**
     * Counts each side's pieces. With turn null, as alfaBeta calls it, true once either side has
     * none; otherwise true only when PLAYER_1 has none and turn is PLAYER_2, or PLAYER_2 has none
     * and turn is PLAYER_1.
     */
    private boolean checkWin(GameScene.Turn turn) {

        int white = 0;
        int black = 0;

        for(int i=0; i<board.ROWS; i++){
            for(int j=0; j<board.COLS; j++){
                PieceType p = board.pieces[i][j];
                if(p==null){//empty cell
                    continue;
                }else{//piece
                    switch(p){
                        case PLAYER_1_KING:
                        case PLAYER_1_NORMAL:
                            white++;
                            break;
                        case PLAYER_2_KING:
                        case PLAYER_2_NORMAL:
                            black++;
                            break;
                    }
                }
            }
        }

        if(turn==null){
			if(white==0 || black==0){return true;}
		}else{
			if(white==0 && turn==GameScene.Turn.PLAYER_2){return true;}
			if(black==0 && turn==GameScene.Turn.PLAYER_1){return true;}
		}
		return false;
	}

    /**
     * False when the square holds a piece of the opponent of turn, true otherwise, including when
     * it is empty; callers pass the square two steps along the diagonal, beyond the destination.
     */
    boolean isMoveSafe(GameScene.Turn turn, int r, int c){
        if(turn== GameScene.Turn.PLAYER_1){
            if(board.pieceAt(r,c)==PieceType.PLAYER_2_NORMAL || board.pieceAt(r,c)==PieceType.PLAYER_2_KING) return false;
        }else{
            if(board.pieceAt(r,c)==PieceType.PLAYER_1_NORMAL || board.pieceAt(r,c)==PieceType.PLAYER_1_KING) return false;
        }
        return true;
    }

    /**
     * A non-empty toX,toY counts as covered and returns true at once; otherwise x,y gets the same
     * opponent test as isMoveSafe. For a step to (r+1,c+1), callers pass the flanking squares
     * (r,c+2) and (r+2,c).
     */
    boolean isMoveSafeCornered(GameScene.Turn turn, int x, int y, int toX, int toY){
	    if (board.pieceAt(toX,toY)!= PieceType.EMPTY_SQUARE){return true;}//CORNERED
        if(turn== GameScene.Turn.PLAYER_1){
            if(board.pieceAt(x,y)==PieceType.PLAYER_2_NORMAL || board.pieceAt(x,y)==PieceType.PLAYER_2_KING) return false;
        }else{
            if(board.pieceAt(x,y)==PieceType.PLAYER_1_NORMAL || board.pieceAt(x,y)==PieceType.PLAYER_1_KING) return false;
        }
        return true;
    }

    /**
     * Returns 5 for a king and 1 for a normal piece with at least one step where canMove holds and
     * both safety tests pass; the first such direction returns at once, and none gives 0. Normals
     * try only c+1 for PLAYER_1 and only c-1 for PLAYER_2.
     */
    private int MobilityScore(PieceType p, int r, int c){

        if(p==PieceType.PLAYER_1_KING){
            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r+1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r+2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c+2,r+2,c)) return 5;
            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r-1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r-2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c+2,r-2,c)) return 5;

            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r+1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r+2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c-2,r+2,c)) return 5;
            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r-1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r-2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c-2,r-2,c)) return 5;

        }

        if(p==PieceType.PLAYER_2_KING){
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r+1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r+2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c+2,r+2,c)) return 5;
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r-1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r-2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c+2,r-2,c)) return 5;

            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r+1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r+2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c-2,r+2,c)) return 5;
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r-1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r-2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c-2,r-2,c)) return 5;

        }

        if(p==PieceType.PLAYER_1_NORMAL){
            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r+1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r+2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c+2,r+2,c)) return 1;
            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r-1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r-2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c+2,r-2,c)) return 1;
        }

        if(p==PieceType.PLAYER_2_NORMAL){
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r+1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r+2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c-2,r+2,c)) return 1;
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r-1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r-2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c-2,r-2,c)) return 1;
        }

        return 0;
    }

    /**
     * True for a normal piece that can promote: a PLAYER_1 normal at COLS-2 with canPromote into
     * c+1, or at COLS-3 with a step passing MobilityScore's safety tests; PLAYER_2 mirrors this at
     * columns 1 and 2 toward c-1. On an eight-column board PLAYER_1 is checked at columns 6 and 5.
     */
    private boolean PromotionScore(PieceType p, int r, int c){

        if(p==PieceType.PLAYER_1_KING ||
                p==PieceType.PLAYER_2_KING) return false;

        if(p==PieceType.PLAYER_1_NORMAL && c==board.COLS-2){
            if(board.canPromote(GameScene.Turn.PLAYER_1,r,c,r+1,c+1) || board.canPromote(GameScene.Turn.PLAYER_1,r,c,r-1,c+1)) return true;
        }

        if(p==PieceType.PLAYER_1_NORMAL && c==board.COLS-3){

            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r+1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r+2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c+2,r+2,c)) return true;
            if(board.canMove(GameScene.Turn.PLAYER_1,r,c,r-1,c+1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_1,r-2,c+2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_1,r,c+2,r-2,c)) return true;
        }

        if(p==PieceType.PLAYER_2_NORMAL && c==1){
            if(board.canPromote(GameScene.Turn.PLAYER_2,r,c,r+1,c-1) || board.canPromote(GameScene.Turn.PLAYER_2,r,c,r-1,c-1)) return true;
        }

        if(p==PieceType.PLAYER_2_NORMAL && c==2){
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r+1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r+2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c-2,r+2,c)) return true;
            if(board.canMove(GameScene.Turn.PLAYER_2,r,c,r-1,c-1) &&
                    isMoveSafe(GameScene.Turn.PLAYER_2,r-2,c-2) &&
                    isMoveSafeCornered(GameScene.Turn.PLAYER_2,r,c-2,r-2,c)) return true;
        }

        return false;
    }


}
