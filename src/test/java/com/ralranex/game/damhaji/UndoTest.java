/*
 * Drives the game scene under Robolectric through static helpers: each test sets Settings, starts
 * a game, moves, taps the undo point and advances time, then checks moveHistory, the shown board,
 * toasts and the rewarded-ad dialog. In two-player games each tap takes back one move, and a
 * two-leg jump counts as one move. In one-player games one undo takes back both the reply and the
 * player's move. Intermediate allows three undos before a toast and the dialog, while expert
 * offers the dialog at once. Accepting the ad shows a sprite for one extra undo.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.OnePlayerTest.*;
import static com.ralranex.game.damhaji.TestGame.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralranex.game.damhaji.GameScene.GameState;
import com.ralranex.game.damhaji.Settings.Level;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Undo, and the extra undo a rewarded ad gives.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {
	/**
	 * Two pieces per side, written as {coordinate, coordinate, owner}, in the order that move()
	 * and shown() use.
	 */
	static final int[][] FEW = { { 0, 0, P1 }, { 6, 0, P1 }, { 5, 7, P2 }, { 7, 7, P2 } };

	static GameScene start(Settings.GameType type, Level level, int[]... squares) {
		launch();
		Settings.level = level;
		Settings.mode = Settings.Mode.STANDARD;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.forceJump = Settings.playerFirst = true;
		Settings.longMove = Settings.greedyJump = false;
		GameScene scene = startGame(type);
		arrange(squares);
		return scene;
	}

	static void undo() {
		// Taps a fixed scene point. In the tests below, each tap there takes back moves or, with
		// none left, opens the ad dialog.
		tap(454.5f, 25.6f);
	}

	static boolean dialogShown(GameScene scene) {
		// The dialog counts as shown only while its sprite is attached directly to the scene; the
		// sprite is read through field() by its field name.
		return ((Sprite) field(scene, "rewardedAdsDialog")).getParent() == scene;
	}

	@Test
	public void twoPlayersUndoWithoutLimitAndAChainLegByLeg() {
		start(Settings.GameType.TWO_PLAYER, Level.EXPERT, new int[] { 0, 0, P1 }, new int[] { 6, 0, P1 },
				new int[] { 1, 1, P2 }, new int[] { 3, 3, P2 }, new int[] { 5, 7, P2 }, new int[] { 7, 7, P2 });
		String start = shown();
		// Each row gives a from square and a to square. The first two rows are one two-leg jump
		// over 1,1 and 3,3, stored as two history entries, so five rows make five entries.
		int[][] moves = { { 0, 0, 2, 2 }, { 2, 2, 4, 4 }, { 7, 7, 6, 6 }, { 6, 0, 7, 1 }, { 5, 7, 4, 6 } };
		for (int[] m : moves) {
			move(m[0], m[1], m[2], m[3]);
			run(1);
		}
		assertEquals(5, board().moveHistory.size());
		for (int i = 0; i < 3; i++) {
			undo();
			run(1);
		}
		assertEquals(2, board().moveHistory.size());
		// The fourth tap takes back both legs, the later leg first. Mid-way the piece is on 2,2
		// with 3,3 restored and 1,1 still empty.
		undo();
		runUntil("the last leg undone", () -> spriteAt(2, 2) == PieceType.PLAYER_1_NORMAL, 1);
		assertEquals(PieceType.PLAYER_2_NORMAL, board().pieces[3][3]);
		assertEquals(PieceType.EMPTY_SQUARE, board().pieces[1][1]);
		run(1);
		assertEquals(start, shown());
	}

	@Test
	public void undoOfTheComputersOpeningLetsItOpenAgainThenThePlayerMoves() {
		launch();
		Settings.level = Level.BEGINNER;
		Settings.mode = Settings.Mode.STANDARD;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.forceJump = true;
		Settings.longMove = Settings.greedyJump = Settings.playerFirst = false;
		GameScene scene = startGame(Settings.GameType.ONE_PLAYER);
		awaitReply(scene, 1);
		undo();
		awaitReply(scene, 1);
		move(2, 2, 3, 3);
		awaitReply(scene, 3);
		assertEquals(PieceType.PLAYER_1_NORMAL, board().pieces[3][3]);
		shown();
	}

	@Test
	public void intermediateTakesBackReplyAndMoveThreeTimesThenTheAdGivesOneMore() {
		GameScene scene = start(Settings.GameType.ONE_PLAYER, Level.INTERMEDIATE, FEW);
		String start = shown();
		for (int i = 0; i < 4; i++) {
			move(0, 0, 1, 1);
			awaitReply(scene, 2);
			undo();
			if (i < 3) {
				awaitReply(scene, 0);
				assertEquals(start, shown());
			}
		}
		assertEquals("Opps! No undo left.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialogShown(scene));
		tap(180, 506);
		run(0.5f);
		assertTrue(((Sprite) field(scene, "extraUndoSprite")).isVisible());
		undo();
		awaitReply(scene, 0);
		assertFalse(((Sprite) field(scene, "extraUndoSprite")).isVisible());
	}

	@Test
	public void theExtraUndoWaitsWhileTheComputerThinks() {
		GameScene scene = start(Settings.GameType.ONE_PLAYER, Level.EXPERT, FEW);
		move(0, 0, 1, 1);
		awaitReply(scene, 2);
		undo();
		tap(180, 506);
		run(0.5f);
		move(6, 0, 5, 1);
		runUntil("the computer thinking", () -> scene.state == GameState.Thinking, 2);
		// This tap lands while the computer is Thinking, and the extra undo is not spent: the
		// sprite is still visible after the reply.
		undo();
		awaitReply(scene, 4);
		assertTrue(((Sprite) field(scene, "extraUndoSprite")).isVisible());
		undo();
		awaitReply(scene, 2);
		// With player 2's pieces stripped out, 1,1 stays because expert's first undo only opened
		// the dialog, and 6,0 stays because the extra undo took back the move from 6,0 to 5,1.
		assertEquals(" 11PLAYER_1_NORMAL 60PLAYER_1_NORMAL", shown().replaceAll(" ..PLAYER_2_NORMAL", ""));
	}

	@Test
	public void expertOffersTheAdAtOnceAndNoDeclinesIt() {
		GameScene scene = start(Settings.GameType.ONE_PLAYER, Level.EXPERT, FEW);
		move(0, 0, 1, 1);
		awaitReply(scene, 2);
		undo();
		assertTrue(dialogShown(scene));
		tap(280, 506);
		run(0.5f);
		assertFalse(dialogShown(scene));
		assertEquals(2, board().moveHistory.size());
		assertEquals(GameState.Running, scene.state);
	}
}
