/*
 * Shows a modal yes/no dialog over a GameScene, with a half-transparent black rectangle dimming
 * the whole screen behind it. display(type) stores the type, fills the two text lines, registers
 * both buttons as touch areas, animates the box in and attaches it on top of the scene. Releasing
 * a button dispatches on the stored type to reset the game, leave to another scene, or just
 * dismiss. close() resets the type to NULL, animates out and, after 0.3 s, detaches everything and
 * hands isResume to scene.closeDialogBox.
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
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.ease.EaseQuadIn;

public class GameDialogSprite extends Sprite {
	/**
	 * Set by display() and put back to NULL by close(); both button handlers switch on it, so a
	 * tap arriving after close() falls to their default branch and does nothing.
	 */
	private DialogType type;
	private GameScene scene;
	private Rectangle rectFadeDialog;
	private Sprite yesButtonSprite;
	private Sprite noButtonSprite;
	private Text dialogText;
	private Text startNewGameText;

	public enum DialogType {
		YOU_WIN, YOU_LOSE, PLAYER1_WIN, PLAYER2_WIN, NEW_GAME, ABANDON ,LEFT ,DISCONNECT, NULL
	}

	public GameDialogSprite(GameScene scene,
			VertexBufferObjectManager pSpriteVertexBufferObject, int pY) {
		super(240, pY, 300, 200, Assets.dialogbox,
				pSpriteVertexBufferObject);
		this.scene = scene;
		type = DialogType.NULL;
		// Full-screen dimmer: 480 x 800 centred at (240, 400).
		rectFadeDialog = new Rectangle(240, 400, 480, 800,
				pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		rectFadeDialog.setColor(Color.BLACK);
		rectFadeDialog.setAlpha(0.5f);
		yesButtonSprite = new Sprite(100, 46, Assets.yes,
				pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Press shrinks the button to 0.8 and plays the click; release restores the scale
				// and runs the action. Returning true consumes every touch event, moves included.
				if (pSceneTouchEvent.isActionDown()) {
					if(Settings.soundEnabled) Assets.click.play();
					setScale(0.8f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					yesButtonAction();
				}
				return true;
			}
		};
		noButtonSprite = new Sprite(200, 46, Assets.no,
				pSpriteVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if(Settings.soundEnabled) Assets.click.play();
					setScale(0.8f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1.0f);
					noButtonAction();
				}

				return true;
			}
		};
		attachChild(yesButtonSprite);
		attachChild(noButtonSprite);
		// The capacities 14 and 24 are the maximum character counts these Text objects can hold.
		// The longest strings display() sets, "Player 1 Win !" and "Do you want to" at 14
		// characters and "Do you want to rematch ?" at 24, fill them exactly, so longer wording
		// needs a larger capacity here.
		dialogText = new Text(150, 140, Assets.mFont, "Player 1 Win !", 14,
				pSpriteVertexBufferObject);
		dialogText.setScale(1.5f);
		startNewGameText = new Text(150, 100, Assets.mFont,
				"Do you want to rematch ?", 24, pSpriteVertexBufferObject);
		startNewGameText.setScale(0.9f);
		attachChild(dialogText);
		attachChild(startNewGameText);
	}

	public DialogType getDialogType() {
		return type;
	}
	
	public void display(DialogType type) {
		this.type = type;
		switch(type)
		{
		case YOU_WIN:
			dialogText.setScale(1.5f);
			dialogText.setText("You Win !");
			startNewGameText.setScale(0.9f);
			startNewGameText.setText("Do you want to rematch ?");
			break;
		case YOU_LOSE:
			dialogText.setScale(1.5f);
			dialogText.setText("You Lose !");
			startNewGameText.setScale(0.9f);
			startNewGameText.setText("Do you want to rematch ?");
			break;
		case PLAYER1_WIN:
			dialogText.setScale(1.5f);
			dialogText.setText("Player 1 Win !");
			startNewGameText.setScale(0.9f);
			startNewGameText.setText("Do you want to rematch ?");
			break;
		case PLAYER2_WIN:
			dialogText.setScale(1.5f);
			dialogText.setText("Player 2 Win !");
			startNewGameText.setScale(0.9f);
			startNewGameText.setText("Do you want to rematch ?");
			break;
		case NEW_GAME:
			dialogText.setScale(1.2f);
			dialogText.setText("Do you want to");
			startNewGameText.setScale(1.0f);
			startNewGameText.setText("reset current match ?");
			break;
		case ABANDON:
			dialogText.setScale(1.2f);
			dialogText.setText("Do you want to");
			startNewGameText.setScale(1.0f);
			startNewGameText.setText("leave current match ?");
			break;
		case LEFT:
			dialogText.setScale(1.2f);
			dialogText.setText("Do you want to");
			startNewGameText.setScale(1.2f);
			startNewGameText.setText("continue playing ?");
			break;
		case DISCONNECT:
			dialogText.setScale(1.2f);
			dialogText.setText("Do you want to");
			startNewGameText.setScale(1.2f);
			startNewGameText.setText("continue playing ?");
			break;
		case NULL:
			break;
		}
		// Buttons become touchable only while the dialog is shown; close() unregisters them again.
		scene.registerTouchArea(yesButtonSprite);
		scene.registerTouchArea(noButtonSprite);
		// Fades the dimmer from 0 to 0.6 over 0.3 s, which overrides the 0.5 alpha set in the
		// constructor, while the box grows from half size to full in 0.2 s.
		rectFadeDialog.registerEntityModifier(new AlphaModifier(0.3f, 0.0f,
				0.6f, EaseQuadIn.getInstance()));
		registerEntityModifier(new ScaleModifier(0.2f, 0.5f, 1.0f,
				EaseQuadIn.getInstance()));
		// Detaching first lets display() run again while still attached, since AndEngine refuses
		// to attach an entity that already has a parent.
		rectFadeDialog.detachSelf();
		this.detachSelf();
		scene.attachChild(rectFadeDialog);
		scene.attachChild(this);
		// Both get z-index 1 and sortChildren() then draws them above scene children left at the
		// default 0.
		rectFadeDialog.setZIndex(1);
		this.setZIndex(1);
		scene.sortChildren();
		if(Settings.gameType != Settings.GameType.ONLINE)
		{
			ResourcesManager.getInstance().activity.setAdRectViewVisibility(true);
		}
	}

	public void close(final boolean isResume) {
		ResourcesManager.getInstance().activity.setAdRectViewVisibility(false);
		type = DialogType.NULL;
		scene.unregisterTouchArea(yesButtonSprite);
		scene.unregisterTouchArea(noButtonSprite);
		rectFadeDialog.registerEntityModifier(new AlphaModifier(0.3f, 0.6f,
				0.0f, EaseQuadIn.getInstance()));
		this.registerEntityModifier(new ScaleModifier(0.2f, 1.0f,0.0f));
		// The 0.3 s delay matches the dimmer fade-out, so both are detached only once invisible;
		// the handler unregisters itself so it fires just once.
		scene.registerUpdateHandler(new TimerHandler(0.3f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						scene.unregisterUpdateHandler(pTimerHandler);
						scene.detachChild(GameDialogSprite.this);
						scene.detachChild(rectFadeDialog);
						scene.closeDialogBox(isResume);
					}
				}));
	}

	private void yesButtonAction() {
		switch(type) {
		case YOU_WIN:
		case YOU_LOSE:
		case PLAYER1_WIN:
		case PLAYER2_WIN:
		case NEW_GAME:
			// Reset and close at once; the interstitial follows 0.8 s later on the engine, after
			// the 0.3 s close animation has finished.
			scene.resetGame();
			close(false);
			ResourcesManager.getInstance().engine.registerUpdateHandler(new TimerHandler(0.8f,new ITimerCallback(){
				@Override
				public void onTimePassed(
						final TimerHandler pTimerHandler) {
					ResourcesManager.getInstance().engine.unregisterUpdateHandler(pTimerHandler);
					ResourcesManager.getInstance().activity.showInterstitial();
				}
			}));
			break;
		case ABANDON:
			ResourcesManager.getInstance().activity.showInterstitial2();
			SceneManager.getInstance().createOptionScene(scene.isJustContinuedFromOnline);
			break;
		case LEFT:
		case DISCONNECT:
			close(true);
			break;
		default:
			break;	
		}
		
	}

	private void noButtonAction() {
		switch(type) {
		case YOU_WIN:
		case YOU_LOSE:
		case PLAYER1_WIN:
		case PLAYER2_WIN:
		case LEFT:
		case DISCONNECT:
			// Online, "no" only dismisses the dialog. Offline, it leaves to the main menu, as it
			// does when the opponent went, since the game is no longer online then.
			if(Settings.gameType == Settings.GameType.ONLINE)
				close(false);
			else
			{
				SceneManager.getInstance().createMenuScene(false,false);
				ResourcesManager.getInstance().engine.registerUpdateHandler(new TimerHandler(0.5f,new ITimerCallback(){
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						ResourcesManager.getInstance().engine.unregisterUpdateHandler(pTimerHandler);
						ResourcesManager.getInstance().activity.showInterstitial();
					}
				}));
			}
			break;
		case NEW_GAME:
			close(true);
			break;
		case ABANDON:
			close(true);
			break;
		default:
			break;
		}
	}
}
