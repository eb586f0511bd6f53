/*
 * A singleton that owns the game's scenes, switches the engine between them and tracks the current
 * scene and its type. Each create method builds a new scene or reuses one, makes it current
 * through setScene, starts its fade animation and sets banner and rectangle ad visibility on the
 * activity. createSplashScene has to run first, because createMenuScene with isNew true disposes
 * the splash scene.
 */
package com.ralranex.game.damhaji;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {
	public enum SceneType{
	    SCENE_SPLASH,
	    SCENE_MENU,
	    SCENE_GAME,
	    SCENE_LOADING,
	    SCENE_STAT,
	    SCENE_OPTION,
	    SCENE_HELP,
	}
	
	private BaseScene splashScene;
	private BaseScene menuScene;
	private BaseScene gameScene;
	private BaseScene loadingScene;
	private BaseScene statScene;
	private BaseScene optionScene;
	private BaseScene helpScene;
	/**
	 * This is read from ResourcesManager when INSTANCE is constructed at class initialization; if
	 * no engine is set by then, the field stays null.
	 */
	private Engine engine = ResourcesManager.getInstance().engine;
	
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;
	private BaseScene currentScene;
	
	private static final SceneManager INSTANCE = new SceneManager();
	
	public void setScene(BaseScene scene){
		// A NullPointerException from any step is swallowed. With a null scene, for example,
		// currentScene may become null while currentSceneType keeps its previous value.
		try{
			engine.setScene(scene);
			currentScene = scene;
			currentSceneType = scene.getSceneType();
		}catch(NullPointerException e){
			
		}
	}//setScene
	
	/**
	 * Picks the stored field for the type and delegates to setScene(BaseScene). A scene that was
	 * never created is passed as null and falls into the catch above.
	 */
	public void setScene(SceneType sceneType){
		switch (sceneType){
			case SCENE_MENU:
				setScene(menuScene);
				break;
			case SCENE_SPLASH:
				setScene(splashScene);
				break;
			case SCENE_LOADING:
				setScene(loadingScene);
				break;
			case SCENE_STAT:
				setScene(statScene);
				break;
			case SCENE_OPTION:
				setScene(optionScene);
				break;
			case SCENE_HELP:
				setScene(helpScene);
				break;
			case SCENE_GAME:
				setScene(gameScene);
				break;
			default:
				break;
		}
	}//setScene
	
	public static SceneManager getInstance(){
	    return INSTANCE;
	}//getInstance
	
	public SceneType getCurrentSceneType(){
	    return currentSceneType;
	}//getCurrentSceneType
	
	public BaseScene getCurrentScene(){
	    return currentScene;
	}//getCurrentScene
	
	/**
	 * This sets currentScene directly and hands the scene to the engine callback instead of
	 * calling setScene, so currentSceneType keeps its initial SCENE_SPLASH value.
	 */
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback){
		splashScene = new SplashScene();
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}//createSplashScene

	private void disposeSplashScene(){
		ResourcesManager.getInstance().unloadSplashScreen();
		splashScene.disposeScene();
		splashScene = null;
	}//disposeSplashScene
	
	/**
	 * Both branches create a new MainMenuScene. With isNew false, the fade lasts 0.2 s and the
	 * banner appears at once. With isNew true, which is the first entry from the splash, the fade
	 * lasts 1.2 s, the splash is disposed and the banner appears after 2 s.
	 */
	public void createMenuScene(boolean isNew, boolean isPlayingOnline) {
		ResourcesManager.getInstance().activity.setAdRectViewVisibility(false);
		if(!isNew) {
			ResourcesManager.getInstance().activity.setAdViewVisibility(true);
			menuScene = new MainMenuScene(isPlayingOnline);
			SceneManager.getInstance().setScene(menuScene);
			menuScene.animateFadeOut(0.2f);
			return;
		}//if
		
		menuScene = new MainMenuScene(isPlayingOnline);
		SceneManager.getInstance().setScene(menuScene);
		menuScene.animateFadeOut(1.2f);
		// The splash is disposed only after the menu has become the engine's scene, so the engine
		// no longer shows it when its resources are unloaded.
		disposeSplashScene();
		if(engine != null) {
			// The timer unregisters itself, so the banner is turned on once.
			engine.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					engine.unregisterUpdateHandler(pTimerHandler);
					ResourcesManager.getInstance().activity.setAdViewVisibility(true);
				}
			}));
		} else ResourcesManager.getInstance().activity.setAdViewVisibility(true);
	}//createMenuScene

	public void createGameScene(){
		ResourcesManager.getInstance().activity.setAdRectViewVisibility(false);
		// The banner shows only in online games.
		if(Settings.gameType == Settings.GameType.ONLINE)
			ResourcesManager.getInstance().activity.setAdViewVisibility(true);
		else ResourcesManager.getInstance().activity.setAdViewVisibility(false);
		
		gameScene = new GameScene();
		getInstance().setScene(gameScene);
		gameScene.animateFadeOut(0.2f);
	}//createGameScene
	
	/**
	 * With isNew false, the existing optionScene is reused. That needs an earlier call with isNew
	 * true; otherwise optionScene is null and animateFadeOut throws.
	 */
	public void createOptionScene(boolean isNew) {
		ResourcesManager.getInstance().activity.setAdRectViewVisibility(false);
		ResourcesManager.getInstance().activity.setAdViewVisibility(true);
		if(!isNew) {
			getInstance().setScene(optionScene);
			optionScene.animateFadeOut(0.2f);
			return;
		}//if
		optionScene = new OptionScene();
		getInstance().setScene(optionScene);
		optionScene.animateFadeOut(0.2f);
	}//createOptionScene
	
}
