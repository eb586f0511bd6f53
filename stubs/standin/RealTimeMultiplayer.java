// Stand-in for Google Play Games real-time multiplayer, which can't be had here: a room of two
// players in this process. The local player (the activity) auto-matches by variant, invites the
// player the picker returns, takes an invitation from the inbox, sends reliable messages and
// leaves; Opponent is the other player's device, driven by a test. It makes no moves of its own:
// the other side's moves are what Opponent sends. Callbacks reach the activity on the main thread.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMultiplayer {

	public interface RoomListener {
		void onRoomConnected(String playerName, String opponentName);

		void onMessageReceived(byte[] message);

		void onPeerLeft();

		void onDisconnected();
	}

	public static class Invitation {
		public final int variant;

		Invitation(int variant) {
			this.variant = variant;
		}
	}

	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private RoomListener listener;
	private String playerName;
	private Opponent opponent;
	private Integer autoMatchVariant;
	private Invitation inbox;
	private boolean connected;

	/**
	 * The other player's device comes online under that name.
	 */
	public Opponent connectOpponent(String name) {
		opponent = new Opponent(name);
		return opponent;
	}

	/**
	 * Waits for an opponent auto-matching with the same variant, or meets one already waiting.
	 */
	public void autoMatch(String playerName, int variant, RoomListener listener) {
		join(playerName, listener);
		autoMatchVariant = variant;
		if (opponent != null && opponent.autoMatchVariant != null && opponent.autoMatchVariant == variant)
			connect();
	}

	/**
	 * The player to invite, or null when nobody is online.
	 */
	public String pickPlayer() {
		return opponent == null ? null : opponent.name;
	}

	/**
	 * Invites the player the picker returns.
	 */
	public void invite(String playerName, int variant, RoomListener listener) {
		join(playerName, listener);
		opponent.invitation = new Invitation(variant);
	}

	/**
	 * The invitation waiting for the local player, taken out of the inbox, or null.
	 */
	public Invitation takeInvitation() {
		Invitation invitation = inbox;
		inbox = null;
		return invitation;
	}

	/**
	 * Accepts the invitation taken from the inbox.
	 */
	public void accept(String playerName, RoomListener listener) {
		join(playerName, listener);
		connect();
	}

	public void sendReliable(byte[] message) {
		if (connected)
			opponent.received.add(message);
	}

	public void leave() {
		if (connected)
			opponent.peerLeft = true;
		connected = false;
		listener = null;
		autoMatchVariant = null;
	}

	private void join(String playerName, RoomListener listener) {
		this.playerName = playerName;
		this.listener = listener;
	}

	private void connect() {
		connected = true;
		opponent.autoMatchVariant = null;
		autoMatchVariant = null;
		post(() -> listener.onRoomConnected(playerName, opponent.name));
	}

	/**
	 * Runs the callback on the main thread unless the local player has left the room meanwhile.
	 */
	private void post(final Runnable callback) {
		final RoomListener current = listener;
		mainThread.post(() -> {
			if (listener == current && current != null)
				callback.run();
		});
	}

	/**
	 * The other player's device.
	 */
	public class Opponent {
		/**
		 * The messages from the local player, and whether the local player has left the room.
		 */
		public final List<byte[]> received = new ArrayList<byte[]>();
		public boolean peerLeft;
		final String name;
		Invitation invitation;
		Integer autoMatchVariant;

		Opponent(String name) {
			this.name = name;
		}

		public void joinAutoMatch(int variant) {
			autoMatchVariant = variant;
			if (RealTimeMultiplayer.this.autoMatchVariant != null && RealTimeMultiplayer.this.autoMatchVariant == variant)
				connect();
		}

		/**
		 * Puts an invitation with that variant in the local player's inbox.
		 */
		public void invite(int variant) {
			inbox = new Invitation(variant);
		}

		/**
		 * Accepts the local player's invitation and returns its variant.
		 */
		public int acceptInvitation() {
			connect();
			return invitation.variant;
		}

		public void send(final byte[] message) {
			if (connected)
				post(() -> listener.onMessageReceived(message));
		}

		public void leave() {
			if (connected)
				post(() -> listener.onPeerLeft());
			connected = false;
		}

		public void disconnect() {
			if (connected)
				post(() -> listener.onDisconnected());
			connected = false;
		}
	}
}
