/*
 * Drives the main menu and a game scene by TestGame taps. The tests cover the four link buttons
 * and back, the sound toggle, ad visibility and interstitial show counts, online sign-in with the
 * online menu, and leaderboard totals after a win over the computer. Games are started from
 * Settings through startGame, so each helper first sets the Settings it relies on. The tests share
 * one launched activity, so preferences, sign-in state and ad show counts carry over from test to
 * test.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.TestGame.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sound button, the small menu buttons and back on the main menu, ads, and
 * sign-in with the online menu and scores.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Play counts for the click and move sounds, raised by the Sound subclasses in the sound test
	 * and reset there by hand after setup.
	 */
	static int clicks, moves;

	private static boolean shown(String adView) {
		// Reads the activity's ad View field by reflection; both INVISIBLE and GONE count as not
		// shown.
		return TestGame.<View>field(game, adView).getVisibility() == View.VISIBLE;
	}

	/** A standard game on 8 x 8, player 1 first. */
	private static GameScene standardGame(Settings.GameType type) {
		Settings.mode = Settings.Mode.STANDARD;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.playerFirst = true;
		return startGame(type);
	}

	/** Two players, player 1 steps (2,2) -> (3,3). */
	private static GameScene twoPlayerGameAfterAMove() {
		GameScene game = standardGame(Settings.GameType.TWO_PLAYER);
		tapSquare(2, 2);
		tapSquare(3, 3);
		run(1);
		return game;
	}

	/** One player against the computer: player 1 takes its last piece. */
	private static void winAgainstTheComputer() {
		GameScene game = standardGame(Settings.GameType.ONE_PLAYER);
		// Ordinals 1 and 2 put a red man at (2,2) and a green man at (3,3), so the jump to (4,4)
		// takes green's only piece.
		arrange(new int[] {2, 2, 1}, new int[] {3, 3, 2});
		tapSquare(2, 2);
		tapSquare(4, 4);
		run(2);
		assertEquals(GameDialogSprite.DialogType.YOU_WIN, TestGame.<GameDialogSprite>field(game, "dialogBoxSprite").getDialogType());
	}

	@Test
	public void smallButtonsOpenTheirPagesAndBackSavesSettingsAndCloses() {
		launch();
		mainMenu();
		// The activity keeps the instrumentation of the first test, which records its intents.
		List<Intent> started = field(shadowOf((Instrumentation) field(game, "mInstrumentation")), "startedActivities");
		started.clear();
		int[] pages = {R.string.url_top_apps, R.string.url_facebook, R.string.url_twitter, R.string.url_help};
		for (int i = 0; i < 4; i++) {
			// The four buttons lie 48 units apart on y = 150, at x 168, 216, 264 and 312, and each
			// must open pages[i] by ACTION_VIEW.
			tap(168 + 48 * i, 150);
			assertEquals(Intent.ACTION_VIEW, started.get(i).getAction());
			assertEquals(game.getString(pages[i]), started.get(i).getDataString());
		}
		Settings.level = Settings.Level.EXPERT;
		Settings.boardSize = Settings.BoardSize.TWELVE;
		// Back on the main menu writes level and board size to the preferences by their enum names
		// and finishes the activity.
		back();
		SharedPreferences preferences = ResourcesManager.getInstance().fileIO.getPreferences();
		assertEquals("EXPERT", preferences.getString("level", null));
		assertEquals("TWELVE", preferences.getString("boardsize", null));
		assertTrue(game.isFinishing());
		// The finishing flag is cleared so the shared activity stays usable for the later tests of
		// this class.
		shadowOf(game).resetIsFinishing();
	}

	@Test
	public void soundButtonTogglesSoundAndTheClickAndMoveSoundsObeyIt() {
		launch();
		// Sound subclasses that only count their play() calls replace the loaded click and move
		// sounds.
		Assets.click = new Sound(null, 0) {
			public void play() {
				clicks++;
			}
		};
		Assets.move = new Sound(null, 0) {
			public void play() {
				moves++;
			}
		};
		Settings.soundEnabled = true;
		GameScene game = twoPlayerGameAfterAMove();
		// The single step made by twoPlayerGameAfterAMove played the move sound once.
		assertEquals(1, moves);
		clicks = moves = 0;
		// The click plays while sound is still on, so turning sound off gives "false", tile 1 and
		// one click.
		tap(454.4f, 774.4f);
		assertEquals("false 1 1", Settings.soundEnabled + " " + TestGame.<TiledSprite>field(game, "soundButton").getCurrentTileIndex() + " " + clicks);
		tapSquare(1, 5);
		tapSquare(0, 4);
		run(1);
		// Turning sound back on adds no click, since sound was off at the tap, and green's step
		// (1,5) -> (0,4) before it added no move sound.
		tap(454.4f, 774.4f);
		assertEquals("true 0 1 0", Settings.soundEnabled + " " + TestGame.<TiledSprite>field(game, "soundButton").getCurrentTileIndex() + " " + clicks + " " + moves);
		tapSquare(3, 3);
		tapSquare(4, 4);
		run(1);
		// With sound on again, red's step (3,3) -> (4,4) plays the move sound once.
		assertEquals(1, moves);
	}

	@Test
	public void adsShowWhereTheScenesAskForThem() {
		launch();
		twoPlayerGameAfterAMove();
		assertFalse(shown("adView"));
		// In the game scene, the tap at (25.6, 774.4) shows adRectView and the tap at (290, 506)
		// hides it again.
		tap(25.6f, 774.4f);
		assertTrue(shown("adRectView"));
		tap(290, 506);
		assertFalse(shown("adRectView"));
		run(0.5f);
		// The counts are taken now because earlier tests on the same activity may already have
		// shown these interstitials.
		int second = game.interstitialAd2.getShownCount(), first = game.interstitialAd.getShownCount();
		back();
		// The tap at (190, 506) opens OptionScene and shows interstitialAd2 once; back from there
		// shows the main menu with its banner and interstitialAd once.
		tap(190, 506);
		assertTrue(scene() instanceof OptionScene);
		assertEquals(second + 1, game.interstitialAd2.getShownCount());
		back();
		assertTrue(scene() instanceof MainMenuScene);
		assertTrue(shown("adView"));
		assertEquals(first + 1, game.interstitialAd.getShownCount());
	}

	@Test
	public void onlineButtonSignsInToTheOnlineMenuAndSignOutClosesIt() {
		launch();
		mainMenu();
		MainMenuScene menu = (MainMenuScene) scene();
		// The first Online tap opens the sign-in dialog. While it is up, a tap on the One Player
		// spot leaves the menu in place, and (385, 485) closes the dialog.
		tap(240, 270);
		run(0.5f);
		tap(240, 410);
		assertSame(menu, scene());
		tap(385, 485);
		run(0.5f);
		assertFalse(menu.isSignInDialogShowed);
		tap(240, 270);
		run(0.5f);
		// (230, 350) on the dialog signs in, and after a second the online menu shows.
		tap(230, 350);
		run(1);
		menu = (MainMenuScene) scene();
		assertTrue(game.playGames.isSignedIn() && menu.isRTMultiplayerMenuShowed);
		back();
		// Back closes the online menu without finishing the activity.
		assertFalse(menu.isRTMultiplayerMenuShowed || game.isFinishing());
		tap(240, 270);
		run(1);
		menu = (MainMenuScene) scene();
		assertTrue(menu.isRTMultiplayerMenuShowed);
		// (248, 209) on the online menu signs out and closes the menu, so the next Online tap
		// brings the sign-in dialog back.
		tap(248, 209);
		run(1);
		assertFalse(menu.isRTMultiplayerMenuShowed || game.playGames.isSignedIn());
		tap(240, 270);
		run(0.5f);
		assertTrue(menu.isSignInDialogShowed);
		back();
		// Once back has closed the dialog, the One Player button reaches the options again.
		tap(240, 410);
		assertTrue(scene() instanceof OptionScene);
	}

	@Test
	public void aWinAgainstTheComputerSubmitsTheRunningTotalOnlyWhenSignedIn() {
		launch();
		SharedPreferences preferences = ResourcesManager.getInstance().fileIO.getPreferences();
		// A stored total of 10 must stay unchanged after a win while signed out. The signed-in
		// EXPERT win then adds 5, giving 15 both stored and as the best score.
		preferences.edit().putLong("leaderboard_offline", 10).commit();
		game.playGames.signOut();
		Settings.level = Settings.Level.EXPERT;
		winAgainstTheComputer();
		assertEquals(10, preferences.getLong("leaderboard_offline", 0));
		game.signIn();
		winAgainstTheComputer();
		assertEquals(15, preferences.getLong("leaderboard_offline", 0));
		assertEquals(15, game.playGames.getBestScore("leaderboard_offline"));
	}
}
