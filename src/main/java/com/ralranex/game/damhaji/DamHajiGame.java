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

/**
 * The game's activity: engine options, creation of the scenes, the back key, ads, sign-in and
 * scores.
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

	public void onRTMultiPlayerMenuClick() {
	}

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
