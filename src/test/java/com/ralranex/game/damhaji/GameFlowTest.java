/*
 * Drives the game through taps at fixed screen points, back presses and engine ticks under
 * Robolectric. It checks the current scene type, the open dialog, whose turn it is and the board's
 * pieces and sprites. assertStartLayout compares the game's board with a freshly built board of
 * the expected size, so each flow is judged against that board's own layout.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.TestGame.*;
import static com.ralranex.game.damhaji.TwoPlayerTest.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.ralranex.game.damhaji.GameDialogSprite.DialogType;
import com.ralranex.game.damhaji.GameScene.GameState;
import com.ralranex.game.damhaji.GameScene.Turn;
import com.ralranex.game.damhaji.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Options -> Start on each board size, options -> back, the reset button
 * and back in a game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	/** The game's board holds the pieces where a new board puts them, each shown on its square. */
	static void assertStartLayout(Board fresh, float scale) {
		Board board = board();
		assertEquals(fresh.getClass(), board.getClass());
		// A deep comparison, square by square, with the new board's layout.
		assertArrayEquals(fresh.pieces, board.pieces);
		int pieces = 0;
		for (int r = 0; r < board.ROWS; r++)
			for (int c = 0; c < board.COLS; c++)
				if (board.pieces[r][c] == PieceType.EMPTY_SQUARE) {
					// An empty square must have no sprite.
					assertNull(sprite(r, c));
				} else {
					pieces++;
					assertOn(r, c, board.pieces[r][c]);
					// Callers pass the sprite scale they expect for each size: 1 on eight, 0.9 on
					// ten and 0.75 on twelve.
					assertEquals(scale, sprite(r, c).getScaleX(), 0.01f);
				}
		// Filled squares must number 24 on an 8 x 8 board, 40 on 10 x 10 and 60 otherwise.
		assertEquals(fresh.ROWS == 8 ? 24 : fresh.ROWS == 10 ? 40 : 60, pieces);
	}

	static SceneType sceneType() {
		return SceneManager.getInstance().getCurrentSceneType();
	}

	@Test
	public void startOpensTheGameAndBackFromOptionsGoesToTheMenu() {
		rules(true, false, false);
		mainMenu();
		tap(240, 340);
		assertEquals(SceneType.SCENE_OPTION, sceneType());
		back();
		assertEquals(SceneType.SCENE_MENU, sceneType());
		tap(240, 340);
		tap(240, 160);
		run(0.5f);
		assertEquals(SceneType.SCENE_GAME, sceneType());
		assertStartLayout(new BoardEight(), 1);
	}

	@Test
	public void tenAndTwelveBoardsStartAsBoardLaysThemOutAndPlay() {
		rules(true, false, false);
		mainMenu();
		tap(240, 340);
		tap(370, 532);
		tap(240, 160);
		run(0.5f);
		assertStartLayout(new BoardTen(), 0.9f);
		play(3, 3, 4, 4);
		assertOn(4, 4, PieceType.PLAYER_1_NORMAL);
		assertEquals(Turn.PLAYER_2, turn());
		mainMenu();
		tap(240, 340);
		// The same taps now give a twelve board, so the size picked at (370, 532) carries over
		// from the last game and advances by one.
		tap(370, 532);
		tap(240, 160);
		run(0.5f);
		assertStartLayout(new BoardTwelve(), 0.75f);
		play(4, 4, 5, 5);
		assertOn(5, 5, PieceType.PLAYER_1_NORMAL);
		assertEquals(Turn.PLAYER_2, turn());
	}

	@Test
	public void resetAsksOnlyAfterTheFirstMoveYesResetsNoResumes() {
		GameScene game = start(true, false, false);
		tap(25.6f, 774.4f);
		// Before any move the reset button opens no dialog.
		assertEquals(DialogType.NULL, dialog());
		play(2, 2, 3, 3);
		tap(25.6f, 774.4f);
		assertEquals(DialogType.NEW_GAME, dialog());
		// (290, 506) dismisses the dialog and the game goes on, as P2's next move shows.
		tap(290, 506);
		run(0.5f);
		play(5, 5, 4, 4);
		assertOn(4, 4, PieceType.PLAYER_2_NORMAL);
		tap(25.6f, 774.4f);
		// (190, 506) confirms, and the board returns to its start layout with PLAYER_1 to move.
		tap(190, 506);
		run(2);
		assertEquals(DialogType.NULL, dialog());
		assertStartLayout(new BoardEight(), 1);
		assertFalse(game.isGameStarted);
		assertEquals(Turn.PLAYER_1, turn());
	}

	@Test
	public void aReplySearchedBeforeAResetIsDropped() throws InterruptedException {
		GameScene game = OnePlayerTest.start(Settings.Mode.STANDARD);
		Settings.level = Settings.Level.EXPERT;
		OnePlayerTest.move(2, 2, 3, 3);
		// Ticks of 0.016 s run until the computer's search has begun.
		while (game.state != GameState.Thinking)
			run(0.016f);
		// No tick runs between the search's start and the reset, so its reply can only land after.
		for (float[] at : new float[][] { { 25.6f, 774.4f }, { 190, 506 } }) {
			touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
			touch(MotionEvent.ACTION_UP, at[0], at[1]);
		}
		// Joining each thread of type Android waits out any search still running, so its reply
		// exists before the ticks below.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof Android)
				t.join();
		run(2);
		assertStartLayout(new BoardEight(), 1);
		// The late reply made no move after the reset.
		assertTrue(board().moveHistory.isEmpty());
		assertEquals(Turn.PLAYER_1, turn());
		assertEquals(GameState.Running, game.state);
	}

	@Test
	public void backLeavesAtOnceBeforeTheFirstMoveAndAsksAfterIt() {
		start(true, false, false);
		// Before the first move, back leaves for the options at once.
		back();
		assertEquals(SceneType.SCENE_OPTION, sceneType());
		tap(240, 160);
		run(0.5f);
		play(2, 2, 3, 3);
		// This tap opens the same abandon dialog as the back key.
		tap(25.6f, 25.6f);
		assertEquals(DialogType.ABANDON, dialog());
		tap(290, 506);
		run(0.5f);
		play(5, 5, 4, 4);
		assertOn(4, 4, PieceType.PLAYER_2_NORMAL);
		back();
		assertEquals(DialogType.ABANDON, dialog());
		tap(190, 506);
		assertEquals(SceneType.SCENE_OPTION, sceneType());
	}
}
