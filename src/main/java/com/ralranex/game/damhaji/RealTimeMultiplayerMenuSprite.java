/*
 * Shows the pop-up panel for real-time online play: a 300x332 sprite that carries four child
 * buttons for quick match, inviting friends, seeing invitations and signing out. Each button grows
 * on touch-down and acts on touch-up. The first three set the online game type and the static
 * CURRENT_MENU, then hand off to the activity or the scene manager. The buttons only receive
 * touches after display() or show() registers them on the scene, which is cast to MenuScene.
 * close() unregisters them and detaches the panel once its shrinking animation ends.
 */
package com.ralranex.game.damhaji;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class RealTimeMultiplayerMenuSprite extends Sprite {
	
	/**
	 * Records which path the player took into online play, so later code can tell them apart.
	 */
	public static enum MULTIPLAYER_MENU{
		QUICK_MATCH,
		INVITE_FRIEND,
		SEE_INVITATION
	}
	
	/**
	 * Static, so the last button released stays recorded across panel instances; it starts at
	 * QUICK_MATCH.
	 */
	public static MULTIPLAYER_MENU CURRENT_MENU = MULTIPLAYER_MENU.QUICK_MATCH;
	private MainMenuScene menuScene;
	private Sprite quickMatchButtonSprite, inviteButtonSprite, invitationButtonSprite, gplusButtonSprite;
	private Entity scene;
	
	public RealTimeMultiplayerMenuSprite(final MainMenuScene menuScene, Entity scene, float pX, float pY, VertexBufferObjectManager vbo) {
		// The panel always starts at the origin whatever pX and pY are; display() animates it into
		// place and show() places it directly.
		super(0, 0, 300, 332, Assets.multiplayer, vbo);
		this.menuScene = menuScene;
		this.scene = scene;
		
		// Child positions are in the panel's local coordinates, so the buttons move and scale with
		// the panel.
		quickMatchButtonSprite = new Sprite(69, 270, Assets.quick_match, vbo){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is switched on for every draw of this button, after the superclass has
				// set up its state.
				pGLState.enableDither();
			}
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touch-down enlarges the button to 1.1 as press feedback; touch-up restores scale
				// 1 and performs the action, so the action runs only when the finger lifts.
				if (pSceneTouchEvent.isActionDown()) {
					if (Settings.soundEnabled)
						Assets.click.play();
					quickMatchButtonSprite.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					quickMatchButtonSprite.setScale(1);
					Settings.gameType = Settings.GameType.ONLINE;
					CURRENT_MENU = MULTIPLAYER_MENU.QUICK_MATCH;
					ResourcesManager.getInstance().activity.LogEvent("ui_action", "button_pressed", "Quick Match", 0);
					// Matchmaking starts only when the activity is not already joined, so repeated
					// taps do not start a second request.
					if (!ResourcesManager.getInstance().activity.isStatusJoined) ResourcesManager.getInstance().activity.onRTMultiPlayerMenuClick();
				}
				
				// Returning true consumes every touch on the button, moves included.
				return true;
			}
		};
		
		inviteButtonSprite = new Sprite(69, 183, Assets.invite_friend, vbo){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (Settings.soundEnabled)
						Assets.click.play();
					inviteButtonSprite.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					inviteButtonSprite.setScale(1);
					Settings.gameType = Settings.GameType.ONLINE;
					CURRENT_MENU = MULTIPLAYER_MENU.INVITE_FRIEND;
					// Inviting goes through the option scene, passing true, rather than straight
					// to the activity.
					SceneManager.getInstance().createOptionScene(true);
					ResourcesManager.getInstance().activity.LogEvent("Online", "Setup", "Custom", 0);
					ResourcesManager.getInstance().activity.LogEvent("ui_action", "button_pressed", "Invite Friends", 0);
				}
				
				return true;
			}
		};
		
		invitationButtonSprite = new Sprite(69, 97, Assets.see_invitation, vbo){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (Settings.soundEnabled)
						Assets.click.play();
					invitationButtonSprite.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					invitationButtonSprite.setScale(1);
					Settings.gameType = Settings.GameType.ONLINE;
					CURRENT_MENU = MULTIPLAYER_MENU.SEE_INVITATION;
					// Unlike quick match, this calls the activity with no isStatusJoined check.
					ResourcesManager.getInstance().activity.onRTMultiPlayerMenuClick();
					ResourcesManager.getInstance().activity.LogEvent("ui_action", "button_pressed", "See Invitations", 0);
				}
				
				return true;
			}
		};
		
		gplusButtonSprite = new Sprite(158, 35, Assets.google_plus, vbo){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (Settings.soundEnabled)
						Assets.click.play();
					// This button rests at 0.8, so pressing brings it to full size and release
					// returns it to 0.8.
					gplusButtonSprite.setScale(1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					gplusButtonSprite.setScale(.8f);
					ResourcesManager.getInstance().activity.signOut();
					ResourcesManager.getInstance().activity.LogEvent("ui_action", "button_pressed", "Sign Out", 0);
					// Close the menu shortly after signing out
					scene.registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							// Unregistering inside the callback makes the timer fire just once.
							scene.unregisterUpdateHandler(pTimerHandler);
							RealTimeMultiplayerMenuSprite.this.menuScene.closeRTMultiplayerMenu();
						}
					}));
				}
				return true;
			}
		};
		// Sets the same resting scale that display() and show() restore.
		gplusButtonSprite.setScale(.8f);
		
		attachChild(quickMatchButtonSprite);
		attachChild(inviteButtonSprite);
		attachChild(invitationButtonSprite);
		attachChild(gplusButtonSprite);
	}
	
	public void display() {
		// Scales are reset here in case the panel was closed while a button was still pressed and
		// enlarged.
		quickMatchButtonSprite.setScale(1);
		inviteButtonSprite.setScale(1);
		invitationButtonSprite.setScale(1);
		gplusButtonSprite.setScale(.8f);
		((MenuScene)scene).registerTouchArea(quickMatchButtonSprite);
		((MenuScene)scene).registerTouchArea(inviteButtonSprite);
		((MenuScene)scene).registerTouchArea(invitationButtonSprite);
		((MenuScene)scene).registerTouchArea(gplusButtonSprite);
		// Both modifiers run for 0.5 s together: the panel grows from 0 to 1 while moving from its
		// current spot, e.g. (0,0) after construction, to (72,190) with a back-out overshoot.
		this.registerEntityModifier(new ScaleModifier(.5f, 0, 1));
		this.registerEntityModifier(new MoveModifier(.5f, this.getX(), this.getY(), 72, 190, EaseBackOut.getInstance()));
		// Detaching first leaves the panel with no parent before it is attached, so it becomes the
		// scene's last child and draws above the rest.
		this.detachSelf();
		scene.attachChild(this);
	}
	
	public void show(){
		quickMatchButtonSprite.setScale(1);
		inviteButtonSprite.setScale(1);
		invitationButtonSprite.setScale(1);
		gplusButtonSprite.setScale(.8f);
		((MenuScene)scene).registerTouchArea(quickMatchButtonSprite);
		((MenuScene)scene).registerTouchArea(inviteButtonSprite);
		((MenuScene)scene).registerTouchArea(invitationButtonSprite);
		((MenuScene)scene).registerTouchArea(gplusButtonSprite);
		// Same set-up as display(), but the panel jumps to (72,190) at its current scale with no
		// animation.
		this.setPosition(72, 190);
		this.detachSelf();
		scene.attachChild(this);
	}
	
	public void close() {
		((MenuScene)scene).unregisterTouchArea(quickMatchButtonSprite);
		((MenuScene)scene).unregisterTouchArea(inviteButtonSprite);
		((MenuScene)scene).unregisterTouchArea(invitationButtonSprite);
		((MenuScene)scene).unregisterTouchArea(gplusButtonSprite);
		// Shrinks from 1 to 0 while easing back toward (0,0) over 0.3 s, the reverse of display().
		this.registerEntityModifier(new ScaleModifier(.3f, 1, 0));
		this.registerEntityModifier(new MoveModifier(.3f, this.getX(), this.getY(), 0, 0, EaseBackIn.getInstance()));

		// Detach once the closing animation has finished
		menuScene.registerUpdateHandler(new TimerHandler(.3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				menuScene.unregisterUpdateHandler(pTimerHandler);
				scene.detachChild(RealTimeMultiplayerMenuSprite.this);
			}
		}));
	}
	
	/**
	 * Asks the player to pick a standard or a custom online setup. The dialog is built inside
	 * runOnUiThread because Android dialogs must be created on the UI thread, not on the engine's
	 * thread.
	 */
	void displaySetupDialog() {
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ResourcesManager.getInstance().activity);
				builder.setTitle("Select Setup");
				// Not cancelable, so the dialog only closes through one of its two buttons.
				builder.setMessage("Standard - [Mode: Dam Haji; Board: 8x8; Rules: Force Jump & Long Move]\nCustom - Choose your own options")
				.setCancelable(false)
				.setPositiveButton("Standard", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Standard follows the quick-match path, including the check against
						// starting a second join.
						if (!ResourcesManager.getInstance().activity.isStatusJoined) ResourcesManager.getInstance().activity.onRTMultiPlayerMenuClick();
						ResourcesManager.getInstance().activity.LogEvent("Online", "Setup", "Standard", 0);
					}
				})
				.setNegativeButton("Custom", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Custom follows the same route as the invite button, opening the option
						// scene.
						SceneManager.getInstance().createOptionScene(true);
						ResourcesManager.getInstance().activity.LogEvent("Online", "Setup", "Custom", 0);
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}
}
