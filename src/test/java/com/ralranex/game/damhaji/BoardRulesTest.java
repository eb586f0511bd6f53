/*
 * Checks the move rules of Board on hand-built positions. setUp puts the static Settings back to
 * standard rules on an 8 x 8 board with forced jumps before every test. board() clears a
 * BoardEight and places the listed pieces. Each test compares getLegalMoves or getLegalJumpsFrom
 * output, as sorted "rc-rc" strings, with the moves the rules allow. It then drives selectPiece,
 * checkMove, update and undo and inspects the squares.
 */
package com.ralranex.game.damhaji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralranex.game.damhaji.GameScene.Turn;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

/**
 * Rule tests on hand-made positions. A move is written "rc-rc", e.g. "33-44" is (3,3) to (4,4).
 */
public class BoardRulesTest {
	static final PieceType E = PieceType.EMPTY_SQUARE, P1 = PieceType.PLAYER_1_NORMAL,
			P2 = PieceType.PLAYER_2_NORMAL, K1 = PieceType.PLAYER_1_KING, X = PieceType.EATEN;
	Board b;

	@Before
	public void setUp() {
		// Settings is static and shared, so a test that changes an option affects only itself and
		// later tests start from these values.
		Settings.mode = Settings.Mode.STANDARD;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.forceJump = true;
		Settings.greedyJump = false;
		Settings.longMove = false;
	}

	/** An empty BoardEight with the given pieces, as (row, col, piece) triples. */
	Board board(Object... rcp) {
		b = new BoardEight();
		// Whatever the new board holds is overwritten with empty squares, so only the listed
		// pieces are on it.
		for (PieceType[] row : b.pieces)
			Arrays.fill(row, E);
		// Arguments are read in threes, so board(3, 3, P1) puts a normal PLAYER_1 piece at row 3,
		// column 3.
		for (int i = 0; i < rcp.length; i += 3)
			b.pieces[(Integer) rcp[i]][(Integer) rcp[i + 1]] = (PieceType) rcp[i + 2];
		return b;
	}

	static Set<String> set(String... moves) {
		return new TreeSet<String>(Arrays.asList(moves));
	}

	static Set<String> moves(List<Move> list) {
		Set<String> s = new TreeSet<String>();
		// A null list, which getLegalMoves returns when a side has no move, gives an empty set.
		if (list != null)
			for (Move m : list)
				s.add("" + m.fromRow + m.fromCol + "-" + m.toRow + m.toCol);
		return s;
	}

	@Test
	public void normalPieceStepsOnlyForward() {
		board(3, 3, P1, 6, 6, P2);
		assertEquals(set("33-24", "33-44"), moves(b.getLegalMoves(Turn.PLAYER_1, true)));
		b.selectPiece(3, 3);
		// (2, 2) lies backward for PLAYER_1 and is missing from the live list made above, so
		// checkMove refuses it and nothing moves.
		assertFalse(b.checkMove(2, 2));
		assertTrue(b.checkMove(4, 4));
		assertEquals(P1, b.pieces[4][4]);
		assertEquals(E, b.pieces[3][3]);
		// PLAYER_2 moves toward column 0, so (6, 6) steps to column 5 on either side.
		assertEquals(set("66-55", "66-75"), moves(b.getLegalMoves(Turn.PLAYER_2, false)));
	}

	@Test
	public void jumpChainsAndTakenPiecesGoOnUpdate() {
		board(0, 0, P1, 1, 1, P2, 3, 3, P2);
		assertEquals(set("00-22"), moves(b.getLegalMoves(Turn.PLAYER_1, true)));
		b.selectPiece(0, 0);
		assertTrue(b.checkMove(2, 2));
		assertTrue(b.currentMove.isJump);
		assertEquals(X, b.pieces[1][1]);
		// The query is live so that the checkMove below picks from this chain's jumps.
		List<Move> next = b.getLegalJumpsFrom(Turn.PLAYER_1, b.currentMove, true);
		assertEquals(set("22-44"), moves(next));
		b.selectPiece(2, 2);
		assertTrue(b.checkMove(4, 4));
		// From (4, 4) both forward squares are empty, so no further jump exists and the chain
		// ends.
		assertNull(b.getLegalJumpsFrom(Turn.PLAYER_1, b.currentMove, true));
		b.update();
		assertEquals(E, b.pieces[1][1]);
		assertEquals(E, b.pieces[3][3]);
	}

	@Test
	public void forceJumpLeavesOnlyCapturesAndJumpsComeFirst() {
		board(0, 0, P1, 1, 1, P2, 5, 1, P1);
		assertEquals(set("00-22"), moves(b.getLegalMoves(Turn.PLAYER_1, false)));
		Settings.forceJump = false;
		List<Move> all = b.getLegalMoves(Turn.PLAYER_1, false);
		// With forceJump off, the steps of (5, 1) come back beside the capture.
		assertEquals(set("00-22", "51-42", "51-62"), moves(all));
		// Jumps are collected ahead of steps, so the first move is the capture.
		assertTrue(all.get(0).isJump);
	}

	@Test
	public void greedyJumpKeepsKingCapturesOfTheLongestChain() {
		// The king takes 33 then 55, or only 11 backwards; the normal piece could take 62.
		board(2, 2, K1, 3, 3, P2, 5, 5, P2, 1, 1, P2, 5, 1, P1, 6, 2, P2);
		assertEquals(set("22-44", "22-00", "51-73"), moves(b.getLegalMoves(Turn.PLAYER_1, false)));
		Settings.greedyJump = true;
		// The king's 22-44 leads on over 55 for a chain of two, while 22-00 stops at one. Once a
		// king can capture, the normal piece's 51-73 is dropped as well.
		assertEquals(set("22-44"), moves(b.getLegalMoves(Turn.PLAYER_1, false)));
	}

	@Test
	public void longMoveKingSlidesAndCapturesOnePieceFromAfar() {
		Settings.longMove = true;
		Settings.forceJump = false;
		// 33 can be taken landing on 44 or 55; 66 behind it cannot be passed.
		board(0, 0, K1, 3, 3, P2, 6, 6, P2);
		// The king slides over 11 and 22, takes 33 landing on 44 or 55, and is stopped by 66.
		// Every other diagonal from (0, 0) leaves the board.
		assertEquals(set("00-11", "00-22", "00-44", "00-55"), moves(b.getLegalMoves(Turn.PLAYER_1, true)));
		b.selectPiece(0, 0);
		assertTrue(b.checkMove(5, 5));
		assertTrue(b.currentMove.isJump);
		assertEquals(X, b.pieces[3][3]);
		Settings.longMove = false;
		board(0, 0, K1, 3, 3, P2);
		// Without longMove the king steps one square, and 33 is not adjacent, so it cannot be
		// jumped.
		assertEquals(set("00-11"), moves(b.getLegalMoves(Turn.PLAYER_1, false)));
	}

	@Test
	public void crowningEndsTheChain() {
		// Landing on 37 crowns the piece; as a king it could otherwise take 46 next.
		board(1, 5, P1, 2, 6, P2, 4, 6, P2);
		b.getLegalMoves(Turn.PLAYER_1, true);
		b.selectPiece(1, 5);
		assertTrue(b.checkMove(3, 7));
		assertEquals(K1, b.pieces[3][7]);
		assertNull(b.getLegalJumpsFrom(Turn.PLAYER_1, b.currentMove, false));
	}

	@Test
	public void undoTakesBackAWholeChain() {
		board(0, 0, P1, 1, 1, P2, 3, 3, P2, 7, 7, P2);
		// A copy of the start position with its own row arrays, so later moves leave it unchanged.
		PieceType[][] start = b.copyBoard(b).pieces;
		b.makeMove(b.getLegalMoves(Turn.PLAYER_1, false).get(0), false);
		b.makeMove(b.getLegalJumpsFrom(Turn.PLAYER_1, b.currentMove, false).get(0), false);
		b.update();
		b.makeMove(b.getLegalMoves(Turn.PLAYER_2, false).get(0), false);

		// P2's move 77-66 is undone; the leg now last ends at 44, not 77, so no further undo is
		// flagged.
		assertTrue(b.undo(Turn.PLAYER_1));
		assertFalse(b.isUndoAgain);
		assertTrue(b.undo(Turn.PLAYER_1));
		// Undoing 22-44 leaves 00-22 last, which landed on 22, where the undone leg began.
		assertTrue(b.isUndoAgain);
		assertTrue(b.undo(Turn.PLAYER_1));
		assertFalse(b.isUndoAgain);
		assertEquals(0, b.currentUndoMove.fromRow);
		// All three undos restore the start position, including the two pieces update had cleared.
		assertArrayEquals(start, b.pieces);
		assertFalse(b.undo(Turn.PLAYER_1));
	}

	@Test
	public void gameIsOverForASideThatCannotMove() {
		// 11 is blocked by 02 and 22, and 33 stops the jump over 22.
		board(1, 1, P1, 0, 2, P2, 2, 2, P2, 3, 3, P2);
		// (1, 1) is blocked forward by 02 and 22. The jump over 02 leaves the board and 33 fills
		// the landing square beyond 22.
		assertNull(b.getLegalMoves(Turn.PLAYER_1, true));
		assertTrue(b.gameOver);
		assertTrue(b.isGameOver(false));
		assertFalse(b.isGameOver(true));
	}

	@Test
	public void kapitPieceMovesLikeARookAndCapturesByFlanking() {
		Settings.mode = Settings.Mode.KAPIT;
		board(4, 0, P1, 2, 3, P1, 3, 3, P2, 4, 5, P2);
		Set<String> from40 = new TreeSet<String>();
		for (String m : moves(b.getLegalMoves(Turn.PLAYER_1, true)))
			if (m.startsWith("40"))
				from40.add(m);
		assertEquals(set("40-41", "40-42", "40-43", "40-44", "40-50", "40-60", "40-70", "40-30", "40-20",
				"40-10", "40-00"), from40);
		b.selectPiece(4, 0);
		// Landing on 43 leaves P2's 33 between it and P1's 23 in column 3, and that square ends up
		// empty rather than EATEN.
		assertTrue(b.checkMove(4, 3));
		assertEquals(E, b.pieces[3][3]);
		assertTrue(b.undo(Turn.PLAYER_1));
		assertEquals(P2, b.pieces[3][3]);
	}
}
