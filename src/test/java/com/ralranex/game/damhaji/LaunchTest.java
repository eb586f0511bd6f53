/*
 * Launches DamHajiGame under Robolectric and checks that it passes from the splash scene to the
 * main menu with its art, sounds and font loaded. It also checks that the saved preferences
 * replace the Settings held in memory. The controller and activity it builds are kept in TestGame,
 * so TestGame.launch later resumes this activity rather than building another.
 */
package com.ralranex.game.damhaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launch -> splash -> main menu, with art, sounds, font and saved settings loaded. Also the
 * README's start command: it prints what the game reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsSplashThenMainMenuWithSavedSettings() {
		// Settings are set opposite to the stored preferences, so the closing asserts pass only if
		// startup reads "SUAP" and sound on back into Settings.
		Settings.mode = Settings.Mode.KAPIT;
		Settings.soundEnabled = false;
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.ralranex.game.damhaji", 0).edit()
				.putString("mode", "SUAP").putBoolean("soundenabled", true).commit();
		// The preferences are committed before the activity is built, so its startup load finds
		// them.
		TestGame.controller = Robolectric.buildActivity(DamHajiGame.class).setup();
		TestGame.game = TestGame.controller.get();
		assertEquals(SceneManager.SceneType.SCENE_SPLASH, SceneManager.getInstance().getCurrentSceneType());
		assertNotNull(Assets.mSplash);
		// Three seconds of main-looper time carry the game from the splash scene to the menu.
		TestGame.run(3);
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
		assertNotNull(Assets.mFont);
		assertNotNull(Assets.click);
		assertNotNull(Assets.piece_red);
		assertEquals(Settings.Mode.SUAP, Settings.mode);
		assertTrue(Settings.soundEnabled);
		System.out.println("DamHajiGame reached " + SceneManager.getInstance().getCurrentSceneType()
				+ " (" + TestGame.scene().getClass().getSimpleName() + "), mode " + Settings.mode
				+ ", board " + Settings.boardSize + ", level " + Settings.level);
	}
}
