package com.ralranex.game.damhaji;

import com.ralranex.game.damhaji.GameScene.Turn;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The rules of the game on pieces[row][col]. row runs left to right and col bottom to top.
 * PLAYER_1 moves toward higher columns and PLAYER_2 toward column 0. Subclasses set the sizes
 * after super(), allocate pieces and lay them out in createBoard().
 */
public abstract class Board {
	private static final int[][] DIAGONALS = { { 1, 1 }, { -1, 1 }, { 1, -1 }, { -1, -1 } };
	private static final int[][] LINES = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	PieceType[][] pieces;
	int ROWS, COLS;
	float SQUARE_SIZE, BOARD_SIZE, MARGIN_X, MARGIN_Y;
	boolean gameOver, hasPieceSelected;
	/**
	 * Set by undo() when the move now last in the history is an earlier leg of the same capture
	 * chain, so it has to be undone too.
	 */
	boolean isUndoAgain;
	ArrayList<Move> moveHistory;
	Move currentMove, currentUndoMove;

	/**
	 * The list of the last live query; selectPiece, checkMove and getMove work on it.
	 */
	private List<Move> legalMoves;
	private int selectedRow, selectedCol;

	/**
	 * The 8 x 8 defaults: a 432-px board whose lower-left corner is at (22, 190), so the first
	 * square's centre is at (49, 217).
	 */
	public Board() {
		COLS = ROWS = 8;
		SQUARE_SIZE = 54;
		BOARD_SIZE = 432;
		MARGIN_X = 49;
		MARGIN_Y = 217;
	}

	protected abstract void createBoard();

	float getX(int row) {
		return MARGIN_X + row * SQUARE_SIZE;
	}

	float getY(int col) {
		return MARGIN_Y + col * SQUARE_SIZE;
	}

	/**
	 * Turns a coordinate local to the 432 x 432 board rectangle into a row or column index.
	 */
	int getRow(float local) {
		return (int) (local / SQUARE_SIZE);
	}

	/**
	 * Returns NULL for a square off the board.
	 */
	PieceType pieceAt(int r, int c) {
		if (r < 0 || c < 0 || r >= ROWS || c >= COLS)
			return PieceType.NULL;
		return pieces[r][c];
	}

	/**
	 * Jumps come first. With greedyJump, a king able to capture leaves only the king captures
	 * that begin the longest chain; otherwise with forceJump any capture leaves only captures.
	 * Returns null when the side has no move. live makes the list the current one and records
	 * gameOver.
	 */
	LinkedList<Move> getLegalMoves(Turn turn, boolean live) {
		LinkedList<Move> moves = new LinkedList<Move>();
		LinkedList<Move> kingJumps = new LinkedList<Move>();
		LinkedList<Move> steps = new LinkedList<Move>();
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				if (owner(pieces[r][c]) == turn)
					addMoves(turn, r, c, isKing(pieces[r][c]) ? kingJumps : moves, steps);

		if (Settings.greedyJump && !kingJumps.isEmpty()) {
			keepLongest(turn, kingJumps);
			moves = kingJumps;
		} else {
			moves.addAll(kingJumps);
			if (!Settings.forceJump || moves.isEmpty())
				moves.addAll(steps);
		}
		if (moves.isEmpty())
			moves = null;
		if (live) {
			legalMoves = moves;
			gameOver = moves == null;
		}
		return moves;
	}

	/**
	 * The further jumps of the piece that landed at the move's to-square, or null. A move that
	 * crowned its piece ends the chain. With greedyJump a king keeps only the longest chains.
	 */
	ArrayList<Move> getLegalJumpsFrom(Turn turn, Move move, boolean live) {
		ArrayList<Move> jumps = new ArrayList<Move>();
		if (!move.isJustKing) {
			addMoves(turn, move.toRow, move.toCol, jumps, new ArrayList<Move>());
			if (Settings.greedyJump && isKing(pieces[move.toRow][move.toCol]) && !jumps.isEmpty())
				keepLongest(turn, jumps);
		}
		if (jumps.isEmpty())
			jumps = null;
		if (live)
			legalMoves = jumps;
		return jumps;
	}

	/**
	 * Adds the moves of the piece at (r, c). In KAPIT it moves like a rook over empty squares.
	 * Otherwise it steps or jumps diagonally, forward only unless a king; a king with longMove
	 * slides over empty squares and captures the one opponent it meets, landing on any empty
	 * square before the next occupied one. An EATEN square blocks and cannot be taken again.
	 */
	private void addMoves(Turn turn, int r, int c, List<Move> jumps, List<Move> steps) {
		boolean kapit = Settings.mode == Settings.Mode.KAPIT, king = isKing(pieces[r][c]);
		boolean far = kapit || king && Settings.longMove;
		for (int[] d : kapit ? LINES : DIAGONALS) {
			if (!kapit && !king && d[1] != forward(turn))
				continue;
			int i = r + d[0], j = c + d[1];
			for (; pieceAt(i, j) == PieceType.EMPTY_SQUARE; i += d[0], j += d[1]) {
				// Kapit moves need the constructor that sets up eatenPieces.
				steps.add(kapit ? new Move(r, c, i, j) : new Move(r, c, i, j, false));
				if (!far)
					break;
			}
			Turn other = owner(pieceAt(i, j));
			if (kapit || other == null || other == turn)
				continue;
			for (i += d[0], j += d[1]; pieceAt(i, j) == PieceType.EMPTY_SQUARE; i += d[0], j += d[1]) {
				jumps.add(new Move(r, c, i, j, true));
				if (!far)
					break;
			}
		}
	}

	/**
	 * Removes the jumps that do not begin a chain as long as the longest, measured on a copy.
	 */
	private void keepLongest(Turn turn, List<Move> jumps) {
		Board copy = copyBoard(this);
		int[] length = new int[jumps.size()];
		int max = 0;
		for (int i = 0; i < length.length; i++)
			max = Math.max(max, length[i] = copy.chainLength(turn, jumps.get(i)));
		for (int i = length.length - 1; i >= 0; i--)
			if (length[i] < max)
				jumps.remove(i);
	}

	private int chainLength(Turn turn, Move jump) {
		jump.perform(pieces);
		int n = 0;
		ArrayList<Move> next = new ArrayList<Move>();
		if (!jump.isJustKing)
			addMoves(turn, jump.toRow, jump.toCol, next, new ArrayList<Move>());
		for (Move m : next)
			n = Math.max(n, chainLength(turn, m));
		jump.undo(pieces);
		// undo() clears isJump, which the lists rely on.
		jump.isJump = true;
		return n + 1;
	}

	void selectPiece(int r, int c) {
		selectedRow = r;
		selectedCol = c;
		hasPieceSelected = true;
	}

	/**
	 * Makes the move from the selected square to (r, c) if the current list holds it.
	 */
	boolean checkMove(int r, int c) {
		Move move = getMove(selectedRow, selectedCol, r, c);
		if (move == null)
			return false;
		makeMove(move, false);
		return true;
	}

	Move getMove(int fromRow, int fromCol, int toRow, int toCol) {
		if (legalMoves != null)
			for (Move m : legalMoves)
				if (m.fromRow == fromRow && m.fromCol == fromCol && m.toRow == toRow && m.toCol == toCol)
					return m;
		return null;
	}

	void makeMove(Move move, boolean isUndo) {
		move.isUndo = isUndo;
		move.perform(pieces);
		currentMove = move;
		moveHistory.add(move);
	}

	/**
	 * Empties the squares taken during the chain that just ended.
	 */
	void update() {
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				if (pieces[r][c] == PieceType.EATEN)
					pieces[r][c] = PieceType.EMPTY_SQUARE;
	}

	/**
	 * Undoes the last move. A leg of a chain starts where the previous leg landed, which no move
	 * of the other side can do, so that sets isUndoAgain.
	 */
	boolean undo(Turn turn) {
		isUndoAgain = false;
		if (moveHistory.isEmpty())
			return false;
		Move move = moveHistory.remove(moveHistory.size() - 1);
		move.undo(pieces);
		move.isUndo = true;
		currentUndoMove = move;
		if (!moveHistory.isEmpty()) {
			Move last = moveHistory.get(moveHistory.size() - 1);
			isUndoAgain = last.toRow == move.fromRow && last.toCol == move.fromCol;
		}
		return true;
	}

	/**
	 * An independent board with the same size and pieces, for the search.
	 */
	Board copyBoard(Board board) {
		Board copy = new Board() {
			protected void createBoard() {
			}
		};
		copy.ROWS = board.ROWS;
		copy.COLS = board.COLS;
		copy.pieces = new PieceType[board.pieces.length][];
		for (int i = 0; i < board.pieces.length; i++)
			copy.pieces[i] = board.pieces[i].clone();
		return copy;
	}

	/**
	 * True when that side has no piece or no legal move.
	 */
	boolean isGameOver(boolean isP2Turn) {
		return getLegalMoves(isP2Turn ? Turn.PLAYER_2 : Turn.PLAYER_1, false) == null;
	}

	/**
	 * The piece of that side at (r, c) can step to the empty (r2, c2), forward unless a king.
	 */
	boolean canMove(Turn turn, int r, int c, int r2, int c2) {
		PieceType p = pieceAt(r, c);
		return owner(p) == turn && pieceAt(r2, c2) == PieceType.EMPTY_SQUARE && Math.abs(r2 - r) == 1
				&& (isKing(p) ? Math.abs(c2 - c) == 1 : c2 - c == forward(turn));
	}

	boolean canPromote(Turn turn, int r, int c, int r2, int c2) {
		return canMove(turn, r, c, r2, c2) && c2 == (turn == Turn.PLAYER_1 ? COLS - 1 : 0);
	}

	private static int forward(Turn turn) {
		return turn == Turn.PLAYER_1 ? 1 : -1;
	}

	private static boolean isKing(PieceType p) {
		return p == PieceType.PLAYER_1_KING || p == PieceType.PLAYER_2_KING;
	}

	private static Turn owner(PieceType p) {
		if (p == PieceType.PLAYER_1_NORMAL || p == PieceType.PLAYER_1_KING)
			return Turn.PLAYER_1;
		if (p == PieceType.PLAYER_2_NORMAL || p == PieceType.PLAYER_2_KING)
			return Turn.PLAYER_2;
		return null;
	}
}
