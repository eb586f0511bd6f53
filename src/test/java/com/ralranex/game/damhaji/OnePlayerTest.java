/*
 * Plays one-player games by touch against the computer at BEGINNER level and checks the computer's
 * replies. start fixes Settings and enters a new game, and move taps two squares. awaitReply and
 * runUntil let main-looper time pass while the computer thinks on its own thread, until the move
 * history reaches a given size. shown writes the board out as a string and asserts that the
 * visible sprites give the same string, so each check covers both the model and the display.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.PieceType.*;
import static com.ralranex.game.damhaji.TestGame.*;
import static org.junit.Assert.assertEquals;

import com.ralranex.game.damhaji.GameDialogSprite.DialogType;
import com.ralranex.game.damhaji.GameScene.GameState;
import com.ralranex.game.damhaji.Settings.Mode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One player against the computer (AlfaBeta), and Kapit (AlfaBetaKapit), played by
 * touch at the beginner level.
 */
@RunWith(RobolectricTestRunner.class)
public class OnePlayerTest {
	/**
	 * Ordinals for the {row, col, ordinal} triples that arrange takes.
	 */
	static final int P1 = PLAYER_1_NORMAL.ordinal(), P2 = PLAYER_2_NORMAL.ordinal();

	static GameScene start(Mode mode) {
		launch();
		Settings.level = Settings.Level.BEGINNER;
		Settings.mode = mode;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		// Force jump is off for Kapit and on for the other modes.
		Settings.forceJump = mode != Mode.KAPIT;
		Settings.longMove = Settings.greedyJump = false;
		Settings.playerFirst = true;
		return startGame(Settings.GameType.ONE_PLAYER);
	}

	static void move(int fromRow, int fromCol, int toRow, int toCol) {
		tapSquare(fromRow, fromCol);
		tapSquare(toRow, toCol);
	}

	/** Waits until the history has that many moves, all landed, and the player may touch again. */
	static void awaitReply(final GameScene scene, final int history) {
		// The history holds both sides' moves, so one player move plus the reply makes 2; the wait
		// gives up after 20 seconds.
		runUntil("the player's turn", () -> scene.state == GameState.Running && board().moveHistory.size() == history
				&& !TestGame.<Boolean>field(scene, "isMoving"), 20);
	}

	/** The kind of the visible sprite standing on the square, or EMPTY_SQUARE. */
	static PieceType spriteAt(int r, int c) {
		for (PieceSprite s : TestGame.<List<PieceSprite>>field(scene(), "pieceSprites"))
			if (s.isVisible() && s.getX() == board().getX(r) && s.getY() == board().getY(c))
				return s.getPieceType();
		return EMPTY_SQUARE;
	}

	/** The pieces on the board, checked against the sprites shown. */
	static String shown() {
		String pieces = "", sprites = "";
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++) {
				// Each occupied square adds " " + row + col + type, e.g. " 33PLAYER_1_NORMAL" for
				// red on (3,3).
				pieces += board().pieces[r][c] == EMPTY_SQUARE ? "" : " " + r + c + board().pieces[r][c];
				sprites += spriteAt(r, c) == EMPTY_SQUARE ? "" : " " + r + c + spriteAt(r, c);
			}
		assertEquals(pieces, sprites);
		return pieces;
	}

	@Test
	public void computerRepliesAfterYourMove() {
		GameScene scene = start(Mode.STANDARD);
		move(2, 2, 3, 3);
		awaitReply(scene, 2);
		// Index 0 is the player's move and index 1 the computer's reply.
		Move reply = board().moveHistory.get(1);
		assertEquals(PLAYER_2_NORMAL, board().pieces[reply.toRow][reply.toCol]);
		assertEquals(PLAYER_1_NORMAL, board().pieces[3][3]);
		shown();
	}

	@Test
	public void computerMovesFirstWhenAndroidFirstIsTicked() {
		start(Mode.STANDARD);
		mainMenu();
		tap(240, 410);
		// From options, (326, 228) ticks the Android-first box and (240, 160) starts, so the
		// computer moves first.
		tap(326, 228);
		tap(240, 160);
		GameScene scene = (GameScene) scene();
		awaitReply(scene, 1);
		assertEquals(PLAYER_2_NORMAL, board().pieces[board().moveHistory.get(0).toRow][board().moveHistory.get(0).toCol]);
		shown();
	}

	@Test
	public void computerMultiCaptureLandsLegByLeg() {
		GameScene scene = start(Mode.STANDARD);
		// After red's step (7,1) -> (6,2), green at (5,5) can jump (4,4) to (3,3) and then (2,2)
		// to (1,1).
		arrange(new int[] { 7, 1, P1 }, new int[] { 4, 4, P1 }, new int[] { 2, 2, P1 }, new int[] { 5, 5, P2 },
				new int[] { 6, 6, P2 });
		move(7, 1, 6, 2);
		// Partway through the capture, the sprite has reached (3,3) while (4,4) is already EATEN
		// and (2,2) still holds red.
		runUntil("the first leg", () -> spriteAt(3, 3) == PLAYER_2_NORMAL, 20);
		assertEquals(EATEN, board().pieces[4][4]);
		assertEquals(PLAYER_1_NORMAL, board().pieces[2][2]);
		awaitReply(scene, 3);
		assertEquals(" 11PLAYER_2_NORMAL 62PLAYER_1_NORMAL 66PLAYER_2_NORMAL", shown());
	}

	/** Your piece at (3, 5) nears its crown: the computer's own pieces keep their worth. */
	@Test
	public void computerKeepsItsPieceWhenYoursNearsTheCrown() {
		GameScene scene = start(Mode.STANDARD);
		arrange(new int[] { 3, 1, P1 }, new int[] { 2, 4, P1 }, new int[] { 1, 3, P2 }, new int[] { 7, 5, P2 });
		move(2, 4, 3, 5);
		awaitReply(scene, 2);
		assertEquals(PLAYER_2_NORMAL, board().pieces[0][2]);
	}

	@Test
	public void youWinAndYouLose() {
		GameScene scene = start(Mode.STANDARD);
		// Red's jump takes green's only piece, so the game ends with YOU_WIN.
		arrange(new int[] { 2, 2, P1 }, new int[] { 3, 3, P2 });
		move(2, 2, 4, 4);
		run(1);
		assertEquals(DialogType.YOU_WIN, ((GameDialogSprite) field(scene, "dialogBoxSprite")).getDialogType());
		scene = start(Mode.STANDARD);
		// Here red's step to (1,1) lets green jump from (2,2) to (0,0), leaving red no pieces.
		arrange(new int[] { 0, 0, P1 }, new int[] { 2, 2, P2 });
		move(0, 0, 1, 1);
		runUntil("you lose", () -> ((GameDialogSprite) field(scene(), "dialogBoxSprite")).getDialogType() == DialogType.YOU_LOSE, 20);
	}

	@Test
	public void kapitRookMoveCapturesBothWaysAndTheComputerReplies() {
		GameScene scene = start(Mode.KAPIT);
		// Red slides along row 4 from column 0 to column 3.
		arrange(new int[] { 4, 0, P1 }, new int[] { 4, 5, P1 }, new int[] { 4, 4, P2 }, new int[] { 3, 3, P2 },
				new int[] { 5, 3, P2 }, new int[] { 0, 7, P2 });
		move(4, 0, 4, 3);
		awaitReply(scene, 2);
		// After the reply, red must still stand on (4,3) and (4,5), and exactly one green piece
		// must remain, wherever the reply moved it.
		assertEquals(" 43PLAYER_1_NORMAL 45PLAYER_1_NORMAL", shown().replaceAll(" ..PLAYER_2_NORMAL", ""));
		assertEquals(1, shown().split("PLAYER_2").length - 1);
	}
}
