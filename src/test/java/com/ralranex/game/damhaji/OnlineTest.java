/*
 * Plays online matches through the Opponent that realTime returns, which receives the game's
 * outgoing bytes and sends bytes back as the other device. The messages seen here start with a
 * letter: 'F' plus an 8-byte long for the first-move draw, 'M' plus from and to squares for a
 * move, and 'R' for a rematch. online signs in when needed and connects the opponent. quickMatch
 * also settles the draw so that the local player moves first. The tests cover mirrored moves, the
 * turn timeout, the rematch, invitations, and the opponent leaving or disconnecting.
 */
package com.ralranex.game.damhaji;

import static com.ralranex.game.damhaji.TestGame.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RealTimeMultiplayer.Opponent;

/**
 * Online matches, with the real-time stand-in's other endpoint as the opponent's
 * device. The online menu's buttons: quick match (159,444), invite (159,357), invitations
 * (159,271).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/**
	 * The main menu -> Online (signing in the first time) -> the online menu, standard 8 x 8
	 * settings, and the opponent's device online.
	 */
	private static Opponent online(String name) {
		launch();
		// The activity is shared between tests, so back first leaves any match still joined from
		// an earlier test.
		if (game.isStatusJoined)
			back();
		Settings.mode = Settings.Mode.STANDARD;
		Settings.boardSize = Settings.BoardSize.EIGHT;
		Settings.forceJump = Settings.longMove = true;
		Settings.greedyJump = false;
		mainMenu();
		tap(240, 270);
		run(0.5f);
		// Only the first sign-in needs the (230, 350) tap; later tests find playGames still signed
		// in.
		if (!game.playGames.isSignedIn())
			tap(230, 350);
		run(1);
		return game.realTime.connectOpponent(name);
	}

	/**
	 * A quick match begun, the opponent's draw for the first move the smallest: the local player
	 * moves first.
	 */
	private static Opponent quickMatch() {
		Opponent rival = online("Rival");
		rival.joinAutoMatch(Utility.getVariant());
		tap(159, 444);
		assertEquals('F', rival.received.remove(0)[0]);
		rival.send(draw(Long.MIN_VALUE));
		run(0.5f);
		return rival;
	}

	private static byte[] draw(long number) {
		// Nine bytes: 'F', then the 8 bytes that Utility.longToBytes gives for the number.
		byte[] message = new byte[9];
		message[0] = 'F';
		System.arraycopy(Utility.longToBytes(number), 0, message, 1, 8);
		return message;
	}

	private static void move(int fromRow, int fromCol, int toRow, int toCol) {
		tapSquare(fromRow, fromCol);
		tapSquare(toRow, toCol);
		run(1);
	}

	private static String text(String name) {
		return TestGame.<Text>field(scene(), name).getText().toString();
	}

	private static GameDialogSprite.DialogType dialog() {
		return TestGame.<GameDialogSprite>field(scene(), "dialogBoxSprite").getDialogType();
	}

	private static GameScene.GameState state() {
		return ((GameScene) scene()).state;
	}

	@Test
	public void quickMatchDrawsFirstMoveExchangesMirroredMovesAndTimesOut() {
		Opponent rival = online("Rival");
		rival.joinAutoMatch(Utility.getVariant());
		tap(159, 444);
		byte[] mine = rival.received.remove(0);
		// Echoing the game's own draw makes the two draws equal, so the game draws again and stays
		// on the main menu.
		rival.send(mine);
		run(0.1f);
		assertEquals("an equal draw is drawn again", 'F', rival.received.remove(0)[0]);
		assertTrue(scene() instanceof MainMenuScene);
		rival.send(draw(Long.MIN_VALUE));
		run(0.5f);
		assertTrue(Settings.playerFirst);
		assertEquals("Local Player", text("playerNameText"));
		assertEquals("Rival", text("opponentNameText"));

		move(2, 2, 3, 3);
		// The move goes out as 'M' with its four coordinates. The same bytes coming back are
		// mirrored on 8 x 8 as 7 - row, 7 - col, so (2,2) -> (3,3) from the rival lands on (4,4)
		// and empties (5,5).
		assertArrayEquals(new byte[] { 'M', 2, 2, 3, 3 }, rival.received.remove(0));
		rival.send(new byte[] { 'M', 2, 2, 3, 3 });
		run(1);
		assertEquals(PieceType.PLAYER_2_NORMAL, board().pieceAt(4, 4));
		assertEquals(PieceType.EMPTY_SQUARE, board().pieceAt(5, 5));
		assertEquals(GameScene.GameState.Running, state());

		// After 40 seconds with no local move, playerNameText counts down in single digits. By 46
		// seconds it reads TIMEOUT, the game is lost and playerFirst is false.
		run(40);
		assertTrue(text("playerNameText").matches("[1-9]"));
		run(6);
		assertEquals("TIMEOUT", text("playerNameText"));
		assertEquals(GameDialogSprite.DialogType.YOU_LOSE, dialog());
		assertFalse(Settings.playerFirst);
	}

	@Test
	public void winRematchOnceBothAreReadyThenBackLeaves() {
		Opponent rival = quickMatch();
		// Red can jump (3,3) and then (5,5); nothing is sent after the first leg, and the whole
		// capture goes out as one 'M' message with both legs.
		arrange(new int[] { 2, 2, 1 }, new int[] { 3, 3, 2 }, new int[] { 5, 5, 2 });
		move(2, 2, 4, 4);
		assertTrue("one message a turn", rival.received.isEmpty());
		tapSquare(6, 6);
		run(1.5f);
		assertArrayEquals(new byte[] { 'M', 2, 2, 4, 4, 4, 4, 6, 6 }, rival.received.remove(0));
		assertEquals(GameDialogSprite.DialogType.YOU_WIN, dialog());

		// (190, 506) on the game over dialog sends 'R'. The game waits in GameOver until the
		// opponent's 'R' arrives, then restarts with the winner moving first.
		tap(190, 506);
		assertArrayEquals(new byte[] { 'R' }, rival.received.remove(0));
		assertEquals(GameScene.GameState.GameOver, state());
		rival.send(new byte[] { 'R' });
		run(0.5f);
		assertEquals("the winner moves first", GameScene.GameState.Running, state());
		assertEquals(PieceType.PLAYER_1_NORMAL, board().pieceAt(2, 2));

		// Back leaves the room: the opponent sees the peer leave, and the online menu shows again.
		back();
		run(0.5f);
		assertTrue(rival.peerLeft);
		assertFalse(game.isStatusJoined);
		assertTrue(((MainMenuScene) scene()).isRTMultiplayerMenuShowed);
	}

	@Test
	public void inviteFromOptionsStartWithTheChosenSettings() {
		Opponent friend = online("Friend");
		// The invite button first opens the options, and back from there returns to the online
		// menu.
		tap(159, 357);
		back();
		assertTrue("back from the options", ((MainMenuScene) scene()).isRTMultiplayerMenuShowed);
		run(1);
		tap(159, 357);
		// The right board arrow turns 8 x 8 into 10 x 10 and (240, 160) starts the invitation; the
		// friend must receive variant 10.
		tap(370, 532);
		tap(240, 160);
		assertEquals("standard 10 x 10, force jump and long move", 10, friend.acceptInvitation());
		// Long.MAX_VALUE as the friend's draw makes the local player move second, so the scene
		// starts in Thinking.
		friend.send(draw(Long.MAX_VALUE));
		run(0.5f);
		assertEquals(10, board().ROWS);
		assertFalse(Settings.playerFirst);
		assertEquals(GameScene.GameState.Thinking, state());
	}

	@Test
	public void seeInvitationsTakesTheInvitersVariant() {
		Opponent friend = online("Friend");
		tap(159, 271);
		// With no invitation waiting, the invitations button joins nothing.
		assertFalse("an empty inbox", game.isStatusJoined);
		friend.invite(29); // Giveaway 10 x 10, long move and greedy jump
		tap(159, 271);
		friend.send(draw(Long.MAX_VALUE));
		run(0.5f);
		assertEquals(Settings.Mode.SUAP, Settings.mode);
		assertEquals(10, board().ROWS);
		assertFalse(Settings.forceJump);
		assertTrue(Settings.greedyJump);

		arrange(new int[] { 5, 5, 2 }, new int[] { 4, 4, 1 }, new int[] { 2, 2, 1 }, new int[] { 8, 0, 1 });
		// The friend's double jump comes in its own coordinates and is mirrored on 10 x 10 as 9 -
		// row, 9 - col. So (4,4) -> (6,6) -> (8,8) becomes (5,5) -> (3,3) -> (1,1), taking red on
		// (4,4) and (2,2).
		friend.send(new byte[] { 'M', 4, 4, 6, 6, 6, 6, 8, 8 });
		run(2);
		assertEquals("both legs mirrored", PieceType.PLAYER_2_NORMAL, board().pieceAt(1, 1));
		assertEquals(PieceType.EMPTY_SQUARE, board().pieceAt(2, 2));
		assertEquals(GameScene.GameState.Running, state());
	}

	@Test
	public void opponentLeftOnTheirTurnGoesOnAgainstTheComputer() {
		Opponent rival = quickMatch();
		move(2, 2, 3, 3);
		// The opponent leaves on their turn: the game becomes ONE_PLAYER with the LEFT dialog, and
		// 47 seconds later no online timeout has replaced that dialog.
		rival.leave();
		run(0.1f);
		assertEquals(GameDialogSprite.DialogType.LEFT, dialog());
		assertEquals(Settings.GameType.ONE_PLAYER, Settings.gameType);
		run(47);
		assertEquals("no online timeout", GameDialogSprite.DialogType.LEFT, dialog());
		// (190, 506) on the LEFT dialog goes on, and the computer replies in the opponent's place.
		tap(190, 506);
		runUntil("the computer's reply", () -> state() == GameScene.GameState.Running, 20);
	}

	@Test
	public void opponentDisconnectedAndNoLeavesForTheMenu() {
		Opponent rival = quickMatch();
		// After a disconnect, (290, 506) on the DISCONNECT dialog returns to the main menu.
		rival.disconnect();
		run(0.1f);
		assertEquals(GameDialogSprite.DialogType.DISCONNECT, dialog());
		tap(290, 506);
		run(0.5f);
		assertTrue(scene() instanceof MainMenuScene);
	}
}
