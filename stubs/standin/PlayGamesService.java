// Stand-in for Google Play Games sign-in and leaderboards, which can't be reached here. It signs
// in at once as a local player, signs out, and keeps the best score submitted to each leaderboard
// in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

public class PlayGamesService {

	public interface SignInListener {
		void onSignedIn(String displayName);
	}

	private String playerName;
	private final Map<String, Long> bestScores = new HashMap<String, Long>();

	public void signIn(SignInListener listener) {
		playerName = "Local Player";
		listener.onSignedIn(playerName);
	}

	public void signOut() {
		playerName = null;
	}

	public boolean isSignedIn() {
		return playerName != null;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best)
			bestScores.put(leaderboardId, score);
	}

	public long getBestScore(String leaderboardId) {
		Long best = bestScores.get(leaderboardId);
		return best == null ? 0 : best;
	}
}
