package com.ralranex.game.damhaji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays DamHajiGame as a player does: launches it, touches its render view in camera
 * coordinates (480 x 800, origin bottom-left) and lets the main looper's clock run. SceneManager
 * keeps the first engine for the whole JVM, so the game is launched once per test class (each
 * class runs in its own JVM); a later test of the class goes on with it, its ticks restarted
 * after Robolectric's reset between tests.
 */
final class TestGame {
	static ActivityController<DamHajiGame> controller;
	static DamHajiGame game;

	static DamHajiGame launch() {
		if (controller == null) {
			controller = Robolectric.buildActivity(DamHajiGame.class).setup();
			game = controller.get();
			run(3.5f);
		} else {
			controller.pause().resume();
		}
		return game;
	}

	static void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/**
	 * Lets game time pass until the condition holds; the computer thinks on its own thread.
	 */
	static void runUntil(String what, BooleanSupplier condition, float maxSeconds) {
		for (float t = 0; t < maxSeconds; t += 0.05f) {
			if (condition.getAsBoolean())
				return;
			run(0.05f);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!condition.getAsBoolean())
			fail("timed out waiting for " + what);
	}

	static void touch(int action, float x, float y) {
		View view = renderView(game.getWindow().getDecorView());
		float width = view.getWidth() > 0 ? view.getWidth() : 480;
		float height = view.getHeight() > 0 ? view.getHeight() : 800;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * width / 480, (800 - y) * height / 800, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A tap, then a little time for what it starts.
	 */
	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1f);
	}

	static void tapSquare(int row, int col) {
		tap(board().getX(row), board().getY(col));
	}

	static void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.1f);
	}

	/**
	 * Back to the main menu by the route the game over dialog's No takes.
	 */
	static void mainMenu() {
		game.runOnUpdateThread(new Runnable() {
			public void run() {
				SceneManager.getInstance().createMenuScene(false, false);
			}
		});
		run(0.5f);
	}

	/**
	 * Main menu -> One Player or Two Player -> options -> Start, with Settings as they stand.
	 */
	static GameScene startGame(Settings.GameType type) {
		mainMenu();
		tap(240, type == Settings.GameType.ONE_PLAYER ? 410 : 340);
		run(0.5f);
		tap(240, 160);
		run(0.5f);
		return (GameScene) scene();
	}

	/**
	 * Sets up a position in the running game: every square is emptied, then each {row, col,
	 * PieceType ordinal} gets its piece, shown by a sprite of that player; the other sprites are
	 * hidden. The side to move gets its legal moves anew.
	 */
	static void arrange(int[]... squares) {
		Board board = board();
		java.util.List<PieceSprite> sprites = field(scene(), "pieceSprites");
		for (PieceType[] column : board.pieces)
			java.util.Arrays.fill(column, PieceType.EMPTY_SQUARE);
		for (PieceSprite sprite : sprites)
			sprite.setVisible(false);
		for (int[] square : squares) {
			PieceType type = PieceType.values()[square[2]];
			board.pieces[square[0]][square[1]] = type;
			boolean red = type == PieceType.PLAYER_1_NORMAL || type == PieceType.PLAYER_1_KING;
			for (PieceSprite sprite : sprites) {
				PieceType own = sprite.getPieceType();
				if (!sprite.isVisible() && red == (own == PieceType.PLAYER_1_NORMAL || own == PieceType.PLAYER_1_KING)) {
					sprite.setRow(square[0]);
					sprite.setCol(square[1]);
					sprite.setPosition(board.getX(square[0]), board.getY(square[1]));
					sprite.setPieceType(type);
					sprite.setVisible(true);
					break;
				}
			}
		}
		board.getLegalMoves(TestGame.<GameScene.Turn>field(scene(), "turn"), true);
	}

	static BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	static Board board() {
		return field(scene(), "board");
	}

	/**
	 * A private field of the game's own classes, for what a player sees but the code keeps
	 * private.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	private static View renderView(View view) {
		if (view instanceof RenderSurfaceView)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = renderView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
