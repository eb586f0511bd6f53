/*
 * Builds a scene holding one splash sprite, placed at the camera's centre and drawn with dithering
 * on. The back key and the fade-out do nothing here, and disposing the scene detaches the sprite.
 */
package com.ralranex.game.damhaji;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

/**
 * The splash image at the camera's centre, shown while the main resources load.
 */
public class SplashScene extends BaseScene {
	private Sprite splash;

	@Override
	public void createScene() {
		splash = new Sprite(camera.getCenterX(), camera.getCenterY(), Assets.mSplash, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		// createScene must have run first, or splash is still null here.
		splash.detachSelf();
	}

	@Override
	public void animateFadeOut(float screen_time) {
	}
}
