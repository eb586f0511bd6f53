/*
 * Plays two-player games on one device by tapping squares, in Standard and Giveaway. Each test
 * checks the board model, the visible sprites, whose turn it is, toasts and the game over dialog.
 * start fixes the rules in Settings and enters a game, arrange then sets up a position, and play
 * taps from and to squares and waits a second for the animation. assertOn finds the sprite by its
 * row and col fields, then checks its type and that its position lies within half a unit of the
 * square's.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.PieceType.*;
import static com.ralranex.game.damhaji.TestGame.*;
import static org.junit.Assert.*;

import com.ralranex.game.damhaji.GameDialogSprite.DialogType;
import com.ralranex.game.damhaji.GameScene.Turn;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Two players on one device, by touch. Pieces for arrange: 1 red, 2 green, 3 red king.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayerTest {

	/** An 8 x 8 Standard two-player game, red first, with these rule ticks. */
	static GameScene start(boolean forceJump, boolean longMove, boolean greedyJump) {
		rules(forceJump, longMove, greedyJump);
		return startGame(Settings.GameType.TWO_PLAYER);
	}

	static void rules(boolean forceJump, boolean longMove, boolean greedyJump) {
		launch();
		Settings.mode = Settings.Mode.STANDARD;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.forceJump = forceJump;
		Settings.longMove = longMove;
		Settings.greedyJump = greedyJump;
		Settings.playerFirst = true;
	}

	static void play(int fromRow, int fromCol, int toRow, int toCol) {
		tapSquare(fromRow, fromCol);
		tapSquare(toRow, toCol);
		run(1);
	}

	/** The visible sprite on that square, or null. */
	static PieceSprite sprite(int row, int col) {
		for (PieceSprite s : TestGame.<java.util.List<PieceSprite>>field(scene(), "pieceSprites"))
			if (s.isVisible() && s.getRow() == row && s.getCol() == col)
				return s;
		return null;
	}

	/** The board holds the piece there, and a sprite of it stands on that square. */
	static void assertOn(int row, int col, PieceType piece) {
		assertEquals(piece, board().pieces[row][col]);
		PieceSprite s = sprite(row, col);
		assertEquals(piece, s.getPieceType());
		assertEquals(board().getX(row), s.getX(), 0.5f);
		assertEquals(board().getY(col), s.getY(), 0.5f);
	}

	static Turn turn() {
		return field(scene(), "turn");
	}

	static DialogType dialog() {
		return TestGame.<GameDialogSprite>field(scene(), "dialogBoxSprite").getDialogType();
	}

	@Test
	public void stepsPassTheTurnAndACaptureHidesTheTakenPiece() {
		start(false, false, false);
		// Green's step is refused because red moves first, so the history stays empty.
		play(5, 5, 4, 4);
		assertEquals(0, board().moveHistory.size());
		play(2, 2, 3, 3);
		assertOn(3, 3, PLAYER_1_NORMAL);
		// The moved sprite left (2,2), so no visible sprite remains there.
		assertNull(sprite(2, 2));
		assertEquals(Turn.PLAYER_2, turn());
		play(5, 5, 4, 4);
		assertOn(4, 4, PLAYER_2_NORMAL);
		assertEquals(Turn.PLAYER_1, turn());
		PieceSprite taken = sprite(4, 4);
		// Red jumps from (3,3) over (4,4) to (5,5); the taken green sprite is hidden and its
		// square emptied.
		play(3, 3, 5, 5);
		assertOn(5, 5, PLAYER_1_NORMAL);
		assertFalse(taken.isVisible());
		assertEquals(EMPTY_SQUARE, board().pieces[4][4]);
		assertEquals(Turn.PLAYER_2, turn());
	}

	@Test
	public void aMultiCaptureMustBeFinished() {
		start(true, false, false);
		// Red on (0,0) can jump (1,1) and then (3,3), so after the first leg the turn stays with
		// red.
		arrange(new int[] { 0, 0, 1 }, new int[] { 1, 1, 2 }, new int[] { 3, 3, 2 }, new int[] { 6, 2, 1 },
				new int[] { 7, 7, 2 });
		PieceSprite first = sprite(1, 1), second = sprite(3, 3);
		play(0, 0, 2, 2);
		assertEquals(Turn.PLAYER_1, turn());
		// Moving another piece in the middle of a capture is refused with a toast and leaves that
		// piece on (6,2).
		play(6, 2, 7, 3);
		assertEquals("You must complete the jump !", ShadowToast.getTextOfLatestToast());
		assertOn(6, 2, PLAYER_1_NORMAL);
		play(2, 2, 4, 4);
		assertOn(4, 4, PLAYER_1_NORMAL);
		assertFalse(first.isVisible());
		assertFalse(second.isVisible());
		assertEquals(Turn.PLAYER_2, turn());
	}

	@Test
	public void forceJumpRefusesAStep() {
		start(true, false, false);
		// With force jump on and the capture from (2,2) over (3,3) available, a step elsewhere is
		// refused.
		arrange(new int[] { 2, 2, 1 }, new int[] { 3, 3, 2 }, new int[] { 6, 2, 1 }, new int[] { 7, 7, 2 });
		play(6, 2, 7, 3);
		assertEquals("'Force Jump' is enabled. You must capture !", ShadowToast.getTextOfLatestToast());
		assertOn(6, 2, PLAYER_1_NORMAL);
		assertEquals(Turn.PLAYER_1, turn());
	}

	@Test
	public void bothSidesAreCrownedOnTheLastRow() {
		start(true, false, false);
		arrange(new int[] { 2, 6, 1 }, new int[] { 1, 1, 2 });
		// Red is crowned on reaching column 7 and green on reaching column 0, and each crowned
		// sprite switches to tile 1.
		play(2, 6, 3, 7);
		assertOn(3, 7, PLAYER_1_KING);
		assertEquals(1, sprite(3, 7).getCurrentTileIndex());
		play(1, 1, 0, 0);
		assertOn(0, 0, PLAYER_2_KING);
		assertEquals(1, sprite(0, 0).getCurrentTileIndex());
		assertEquals(Turn.PLAYER_1, turn());
	}

	@Test
	public void hajiCapturesFromAfarWithGreedyJumpsHintAndToast() {
		GameScene game = start(true, true, true);
		// With long move, the red king on (3,7) can take green on (5,5) from afar and land on
		// (6,4); with greedy jump on, the man's step (4,0) -> (5,1) is refused.
		arrange(new int[] { 3, 7, 3 }, new int[] { 5, 5, 2 }, new int[] { 7, 3, 2 }, new int[] { 4, 0, 1 });
		play(4, 0, 5, 1);
		assertEquals("'Greedy Jump' is enabled. Haji must captures first & the most!",
				ShadowToast.getTextOfLatestToast());
		assertOn(4, 0, PLAYER_1_NORMAL);
		// Selecting the king shows the hint sprite on its landing square (6,4).
		tapSquare(3, 7);
		Sprite hint = field(game, "hintSprite");
		assertTrue(hint.isVisible());
		assertEquals(board().getX(6), hint.getX(), 0.5f);
		assertEquals(board().getY(4), hint.getY(), 0.5f);
		PieceSprite taken = sprite(5, 5);
		tapSquare(6, 4);
		run(1);
		assertOn(6, 4, PLAYER_1_KING);
		assertFalse(taken.isVisible());
		assertEquals(Turn.PLAYER_2, turn());
	}

	@Test
	public void gameOverNamesTheWinnerThenRematchOrMenu() {
		GameScene game = start(true, false, false);
		arrange(new int[] { 2, 2, 1 }, new int[] { 3, 3, 2 });
		// Taking green's last piece shows PLAYER1_WIN. (190, 506) then restarts from the 8 x 8
		// start position, with the game not yet started.
		play(2, 2, 4, 4);
		run(0.5f);
		assertEquals(DialogType.PLAYER1_WIN, dialog());
		tap(190, 506);
		run(1);
		assertEquals(DialogType.NULL, dialog());
		assertArrayEquals(new BoardEight().pieces, board().pieces);
		assertFalse(game.isGameStarted);
		// In the new game, red's step to (3,3) lets green jump from (4,4) to (2,2), leaving red no
		// pieces; (290, 506) then goes to the menu.
		arrange(new int[] { 2, 2, 1 }, new int[] { 4, 4, 2 });
		play(2, 2, 3, 3);
		play(4, 4, 2, 2);
		run(0.5f);
		assertEquals(DialogType.PLAYER2_WIN, dialog());
		tap(290, 506);
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
	}

	@Test
	public void inGiveawayLosingAllYourPiecesWinsAndCapturesAreForced() {
		rules(false, false, false);
		mainMenu();
		// Two Player, then one tap of the mode arrow turns Standard into Giveaway before Start,
		// which forces force jump on.
		tap(240, 340);
		tap(370, 592);
		tap(240, 160);
		run(0.5f);
		assertEquals(Settings.Mode.SUAP, Settings.mode);
		arrange(new int[] { 2, 2, 1 }, new int[] { 3, 3, 2 }, new int[] { 6, 2, 1 });
		play(6, 2, 7, 3);
		assertEquals("'Force Jump' is enabled. You must capture !", ShadowToast.getTextOfLatestToast());
		// Red jumps green's only piece; in Giveaway, being left with no pieces wins, so green
		// wins.
		play(2, 2, 4, 4);
		run(0.5f);
		assertEquals(DialogType.PLAYER2_WIN, dialog());
	}
}
