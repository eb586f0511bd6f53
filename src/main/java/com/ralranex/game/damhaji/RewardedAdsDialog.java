/*
 * A modal dialog sprite that offers the player a video ad in exchange for an extra undo, drawn
 * over a half-transparent black backdrop. display() registers the two buttons as touch areas on
 * the GameScene, fades in the backdrop, scales the box up and, outside online games, shows the
 * rectangle ad view. Both buttons call close(), which hides that ad view, removes the touch areas
 * and plays the exit animations. After 0.3 seconds close() detaches both entities and calls
 * scene.closeDialogBox(true); the yes button also asks the activity to show video ads.
 */
package com.ralranex.game.damhaji;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.ease.EaseQuadIn;

public class RewardedAdsDialog extends Sprite{
	private GameScene scene;
	
	private Sprite yesButtonSprite;
    private Sprite noButtonSprite;
	private Text dialogText;
	
	private Rectangle rectFadeDialog;
	
	public RewardedAdsDialog(GameScene scene, final VertexBufferObjectManager pSpriteVertexBufferObject, int pY) {
		// The box is 320x200 at x 240, the same x as the centre of the 480-wide backdrop; pY sets
		// its height on screen.
		super(240, pY, 320, 200, Assets.dialogbox, pSpriteVertexBufferObject);
		this.scene = scene;
		// The backdrop is built once and reused on every display(). It is attached to the scene
		// next to the dialog, not as its child, so it can fade on its own and cover the full
		// 480x800 area around centre 240,400.
		rectFadeDialog = new Rectangle(240, 400, 480, 800, pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			
		};
		rectFadeDialog.setColor(Color.BLACK);
		rectFadeDialog.setAlpha(0.5f);
		
		yesButtonSprite = new Sprite(100, 46, Assets.yes, pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pSceneTouchEvent.isActionDown()) {
					if(Settings.soundEnabled) Assets.click.play();
					// The button shrinks to 0.8 while pressed; on release it returns to 1.
					setScale(0.8f);
				} else if(pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					// close() runs before showVideoAds, so the touch areas are already
					// unregistered and the exit animation has started when the ad is requested.
					close();
					ResourcesManager.getInstance().activity.showVideoAds();
				}

				// Returning true consumes every touch on the button, including moves, so the touch
				// does not reach areas underneath.
				return true;
			}
		};
		
		noButtonSprite = new Sprite(200, 46, Assets.no, pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if (pSceneTouchEvent.isActionDown()) {
					if(Settings.soundEnabled) Assets.click.play();
					setScale(0.8f);
				} else if(pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					close();
				}

				return true;
			}
		};
		
		attachChild(yesButtonSprite);
		attachChild(noButtonSprite);
        
        // 40 is the character capacity of the Text buffer, and this message is exactly 40
        // characters with the newline; a longer message needs a larger capacity.
        dialogText = new Text(160, 120, Assets.mFont, "Watch a video ad and earn\nan extra undo!", 40, new TextOptions(HorizontalAlign.CENTER), pSpriteVertexBufferObject);
		dialogText.setScale(1f);
		
		attachChild(dialogText);
	}//constructor
	
	public void display() {
		// The scales are reset in case a press left a button at 0.8 without a matching up event.
		yesButtonSprite.setScale(1f);
		noButtonSprite.setScale(1f);
		scene.registerTouchArea(yesButtonSprite);
		scene.registerTouchArea(noButtonSprite);
		
		// The backdrop fades from 0 to 0.6 over 0.3 s while the box scales from 0.5 to 1 over 0.2
		// s.
		rectFadeDialog.registerEntityModifier(new AlphaModifier(0.3f, 0.0f, 0.6f, EaseQuadIn.getInstance()));
		registerEntityModifier(new ScaleModifier(0.2f, 0.5f, 1f, EaseQuadIn.getInstance()));
		// Detaching first lets display() run again without attaching either entity twice. The
		// backdrop is attached before the box, then both get z-index 1 and the sort lifts them
		// above default-index scene children.
		rectFadeDialog.detachSelf();
		detachSelf();
		scene.attachChild(rectFadeDialog);
		scene.attachChild(this);
		
		rectFadeDialog.setZIndex(1);
		setZIndex(1);
		scene.sortChildren();
		
		// The rectangle ad is shown only outside online games, but close() hides it in every case.
		if(Settings.gameType != Settings.GameType.ONLINE) {
			ResourcesManager.getInstance().activity.setAdRectViewVisibility(true);
		}
	}//display
	
	public void close() {
		ResourcesManager.getInstance().activity.setAdRectViewVisibility(false);
		scene.unregisterTouchArea(yesButtonSprite);
		scene.unregisterTouchArea(noButtonSprite);
		rectFadeDialog.registerEntityModifier(new AlphaModifier(0.3f, 0.6f, 0.0f, EaseQuadIn.getInstance()));
		registerEntityModifier(new ScaleModifier(0.2f, 1f, 0f));
		
		// The 0.3 s delay equals the longer exit animation, the backdrop fade, so detaching waits
		// until both animations end. The handler removes itself so it fires only once.
		scene.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				scene.unregisterUpdateHandler(pTimerHandler);
				scene.detachChild(RewardedAdsDialog.this);
				scene.detachChild(rectFadeDialog);
				scene.closeDialogBox(true);
			}
		}));
	}//close
}
