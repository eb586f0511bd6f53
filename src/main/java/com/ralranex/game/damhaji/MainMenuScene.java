/*
 * Builds the start screen: a background sprite, a main menu of three buttons, a row of four small
 * buttons attached as its child scene, a sign-in dialog, and an online multiplayer menu. Every
 * menu click reaches onMenuItemClicked, which either sets the game type and opens the option scene
 * or forwards the item ID to the activity. Two flags record whether the sign-in dialog or the
 * online menu is up; while either is, the main menu's touch areas are cleared, and the back key
 * closes that overlay instead of saving settings and finishing.
 */
package com.ralranex.game.damhaji;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseQuadIn;

public class MainMenuScene extends BaseScene implements
		MenuScene.IOnMenuItemClickListener {
	private MenuScene smallMenuScene;
	private MenuScene mainMenuScene;
	private SignInDialogSprite signInDialog;
	private RealTimeMultiplayerMenuSprite rtMultiplayerMenu;

	boolean isSignInDialogShowed;
	boolean isRTMultiplayerMenuShowed;

	/**
	 * Menu item IDs; onMenuItemClicked switches on them, so each menu item must be created with
	 * one of these values.
	 */
	static final int mONE_PLAYER = 0;
	static final int mTWO_PLAYER = 1;
	static final int mHELP = 2;
	static final int mONLINE = 3;
	static final int mFACEBOOK = 4;
	static final int mTWITTER = 5;
	static final int mTOP_APPS = 6;

	/**
	 * showRTM() reads mainMenuScene and smallMenuScene, so both must already be built when this
	 * runs with isPlayingOnline true.
	 */
	public MainMenuScene(boolean isPlayingOnline) {
		if(isPlayingOnline){
			showRTM();
		}
	}
	
	/**
	 * Moves the main menu 400 px left and clears its touch areas, so the hidden buttons cannot be
	 * hit, and shows the online menu on the small menu, which stays in place.
	 * registerTouchArea() restores them.
	 */
	private void showRTM() {
		mainMenuScene.setPosition(-400, -60);
		isRTMultiplayerMenuShowed = true;
		unregisterTouchArea();
		rtMultiplayerMenu = new RealTimeMultiplayerMenuSprite(this, smallMenuScene, 0, 0, vbom);
		rtMultiplayerMenu.display();
	}

	/**
	 * Called by the online menu after signing out: the main menu comes back.
	 */
	public void closeRTMultiplayerMenu() {
		// rtMultiplayerMenu is only created in showRTM(), so this must follow a showRTM() call.
		rtMultiplayerMenu.close();
		mainMenuScene.setPosition(0, -60);
		registerTouchArea();
		isRTMultiplayerMenuShowed = false;
	}

	private void createBackground() {
		mainSprite = new Sprite(240, 400, Assets.mMainmenu, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(mainSprite);
	}

	private void createMainMenu() {
		// The main menu sits 60 px lower than the scene origin; closeRTMultiplayerMenu() moves it
		// back to this same (0, -60).
		mainMenuScene = new MenuScene(camera);
		mainMenuScene.setPosition(0, -60);

		final IMenuItem onePlayerGameButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mONE_PLAYER, Assets.mOneplayer_button, vbom),
				0.8f, 0.9f);
		final IMenuItem twoPlayerGameButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mTWO_PLAYER, Assets.mTwoplayer_button, vbom),
				0.8f, 0.9f);
		final IMenuItem helpButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mONLINE, Assets.mHelp_button, vbom), 0.8f,
				0.9f);

		mainMenuScene.addMenuItem(onePlayerGameButton);
		mainMenuScene.addMenuItem(twoPlayerGameButton);
		mainMenuScene.addMenuItem(helpButton);

		mainMenuScene.buildAnimations();
		mainMenuScene.setBackgroundEnabled(false);
		mainMenuScene.setOnMenuItemClickListener(this);
		setChildScene(mainMenuScene);

		smallMenuScene = new MenuScene(camera);
		// buildAnimations() lays the items out first; the setPosition calls after it override that
		// layout with a horizontal row 48 px apart at x = 0, 48, 96, 144, and the offset centre of
		// 72 is the midpoint of that row.
		smallMenuScene.setPosition(168, 150);

		final IMenuItem playButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mHELP, Assets.sbPlay, vbom), 1.0f, 0.8f);
		final IMenuItem faceBookButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mFACEBOOK, Assets.sbFacebook, vbom), 1.0f,
				0.8f);
		final IMenuItem twitterButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mTWITTER, Assets.sbTwitter, vbom), 1.0f,
				0.8f);
		final IMenuItem topAppsButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(mTOP_APPS, Assets.sbTop, vbom), 1.0f, 0.8f);

		smallMenuScene.addMenuItem(topAppsButton);
		smallMenuScene.addMenuItem(faceBookButton);
		smallMenuScene.addMenuItem(twitterButton);
		smallMenuScene.addMenuItem(playButton);

		smallMenuScene.setBackgroundEnabled(false);
		smallMenuScene.setOnMenuItemClickListener(this);
		smallMenuScene.buildAnimations();

		smallMenuScene.setOffsetCenter(72, 0);
		topAppsButton.setPosition(0, 0);
		faceBookButton.setPosition(48, 0);
		twitterButton.setPosition(96, 0);
		playButton.setPosition(144, 0);
		mainMenuScene.setChildScene(smallMenuScene);
	}

	@Override
	public void createScene() {
		createBackground();
		createMainMenu();
		// Needs smallMenuScene, so createMainMenu() must run before this.
		signInDialog = new SignInDialogSprite(MainMenuScene.this,smallMenuScene, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
	}

	@Override
	public void onBackKeyPressed() {
		// Back closes the sign-in dialog or the online menu first. Only when neither is showing
		// does it save settings and finish the activity.
		if(isSignInDialogShowed){
			closeSignInDialog();
		}else if(isRTMultiplayerMenuShowed){
			closeRTMultiplayerMenu();
		}else{
			Settings.save(resourcesManager.fileIO);
			ResourcesManager.getInstance().activity.finish();
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		if(Settings.soundEnabled)Assets.click.play();
		// The click sound plays for any item, including an unknown ID that returns false.
		switch (pMenuItem.getID()) {
		case mONE_PLAYER:
			// The game type is set before createOptionScene(true) so the new scene is built for
			// the chosen mode.
			Settings.gameType = Settings.GameType.ONE_PLAYER;
			SceneManager.getInstance().createOptionScene(true);
			return true;
		case mTWO_PLAYER:
			Settings.gameType = Settings.GameType.TWO_PLAYER;
			SceneManager.getInstance().createOptionScene(true);
			return true;
		case mHELP:
		case mONLINE:
		case mFACEBOOK:
		case mTWITTER:
		case mTOP_APPS:
			// The remaining IDs are not handled here; the activity receives the raw ID and decides
			// what to do.
			ResourcesManager.getInstance().activity.onMainMenuClicked(pMenuItem.getID());
			return true;
		default:
			return false;
		}
	}

	@Override
	public void animateFadeOut(float dt) {
		// Reuses rectFadeOut, shown fully opaque at (72, 250) in smallMenuScene's coordinates; it
		// is detached first because it may still hang from another parent. After dt seconds it
		// fades out over 0.5 s, and the timer unregisters itself so it fires once.
		this.clearEntityModifiers();
		rectFadeOut.detachSelf();
		rectFadeOut.setAlpha(1.0f);
		rectFadeOut.setPosition(72, 250);
		smallMenuScene.attachChild(rectFadeOut);
		engine.registerUpdateHandler(new TimerHandler(dt,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						engine.unregisterUpdateHandler(pTimerHandler);
						rectFadeOut.registerEntityModifier(new FadeOutModifier(
								0.5f, EaseQuadIn.getInstance()));
					}
				}));
	}
	
	private void registerTouchArea() {
		// Re-registers every main menu item, undoing unregisterTouchArea(); smallMenuScene's touch
		// areas are never touched by either helper.
		ArrayList<IMenuItem> menuItems = mainMenuScene.getMenuItems();
        for (int i = 0; i < menuItems.size(); i++) {
            mainMenuScene.registerTouchArea(menuItems.get(i));
        }
	}

	private void unregisterTouchArea() {
		mainMenuScene.clearTouchAreas();
	}

	/**
	 * While the dialog shows, the main menu buttons are untouchable.
	 */
	public void displaySignInDialog() {
		signInDialog.display();
		isSignInDialogShowed = true;
		unregisterTouchArea();
	}

	public void closeSignInDialog() {
		signInDialog.close();
		isSignInDialogShowed = false;
		registerTouchArea();
	}
}
