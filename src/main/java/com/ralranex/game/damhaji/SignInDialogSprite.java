/*
 * A sign-in prompt: a 320x200 box with a close button, a sign-in button and a fixed message, over
 * a half-transparent black backdrop. display() registers the buttons with the host entity, which
 * must be a MenuScene because of the casts. It then moves the box from its current position to
 * 72,250, scales it in and fades in the backdrop. close() reverses these animations and detaches
 * both entities after 0.3 seconds. The sign-in button also calls activity.signIn() 0.3 seconds
 * after release.
 */
package com.ralranex.game.damhaji;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

/**
 * Dialog asking the player to sign in. The close button and the sign-in button both end in
 * menuScene.closeSignInDialog().
 */
public class SignInDialogSprite extends Sprite {
	private MainMenuScene menuScene;
	private Entity scene;
	private Sprite closeButtonSprite;
    private Sprite signInButtonSprite;
    private Text dialogText;
	
	private Rectangle rectFadeDialog;
	
	public SignInDialogSprite(MainMenuScene menuScene, Entity scene, final VertexBufferObjectManager pSpriteVertexBufferObject) {
		// The box starts at 0,0 and display() moves it to 72,250.
		super(0, 0, 320, 200, Assets.dialogbox, pSpriteVertexBufferObject);
		this.menuScene = menuScene;
		this.scene = scene;
		// The backdrop sits at 72,250, the point where display() brings the box, and it is
		// attached to the host entity next to the box.
		rectFadeDialog = new Rectangle(72, 250, 480, 800, pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			
		};
		rectFadeDialog.setColor(Color.BLACK);
		rectFadeDialog.setAlpha(0.5f);
		
		closeButtonSprite = new Sprite(305, 185, Assets.close, pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pSceneTouchEvent.isActionDown()) {
					if(Settings.soundEnabled) Assets.click.play();
					// This button grows to 1.2 while pressed, and the sign-in button grows to 1.1.
					setScale(1.2f);
				} else if(pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					menuScene.closeSignInDialog();
				}

				return true;
			}
		};
		
		signInButtonSprite = new Sprite(150, 50, Assets.google_signin, pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pSceneTouchEvent.isActionDown()) {
					if(Settings.soundEnabled) Assets.click.play();
					setScale(1.1f);
				} else if(pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					menuScene.closeSignInDialog();
					// A TimerHandler built without auto-reset fires once, so signIn() runs a
					// single time 0.3 s after release.
					scene.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
						public void onTimePassed(final TimerHandler pTimerHandler) {
							ResourcesManager.getInstance().activity.signIn();
						}
					}));
				}

				return true;
			}
		};
		
		attachChild(closeButtonSprite);
		attachChild(signInButtonSprite);
        
        // 66 is the Text capacity, and the three-line message is exactly 66 characters with its
        // two newlines.
        dialogText = new Text(160, 120, Assets.mFont, "Sign in with Google account\nto enable real-time\nonline multiplayer", 66, new TextOptions(HorizontalAlign.CENTER), pSpriteVertexBufferObject);
		dialogText.setScale(1f);
		
		attachChild(dialogText);
	}//constructor
	
	public void display() {
		// Button scales are reset in case an earlier press left one enlarged.
		closeButtonSprite.setScale(1f);
		signInButtonSprite.setScale(1f);
		((MenuScene)scene).registerTouchArea(closeButtonSprite);
		((MenuScene)scene).registerTouchArea(signInButtonSprite);
		
		// Scaling from 0 and moving to 72,250 both take 0.5 s, so the box grows while it travels;
		// the back-out ease makes the move overshoot slightly before it settles.
		registerEntityModifier(new ScaleModifier(0.5f, 0.0f, 1f));
		registerEntityModifier(new MoveModifier(0.5f, getX(), getY(), 72, 250, EaseBackOut.getInstance()));
		rectFadeDialog.registerEntityModifier(new AlphaModifier(0.3f, 0.0f, 0.6f, EaseQuadIn.getInstance()));
		// Detaching first lets display() run again without attaching either entity twice; z-index
		// 1 and the sort lift both above default-index children.
		rectFadeDialog.detachSelf();
		detachSelf();
		scene.attachChild(rectFadeDialog);
		scene.attachChild(this);
		
		rectFadeDialog.setZIndex(1);
		setZIndex(1);
		scene.sortChildren();
	}//display
	
	public void close() {
		((MenuScene)scene).unregisterTouchArea(closeButtonSprite);
		((MenuScene)scene).unregisterTouchArea(signInButtonSprite);
		rectFadeDialog.registerEntityModifier(new AlphaModifier(0.3f, 0.6f, 0.0f, EaseQuadOut.getInstance()));
		// The scale, the move back to 0,0 and the backdrop fade each take 0.3 s, equal to the
		// timer delay below, so detaching happens after all three end.
		registerEntityModifier(new ScaleModifier(0.3f, 1f, 0f));
		registerEntityModifier(new MoveModifier(0.3f, getX(), getY(), 0, 0, EaseBackIn.getInstance()));
		
		scene.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The handler removes itself, so detaching happens once.
				scene.unregisterUpdateHandler(pTimerHandler);
				scene.detachChild(SignInDialogSprite.this);
				scene.detachChild(rectFadeDialog);
			}
		}));
	}//close
}
