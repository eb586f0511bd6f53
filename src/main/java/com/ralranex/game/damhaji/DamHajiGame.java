package com.ralranex.game.damhaji;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import standin.AdService;
import standin.PlayGamesService;
import standin.RealTimeMultiplayer;

/**
 * The game's activity: engine options, creation of the scenes, the back key, ads, sign-in,
 * scores and the online matches' rooms.
 */
public class DamHajiGame extends BaseGameActivity {

	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;
	private static final String LEADERBOARD_ONLINE = "leaderboard_online";
	private static final String LEADERBOARD_OFFLINE = "leaderboard_offline";

	/**
	 * Centre y of the game's dialogs, high enough that a 200 px dialog stays clear of the
	 * rectangle ad shown under it.
	 */
	public int yPos = 560;
	public GameScene gameScene;
	public boolean isStatusJoined;

	private Camera camera;
	private TextView adView, adRectView;
	AdService.FullScreenAd interstitialAd = new AdService.FullScreenAd();
	AdService.FullScreenAd interstitialAd2 = new AdService.FullScreenAd();
	AdService.FullScreenAd rewardedVideoAd = new AdService.FullScreenAd();
	PlayGamesService playGames = new PlayGamesService();
	RealTimeMultiplayer realTime = new RealTimeMultiplayer();
	/**
	 * Both players' names in the current room, shown on the online game's panels.
	 */
	String playerName, opponentName;
	private long firstMoveDraw;
	private boolean isRematchReady, isOpponentRematchReady;
	private final Random random = new Random();

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	/**
	 * The banner lies over the top of the render view and the rectangle ad over its lower half;
	 * both start hidden.
	 */
	@Override
	protected void onSetContentView() {
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mRenderSurfaceView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		adView = AdService.createAdView(this, "Ad");
		layout.addView(adView, new FrameLayout.LayoutParams((int) (320 * density),
				(int) (50 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		adRectView = AdService.createAdView(this, "Ad");
		layout.addView(adRectView, new FrameLayout.LayoutParams((int) (300 * density),
				(int) (250 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		adView.setVisibility(TextView.GONE);
		adRectView.setVisibility(TextView.GONE);
		setContentView(layout);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		ResourcesManager.getInstance().loadSplashScreen();
		interstitialAd.load();
		rewardedVideoAd.load();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	/**
	 * The splash shows for two seconds before the main resources load and the menu replaces it.
	 */
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadMainResources();
				SceneManager.getInstance().createMenuScene(true, false);
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			runOnUpdateThread(new Runnable() {
				public void run() {
					// In a room (an online game, or waiting for one) back leaves it for the main
					// menu with the online menu.
					if (isStatusJoined) {
						leaveRoom();
						SceneManager.getInstance().createMenuScene(false, true);
					} else
						SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void makeToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(DamHajiGame.this, text, duration).show();
			}
		});
	}

	public void alert(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(DamHajiGame.this).setMessage(message)
						.setPositiveButton("OK", null).show();
			}
		});
	}

	public void onMainMenuClicked(int id) {
		switch (id) {
		case MainMenuScene.mHELP:
			openPage(R.string.url_help);
			break;
		case MainMenuScene.mFACEBOOK:
			openPage(R.string.url_facebook);
			break;
		case MainMenuScene.mTWITTER:
			openPage(R.string.url_twitter);
			break;
		case MainMenuScene.mTOP_APPS:
			openPage(R.string.url_top_apps);
			break;
		case MainMenuScene.mONLINE:
			if (playGames.isSignedIn())
				SceneManager.getInstance().createMenuScene(false, true);
			else
				((MainMenuScene) SceneManager.getInstance().getCurrentScene()).displaySignInDialog();
			break;
		default:
			break;
		}
	}

	private void openPage(int urlId) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
	}

	/**
	 * Started by the sign-in dialog; once signed in the main menu comes back with the online menu.
	 */
	public void signIn() {
		playGames.signIn(new PlayGamesService.SignInListener() {
			public void onSignedIn(String displayName) {
				runOnUpdateThread(new Runnable() {
					public void run() {
						SceneManager.getInstance().createMenuScene(false, true);
					}
				});
			}
		});
	}

	public void signOut() {
		playGames.signOut();
	}

	/**
	 * Adds this win's score to the player's running total, kept in the preferences, and submits
	 * the total to the online or the offline leaderboard.
	 */
	public void submitScoreGPGS(boolean online) {
		if (!playGames.isSignedIn())
			return;
		String leaderboardId = online ? LEADERBOARD_ONLINE : LEADERBOARD_OFFLINE;
		SharedPreferences preferences = ResourcesManager.getInstance().fileIO.getPreferences();
		long total = preferences.getLong(leaderboardId, 0) + Utility.getScore();
		preferences.edit().putLong(leaderboardId, total).commit();
		playGames.submitScore(leaderboardId, total);
	}

	/**
	 * Joins a room by the online menu's choice: a quick match or an invitation with this game's
	 * variant, or the invitation in the inbox with the inviter's variant. Nobody to invite or no
	 * invitation does nothing.
	 */
	public void onRTMultiPlayerMenuClick() {
		switch (RealTimeMultiplayerMenuSprite.CURRENT_MENU) {
		case QUICK_MATCH:
			realTime.autoMatch(playGames.getPlayerName(), Utility.getVariant(), roomListener);
			break;
		case INVITE_FRIEND:
			if (realTime.pickPlayer() == null)
				return;
			realTime.invite(playGames.getPlayerName(), Utility.getVariant(), roomListener);
			break;
		case SEE_INVITATION:
			RealTimeMultiplayer.Invitation invitation = realTime.takeInvitation();
			if (invitation == null)
				return;
			Utility.decodeVariant(invitation.variant);
			realTime.accept(playGames.getPlayerName(), roomListener);
			break;
		}
		isStatusJoined = true;
	}

	private void leaveRoom() {
		realTime.leave();
		isStatusJoined = false;
	}

	/**
	 * Each side sends a random number; the larger moves first, and equal ones are drawn again.
	 */
	private void drawFirstMove() {
		firstMoveDraw = random.nextLong();
		byte[] message = new byte[9];
		message[0] = 'F';
		System.arraycopy(Utility.longToBytes(firstMoveDraw), 0, message, 1, 8);
		realTime.sendReliable(message);
	}

	/**
	 * The legs of the local player's turn, in its own coordinates, four bytes a leg.
	 */
	public void sendMoves(ArrayList<Move> moves) {
		byte[] message = new byte[1 + 4 * moves.size()];
		message[0] = 'M';
		for (int i = 0; i < moves.size(); i++) {
			Move move = moves.get(i);
			message[1 + 4 * i] = (byte) move.fromRow;
			message[2 + 4 * i] = (byte) move.fromCol;
			message[3 + 4 * i] = (byte) move.toRow;
			message[4 + 4 * i] = (byte) move.toCol;
		}
		realTime.sendReliable(message);
	}

	/**
	 * The local player wants a rematch; it starts once the opponent wants one too.
	 */
	public void sendRematchReady() {
		isRematchReady = true;
		realTime.sendReliable(new byte[] { 'R' });
		startRematch();
	}

	private void startRematch() {
		if (isRematchReady && isOpponentRematchReady) {
			isRematchReady = isOpponentRematchReady = false;
			gameScene.onUpdateReady();
		}
	}

	/**
	 * When the opponent goes, the game in progress goes on against the computer.
	 */
	private void continueOffline(boolean disconnected) {
		leaveRoom();
		if (SceneManager.getInstance().getCurrentScene() != gameScene)
			return;
		Settings.gameType = Settings.GameType.ONE_PLAYER;
		gameScene.isJustContinuedFromOnline = true;
		if (disconnected)
			gameScene.onOpponentDisconnect();
		else
			gameScene.onOpponentLeft();
	}

	private final RealTimeMultiplayer.RoomListener roomListener = new RealTimeMultiplayer.RoomListener() {
		public void onRoomConnected(String playerName, String opponentName) {
			DamHajiGame.this.playerName = playerName;
			DamHajiGame.this.opponentName = opponentName;
			isRematchReady = isOpponentRematchReady = false;
			drawFirstMove();
		}

		public void onMessageReceived(byte[] message) {
			switch (message[0]) {
			case 'F':
				long draw = Utility.bytesToLong(Arrays.copyOfRange(message, 1, 9));
				if (draw == firstMoveDraw) {
					drawFirstMove();
					break;
				}
				Settings.playerFirst = firstMoveDraw > draw;
				SceneManager.getInstance().createGameScene();
				gameScene.onUpdateReady();
				break;
			case 'M':
				ArrayList<Move> moves = new ArrayList<Move>();
				for (int i = 1; i + 3 < message.length; i += 4)
					moves.add(new Move(message[i], message[i + 1], message[i + 2], message[i + 3]));
				gameScene.opponentMove(moves);
				break;
			case 'R':
				isOpponentRematchReady = true;
				startRematch();
				break;
			default:
				break;
			}
		}

		public void onPeerLeft() {
			continueOffline(false);
		}

		public void onDisconnected() {
			continueOffline(true);
		}
	};

	public void LogEvent(String category, String action, String label, long value) {
		Log.i("DamHajiGame", category + " / " + action + " / " + label + " / " + value);
	}

	public void setAdViewVisibility(final boolean visible) {
		setVisibility(adView, visible);
	}

	public void setAdRectViewVisibility(final boolean visible) {
		setVisibility(adRectView, visible);
	}

	private void setVisibility(final TextView view, final boolean visible) {
		runOnUiThread(new Runnable() {
			public void run() {
				view.setVisibility(visible ? TextView.VISIBLE : TextView.GONE);
			}
		});
	}

	public void showInterstitial() {
		showAd(interstitialAd, null, true);
	}

	public void loadInterstitial2() {
		interstitialAd2.load();
	}

	public void showInterstitial2() {
		showAd(interstitialAd2, null, false);
	}

	public boolean getIsRewardedAdLoaded() {
		return rewardedVideoAd.isLoaded();
	}

	/**
	 * The reward, an extra undo, reaches the game on the engine's thread.
	 */
	public void showVideoAds() {
		showAd(rewardedVideoAd, new Runnable() {
			public void run() {
				runOnUpdateThread(new Runnable() {
					public void run() {
						gameScene.setExtraUndo();
					}
				});
			}
		}, true);
	}

	private void showAd(final AdService.FullScreenAd ad, final Runnable onReward, final boolean reload) {
		runOnUiThread(new Runnable() {
			public void run() {
				ad.show(onReward, new Runnable() {
					public void run() {
						if (reload)
							ad.load();
					}
				});
			}
		});
	}
}
