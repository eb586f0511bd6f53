/*
 * Opens the options scene from the main menu and checks how its arrows, ticks and info buttons
 * change Settings and the labels and tick tiles shown. The arrows at x 370 go forward and those at
 * x 210 go back, on y 532 for board size, 472 for level and 592 for mode. rules() packs mode,
 * label, tick tiles and flags into one string, so each step of a walk takes one comparison.
 * tapForAlert returns the message of the alert a tap opens, or null when it opens none.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.TestGame.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One or Two Player -> options; arrows, rule and first-move ticks, info buttons;
 * back to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private static OptionScene open(Settings.GameType type) {
		launch();
		mainMenu();
		// (240, 410) is One Player and (240, 340) is Two Player.
		tap(240, type == Settings.GameType.ONE_PLAYER ? 410 : 340);
		run(0.5f);
		return (OptionScene) scene();
	}

	private static String text(String name) {
		return TestGame.<Text>field(scene(), name).getText().toString();
	}

	private static int tile(String name) {
		return TestGame.<TiledSprite>field(scene(), name).getCurrentTileIndex();
	}

	/** The mode, its label, the three rule ticks, then the three rule flags. */
	private static String rules() {
		// Tile 1 means ticked, so "STANDARD Standard 011 011" means force jump off and long move
		// and greedy jump on, both shown and set.
		return Settings.mode + " " + text("modeText") + " " + tile("checkBoxForceJump") + tile("checkBoxLongMove")
				+ tile("checkBoxGreedyJump") + " " + (Settings.forceJump ? 1 : 0) + (Settings.longMove ? 1 : 0)
				+ (Settings.greedyJump ? 1 : 0);
	}

	private static String tapForAlert(float x, float y) {
		ShadowAlertDialog.reset();
		tap(x, y);
		// The reset before the tap keeps an earlier tap's alert from being read as this one's.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void onePlayerOptionsTurnBoardAndLevelBothWaysAndBackGoesToTheMenu() {
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.level = Settings.Level.BEGINNER;
		open(Settings.GameType.ONE_PLAYER);
		// From EIGHT, three forward taps go TEN, TWELVE, EIGHT and three back taps go TWELVE, TEN,
		// EIGHT, so the arrows wrap both ways.
		String[] ring = {"TEN 10 x 10", "TWELVE 12 x 12", "EIGHT 8 x 8", "TWELVE 12 x 12", "TEN 10 x 10", "EIGHT 8 x 8"};
		for (int i = 0; i < 6; i++) {
			tap(i < 3 ? 370 : 210, 532);
			assertEquals(ring[i], Settings.boardSize + " " + text("boardText"));
		}
		ring = new String[] {"INTERMEDIATE Amateur", "EXPERT Seasoned", "BEGINNER Newbie", "EXPERT Seasoned",
				"INTERMEDIATE Amateur", "BEGINNER Newbie"};
		for (int i = 0; i < 6; i++) {
			tap(i < 3 ? 370 : 210, 472);
			assertEquals(ring[i], Settings.level + " " + text("levelText"));
		}
		back();
		run(0.5f);
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void twoPlayerOptionsShowLevelDisabledAndFirstMoveTicksExclusive() {
		Settings.level = Settings.Level.EXPERT;
		Settings.playerFirst = true;
		open(Settings.GameType.TWO_PLAYER);
		// With two players the level arrows change nothing and the label reads Disabled, while the
		// stored level stays EXPERT.
		tap(370, 472);
		tap(210, 472);
		assertEquals("EXPERT Disabled", Settings.level + " " + text("levelText"));
		assertEquals("true 10", Settings.playerFirst + " " + tile("checkBoxPlayerFirst") + tile("checkBoxAndroidFirst"));
		// The first-move ticks are exclusive: ticking Android first clears player first and sets
		// playerFirst false, and ticking player first again restores both.
		tap(326, 228);
		assertEquals("false 01", Settings.playerFirst + " " + tile("checkBoxPlayerFirst") + tile("checkBoxAndroidFirst"));
		tap(140, 228);
		assertEquals("true 10", Settings.playerFirst + " " + tile("checkBoxPlayerFirst") + tile("checkBoxAndroidFirst"));
	}

	@Test
	public void modeArrowsGoRoundBothWaysForcingTheirRuleTicks() {
		Settings.mode = Settings.Mode.STANDARD;
		Settings.forceJump = false;
		Settings.longMove = true;
		Settings.greedyJump = true;
		open(Settings.GameType.ONE_PLAYER);
		assertEquals("STANDARD Standard 011 011", rules());
		// Giveaway forces force jump on and keeps the other two ticks, Kapit clears all three, and
		// Standard keeps what it arrives with. So Giveaway gives 111 coming from Standard's 011
		// but 100 coming from Kapit.
		String[] ring = {"SUAP Giveaway 111 111", "KAPIT Kapit 000 000", "STANDARD Standard 000 000",
				"KAPIT Kapit 000 000", "SUAP Giveaway 100 100", "STANDARD Standard 100 100"};
		for (int i = 0; i < 6; i++) {
			tap(i < 3 ? 370 : 210, 592);
			assertEquals(ring[i], rules());
		}
	}

	@Test
	public void ruleTicksKeepTheirModeLimitsAndInfoButtonsAlert() {
		Settings.mode = Settings.Mode.STANDARD;
		Settings.forceJump = true;
		Settings.longMove = true;
		Settings.greedyJump = false;
		open(Settings.GameType.ONE_PLAYER);
		// The three ticks turn force jump, long move and greedy jump in turn, taking 110 to 001,
		// and the force jump tick opens no alert in Standard.
		assertEquals(null, tapForAlert(140, 414));
		tap(140, 370);
		tap(245, 322);
		assertEquals("STANDARD Standard 001 001", rules());
		tap(370, 592);
		// In Giveaway the force jump tick refuses with an alert and stays on, while long move can
		// still be ticked, giving 111.
		assertEquals("'Force Jump' is mandatory in Giveaway mode !", tapForAlert(245, 415));
		tap(140, 370);
		assertEquals("SUAP Giveaway 111 111", rules());
		tap(370, 592);
		for (float y : new float[] {414, 370, 326})
			assertEquals("Not applicable in Kapit mode !", tapForAlert(140, y));
		assertEquals("KAPIT Kapit 000 000", rules());
		// The buttons at x 384 each alert with their rule's explanation.
		assertEquals("Jump or capture is compulsory.", tapForAlert(384, 415));
		assertEquals("'Haji' can make a long move & jump.", tapForAlert(384, 368));
		assertEquals("'Haji' will capture first.", tapForAlert(384, 321));
	}
}
