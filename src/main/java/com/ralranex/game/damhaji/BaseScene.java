/*
 * Common base for game scenes. The constructor copies the engine, activity, vertex buffer manager
 * and camera from the ResourcesManager singleton, then calls createScene. Each subclass implements
 * createScene along with back-key handling, its scene type, disposal and a fade-out.
 */
package com.ralranex.game.damhaji;

import android.app.Activity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene{

	protected ResourcesManager resourcesManager;
	protected Engine engine;
	protected Activity activity;
	protected VertexBufferObjectManager vbom;
	protected Camera camera;
	protected Sprite mainSprite;
	protected Rectangle rectFadeOut= Utility.makeColoredRectangle(240.0f, 400.0f, 0,0, 0, ResourcesManager.getInstance().vbom);
	
	public BaseScene(){
		this.resourcesManager=ResourcesManager.getInstance();
		this.engine=resourcesManager.engine;
		this.activity=resourcesManager.activity;
		this.vbom=resourcesManager.vbom;
		this.camera=resourcesManager.camera;
		// This runs before the subclass's own field initializers and constructor body, so any
		// subclass field with an initializer is assigned again after createScene.
		createScene();
	}
	
	public abstract void createScene();
	public abstract void onBackKeyPressed();
	public abstract SceneManager.SceneType getSceneType();
	public abstract void disposeScene();
	
	public abstract void animateFadeOut(float screen_time);
}
