/*
 * Builds an AndEngine options screen where arrow pairs cycle the rule mode, board size and
 * computer level, tick boxes set the jump, move and first-move rules, info buttons show rule
 * hints, and a start button launches play. Each control writes straight into static Settings
 * fields. Those fields also seed the first display in createScene and are read again by every
 * handler, so a handler must change a field and its on-screen sprite together. The game type
 * chosen before this scene decides which controls respond and which labels are dimmed. createScene
 * must call initializeArrow before it registers the arrows and initializeCheckbox before
 * createMaskButton, because each later step dereferences fields the earlier one assigns.
 */
package com.ralranex.game.damhaji;

import android.graphics.Color;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseQuadIn;

/**
 * Scene for SCENE_OPTION; mainSprite, vbom, rectFadeOut and engine are not declared here and so
 * come from BaseScene.
 */
public class OptionScene extends BaseScene {

    private Sprite startButtonSprite;

    /**
     * Mode row at y 592: left arrow at x 210, label plate at x 290, right arrow at x 370.
     */
    private Sprite arrowModeLeftSprite;
    private Sprite modeBackSprite;
    private Sprite arrowModeRightSprite;

    /**
     * Board row, the same three-sprite layout as the mode row but at y 532.
     */
    private Sprite arrowBoardLeftSprite;
    private Sprite boardBackSprite;
    private Sprite arrowBoardRightSprite;

    /**
     * Level row at y 472; its arrows are attached in every game type but get touches only in
     * one-player games.
     */
    private Sprite arrowlevelLeftSprite;
    private Sprite levelBackSprite;
    private Sprite arrowlevelRightSprite;

    /**
     * The three info sprites are only assigned, registered and attached in initializeInfoButton
     * and are read nowhere else.
     */
    @SuppressWarnings("unused")
	private Sprite forceJumpInfoSprite;
    @SuppressWarnings("unused")
	private Sprite longMoveInfoSprite;
    @SuppressWarnings("unused")
	private Sprite greedyJumpInfoSprite;
    
    /**
     * Labels inside the row plates; the arrow handlers rewrite them each time they change the
     * matching Settings field.
     */
    private Text modeText;
    private Text boardText;
    private Text levelText;

    /**
     * Tick boxes draw tile 0 for unticked and tile 1 for ticked, and each handler writes its
     * Settings flag and tile together.
     */
    private TiledSprite checkBoxForceJump;
    private TiledSprite checkBoxLongMove;
    private TiledSprite checkBoxGreedyJump;
    /**
     * These two boxes work as a pair of radio buttons on the single Settings.playerFirst flag:
     * outside online games one is ticked and the other is not.
     */
    private TiledSprite checkBoxPlayerFirst;
    private TiledSprite checkBoxAndroidFirst;

    /**
     * Attach order is draw order, so mainSprite is the bottom layer and rectFadeOut, attached
     * last, covers everything until animateFadeOut fades it away.
     */
    @Override
    public void createScene() {

        // Each sprite here overrides preDraw to turn on GL dithering before it is drawn, which
        // reduces colour banding on gradient images.
        mainSprite = new Sprite(240, 400, Assets.mOptions, vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        attachChild(mainSprite);

        // The start button rests at scale 0.9 and shrinks to 0.8 while pressed, so the press shows
        // as a small dip from its normal size.
        startButtonSprite = new Sprite(240, 160, Assets.start_button , vbom) {
        	
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				// Only down and up are handled; move and cancel fall through, yet returning true
				// still consumes them so nothing under the button reacts.
				switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.8f);
                    break;
				// On release the scale returns to the resting 0.9 set below, not to 1.0. The
				// interstitial is loaded on every release. Non-online games move on to the game
				// scene; online, the activity invites a friend with these settings.
				case TouchEvent.ACTION_UP:
					
                    setScale(0.9f);
					ResourcesManager.getInstance().activity.loadInterstitial2();
					
					// In an online game that has already joined, the release only loads the
					// interstitial and starts nothing.
					if(Settings.gameType != Settings.GameType.ONLINE){
						
						SceneManager.getInstance().createGameScene();
					}else if(!ResourcesManager.getInstance().activity.isStatusJoined){
						ResourcesManager.getInstance().activity.onRTMultiPlayerMenuClick();
					}
					break;
				}
				return true;

			} 
        	
        }; startButtonSprite.setScale(0.9f);

        // Assigns the nine row sprites; they are null until this call, so it must come before the
        // registerTouchArea and attachChild calls below.
        initializeArrow();

        // Binds the touch to the area hit on ACTION_DOWN, so the matching ACTION_UP reaches that
        // same sprite even if the finger slides off, and its scale gets restored.
        setTouchAreaBindingOnActionDownEnabled(true);

        registerTouchArea(startButtonSprite);
        registerTouchArea(arrowModeLeftSprite);
        registerTouchArea(arrowModeRightSprite);
        registerTouchArea(arrowBoardLeftSprite);
        registerTouchArea(arrowBoardRightSprite);
        // Outside one-player games the level arrows are never registered, so tapping them does
        // nothing and Settings.level stays as it was.
        if(Settings.gameType == Settings.GameType.ONE_PLAYER){
            registerTouchArea(arrowlevelLeftSprite);
            registerTouchArea(arrowlevelRightSprite);
        }

        attachChild(startButtonSprite);

        // Arrows go under the label plate in the mode and board rows; in the level row the plate
        // is attached after both arrows and so draws over them where they overlap.
        attachChild(arrowModeLeftSprite);  attachChild(modeBackSprite); attachChild(arrowModeRightSprite);
        attachChild(arrowBoardLeftSprite); attachChild(boardBackSprite); attachChild(arrowBoardRightSprite);
        attachChild(arrowlevelLeftSprite); attachChild(arrowlevelRightSprite); attachChild(levelBackSprite);

        // The last Text argument is the character capacity; it must hold the longest label this
        // Text can show, e.g. "Standard" and "Giveaway" are both 8.
        modeText = new Text(288, 590, Assets.mFont, "Standard", 8, vbom);
        // BUKIT gets a label here, but the arrow handlers only cycle Standard, Giveaway and Kapit;
        // with mode BUKIT no branch matches and the arrows leave it unchanged.
        if(Settings.mode == Settings.Mode.STANDARD) modeText.setText("Standard");         
        else if(Settings.mode == Settings.Mode.SUAP) modeText.setText("Giveaway");
        else if(Settings.mode == Settings.Mode.KAPIT) modeText.setText("Kapit");
        else if(Settings.mode == Settings.Mode.BUKIT) modeText.setText("Bukit");
         
        // Capacity 7 fits "10 x 10" and "12 x 12"; any size that is neither EIGHT nor TEN is shown
        // as 12 x 12.
        boardText = new Text(288, 530, Assets.mFont, "8 x 8", 7, vbom);
        if(Settings.boardSize == Settings.BoardSize.EIGHT) boardText.setText("8 x 8");
        else if(Settings.boardSize == Settings.BoardSize.TEN) boardText.setText("10 x 10");
        else boardText.setText("12 x 12");
     
        // Capacity 12 leaves room over "Seasoned" and "Disabled", which are 8 characters each.
        levelText = new Text(290, 470, Assets.mFont, "Newbie", 12, vbom);
        if(Settings.level == Settings.Level.BEGINNER) levelText.setText("Newbie");         
        else if(Settings.level == Settings.Level.INTERMEDIATE) levelText.setText("Amateur");
        else if(Settings.level == Settings.Level.EXPERT) levelText.setText("Seasoned");
        // Only the label changes to "Disabled"; Settings.level keeps its value, and the arrows
        // that would change it are unregistered in this case.
        if(Settings.gameType != Settings.GameType.ONE_PLAYER){
            levelText.setColor(Color.GRAY);
            levelText.setAlpha(0.6f);
            levelText.setText("Disabled");
        }
        
        // Online, only the mode and board labels are dimmed; their arrows were registered above
        // and still change Settings.
        if(Settings.gameType == Settings.GameType.ONLINE){
            modeText.setColor(Color.GRAY);
            modeText.setAlpha(0.6f);
            boardText.setColor(Color.GRAY);
            boardText.setAlpha(0.6f);
        }
        
        attachChild(modeText);
        attachChild(boardText);
        attachChild(levelText);

        // Must come before createMaskButton, whose masks forward touches to the checkbox fields
        // assigned here.
        initializeCheckbox();

        // The first-move caption image depends on game type; both sit at the same spot behind the
        // first-move boxes at y 228.
        if(Settings.gameType == Settings.GameType.ONE_PLAYER){   
            attachChild(new Sprite(232, 230, Assets.option_who_first_one, vbom) {
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            });   
        }else{
            attachChild(new Sprite(232, 230, Assets.option_who_first_two, vbom) {
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            });           
        }

        // The masks and info buttons go in after the checkboxes, so they draw above them.
        createMaskButton();
        initializeInfoButton();

        attachChild(rectFadeOut);
    }

    /**
     * Left arrows step a row's cycle backward and right arrows step it forward, each on
     * ACTION_DOWN. Mode forward is Standard, Giveaway, Kapit, back to Standard. Board forward is
     * 8, 10, 12, back to 8. Level forward is Newbie, Amateur, Seasoned, back to Newbie. Handlers
     * read the checkbox fields from initializeCheckbox, which are set by the time any touch
     * arrives after createScene.
     */
    void initializeArrow(){

        arrowModeLeftSprite = new Sprite(210, 592, Assets.arrow_left , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }


            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    // Arrows shrink to 0.9 while held and return to 1.0 on release, unlike the
                    // start button's 0.9 rest.
                    setScale(0.9f);

                    // Stepping back from Standard lands on Kapit, so all three rule flags and
                    // their ticks are cleared to match the Kapit rule the checkbox handlers
                    // enforce.
                    if(Settings.mode == Settings.Mode.STANDARD){

                        Settings.mode = Settings.Mode.KAPIT;
                        modeText.setText("Kapit");

                        Settings.forceJump = false;
                        checkBoxForceJump.setCurrentTileIndex(0);
                        Settings.greedyJump = false;
                        checkBoxGreedyJump.setCurrentTileIndex(0);
                        Settings.longMove = false;
                        checkBoxLongMove.setCurrentTileIndex(0);
 
                    }else if(Settings.mode == Settings.Mode.SUAP){

                        // Going from Giveaway to Standard leaves forceJump true; the user can
                        // untick it afterwards, since Standard allows the toggle.
                        Settings.mode = Settings.Mode.STANDARD;
                        modeText.setText("Standard");
                    }else if(Settings.mode == Settings.Mode.KAPIT){

                        // Entering Giveaway forces forceJump on because that box refuses to untick
                        // in Giveaway; greedyJump and longMove stay as they were in Kapit, i.e.
                        // false.
                        Settings.mode = Settings.Mode.SUAP;
                        modeText.setText("Giveaway");

                        Settings.forceJump = true;
                        checkBoxForceJump.setCurrentTileIndex(1);
                    }

                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };

        // The plate is display only, never registered as a touch area; modeText sits on it at
        // (288, 590).
        modeBackSprite = new Sprite(290, 592, Assets.option_menu_back , vbom){

            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };
        arrowModeRightSprite = new Sprite(370, 592, Assets.arrow_right , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:                	
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.9f);

                    // Mirror of the left arrow: Standard goes to Giveaway and forces forceJump;
                    // Giveaway goes to Kapit and clears all three flags.
                    if(Settings.mode == Settings.Mode.STANDARD){
                        Settings.mode = Settings.Mode.SUAP;
                        modeText.setText("Giveaway");

                        Settings.forceJump = true;
                        checkBoxForceJump.setCurrentTileIndex(1);
                    }else if(Settings.mode == Settings.Mode.SUAP){
                        Settings.mode = Settings.Mode.KAPIT;
                        modeText.setText("Kapit");

                        Settings.forceJump = false;
                        checkBoxForceJump.setCurrentTileIndex(0);
                        Settings.greedyJump = false;
                        checkBoxGreedyJump.setCurrentTileIndex(0);
                        Settings.longMove = false;
                        checkBoxLongMove.setCurrentTileIndex(0);

                    }else if(Settings.mode == Settings.Mode.KAPIT){

                        // Coming out of Kapit does not restore the flags Kapit cleared; they stay
                        // false until ticked again.
                        Settings.mode = Settings.Mode.STANDARD;
                        modeText.setText("Standard");
                    }
                    
                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };

        arrowBoardLeftSprite = new Sprite(210, 532, Assets.arrow_left , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

           
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.9f);

                    // Example: from EIGHT the left arrow wraps to TWELVE, and a right press then
                    // wraps back to EIGHT.
                    if(Settings.boardSize == Settings.BoardSize.EIGHT){
                        Settings.boardSize = Settings.BoardSize.TWELVE;
                        boardText.setText("12 x 12");
                    } 
                    else if(Settings.boardSize == Settings.BoardSize.TEN){
                        Settings.boardSize = Settings.BoardSize.EIGHT;
                        boardText.setText("8 x 8");
                    }
                    else if(Settings.boardSize == Settings.BoardSize.TWELVE){
                        Settings.boardSize = Settings.BoardSize.TEN;
                        boardText.setText("10 x 10");
                    }

                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };

        boardBackSprite = new Sprite(290, 532, Assets.option_menu_back , vbom){

            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };
        arrowBoardRightSprite = new Sprite(370, 532, Assets.arrow_right , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.9f);

                    if(Settings.boardSize == Settings.BoardSize.EIGHT){
                        Settings.boardSize = Settings.BoardSize.TEN;
                        boardText.setText("10 x 10");
                    } 
                    else if(Settings.boardSize == Settings.BoardSize.TEN){
                        Settings.boardSize = Settings.BoardSize.TWELVE;
                        boardText.setText("12 x 12");
                    }
                    else if(Settings.boardSize == Settings.BoardSize.TWELVE){
                        Settings.boardSize = Settings.BoardSize.EIGHT;
                        boardText.setText("8 x 8");
                    }

                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };

        arrowlevelLeftSprite = new Sprite(210, 472, Assets.arrow_left , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.9f);

                    // Label text and Settings.level are set in the same branch, so the else-if
                    // chain moves exactly one step per press.
                    if(Settings.level == Settings.Level.BEGINNER){
                        levelText.setText("Seasoned");
                        Settings.level = Settings.Level.EXPERT;
                    }
                    else if(Settings.level == Settings.Level.INTERMEDIATE){
                        levelText.setText("Newbie");
                        Settings.level = Settings.Level.BEGINNER;
                    }
                    else if(Settings.level == Settings.Level.EXPERT){
                        levelText.setText("Amateur");
                        Settings.level = Settings.Level.INTERMEDIATE;
                    }

                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };

        levelBackSprite = new Sprite(290, 472, Assets.option_menu_back , vbom){

            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };
        arrowlevelRightSprite = new Sprite(370, 472, Assets.arrow_right , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.9f);

                    // Example from BEGINNER: right gives INTERMEDIATE ("Amateur"), again gives
                    // EXPERT ("Seasoned"), again wraps to BEGINNER ("Newbie").
                    if(Settings.level == Settings.Level.BEGINNER){
                        levelText.setText("Amateur");
                        Settings.level = Settings.Level.INTERMEDIATE;
                    }
                    else if(Settings.level == Settings.Level.INTERMEDIATE){
                        levelText.setText("Seasoned");
                        Settings.level = Settings.Level.EXPERT;
                    }
                    else if(Settings.level == Settings.Level.EXPERT){
                        levelText.setText("Newbie");
                        Settings.level = Settings.Level.BEGINNER;
                    }

                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };

    }

    /**
     * Builds five tick boxes that share one pattern: on ACTION_DOWN play a click, shrink to 0.9
     * and apply the rule for the current mode or game type; on ACTION_UP return to 1.0. Each is
     * registered and its starting tile is set from Settings before it is attached. Handlers set
     * the tile through this and the scale through the outer field, which are the same object.
     */
    void initializeCheckbox(){

        checkBoxForceJump = new TiledSprite(140, 414, Assets.option_tick , vbom) {
            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionDown()){

                    if(Settings.soundEnabled) Assets.click.play();
                    checkBoxForceJump.setScale(0.9f);

                    // Standard toggles the flag; Giveaway pins it true and explains why; Kapit,
                    // and any other mode such as BUKIT, only shows an alert and changes nothing.
                    if(Settings.mode == Settings.Mode.STANDARD){

                        if(Settings.forceJump){
                            Settings.forceJump = false; 
                            this.setCurrentTileIndex(0);
                        }else{
                            Settings.forceJump = true; 
                            this.setCurrentTileIndex(1);
                        }

                    }else if(Settings.mode == Settings.Mode.SUAP){
                        Settings.forceJump = true; 
                        this.setCurrentTileIndex(1);
                        ResourcesManager.getInstance().activity.alert("'Force Jump' is mandatory in Giveaway mode !");
                    }else{
                        ResourcesManager.getInstance().activity.alert("Not applicable in Kapit mode !");
                    }

                }else if(pSceneTouchEvent.isActionUp()){
                    checkBoxForceJump.setScale(1.0f);
                }

                return true; }
        };
        registerTouchArea(checkBoxForceJump);

        // The box shows ticked in Giveaway even when Settings.forceJump is false; only a touch or
        // a mode change writes the flag.
        if(Settings.forceJump || Settings.mode == Settings.Mode.SUAP){ 
            checkBoxForceJump.setCurrentTileIndex(1);
        }
        else checkBoxForceJump.setCurrentTileIndex(0);
        attachChild(checkBoxForceJump);

        checkBoxLongMove = new TiledSprite(140, 370, Assets.option_tick , vbom) {
            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionDown()){

                    if(Settings.soundEnabled) Assets.click.play();
                    checkBoxLongMove.setScale(0.9f);

                    // Long move toggles in every mode except Kapit, so in BUKIT it can be switched
                    // too.
                    if(Settings.mode != Settings.Mode.KAPIT){

                        if(Settings.longMove){
                            Settings.longMove = false; 
                            this.setCurrentTileIndex(0);
                        }else{
                            Settings.longMove = true; 
                            this.setCurrentTileIndex(1);
                        }

                    }else{
                        ResourcesManager.getInstance().activity.alert("Not applicable in Kapit mode !");
                    }

                }else if(pSceneTouchEvent.isActionUp()){
                    checkBoxLongMove.setScale(1.0f);
                }

                return true; }
        };
        registerTouchArea(checkBoxLongMove);

        // In Kapit the box starts unticked whatever Settings.longMove holds, matching the flags
        // the mode arrows clear on entering Kapit.
        if(Settings.longMove && Settings.mode != Settings.Mode.KAPIT){ 
            checkBoxLongMove.setCurrentTileIndex(1);
        }
        else checkBoxLongMove.setCurrentTileIndex(0);
        attachChild(checkBoxLongMove);

        checkBoxGreedyJump = new TiledSprite(140, 326, Assets.option_tick , vbom) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionDown()){

                    if(Settings.soundEnabled) Assets.click.play();
                    checkBoxGreedyJump.setScale(0.9f);

                    // Same rule as long move: toggles in every mode but Kapit.
                    if(Settings.mode != Settings.Mode.KAPIT){

                        if(Settings.greedyJump){
                            Settings.greedyJump = false; 
                            this.setCurrentTileIndex(0);
                        }else{
                            Settings.greedyJump = true; 
                            this.setCurrentTileIndex(1);
                        }

                    }else{
                        ResourcesManager.getInstance().activity.alert("Not applicable in Kapit mode !");
                    }

                }else if(pSceneTouchEvent.isActionUp()){
                    checkBoxGreedyJump.setScale(1.0f);
                }

                return true; }
        };
        registerTouchArea(checkBoxGreedyJump);

        // Kapit hides a stored true greedyJump as unticked; the flag itself is not written here.
        if(Settings.greedyJump && Settings.mode != Settings.Mode.KAPIT){ 
            checkBoxGreedyJump.setCurrentTileIndex(1);
        }
        else checkBoxGreedyJump.setCurrentTileIndex(0);
        attachChild(checkBoxGreedyJump);

        checkBoxPlayerFirst = new TiledSprite(140, 228, Assets.option_tick , vbom) {
            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionDown()){

                    if(Settings.soundEnabled) Assets.click.play();
                    checkBoxPlayerFirst.setScale(0.9f);

                    // Outside online games each press flips playerFirst and sets the partner box
                    // to the opposite tile, e.g. true becomes false, this box shows 0 and the
                    // computer box shows 1.
                    if(Settings.gameType != Settings.GameType.ONLINE){

                        if(Settings.playerFirst){
                            Settings.playerFirst = false; 
                            this.setCurrentTileIndex(0);
                            checkBoxAndroidFirst.setCurrentTileIndex(1);
                        }else{
                            Settings.playerFirst = true; 
                            this.setCurrentTileIndex(1);
                            checkBoxAndroidFirst.setCurrentTileIndex(0);
                        }

                    }else{
                        // Online, first move is not the user's choice; the box keeps its tile and
                        // only the alert appears.
                        ResourcesManager.getInstance().activity.alert("'First Move' will be selected randomly !");
                    }

                }else if(pSceneTouchEvent.isActionUp()){
                    checkBoxPlayerFirst.setScale(1.0f);
                }

                return true; }
        };

        // Online both first-move boxes start unticked, since neither side is chosen here.
        if(Settings.playerFirst && Settings.gameType != Settings.GameType.ONLINE){
            checkBoxPlayerFirst.setCurrentTileIndex(1);
        }
        else checkBoxPlayerFirst.setCurrentTileIndex(0);
        registerTouchArea(checkBoxPlayerFirst);
        attachChild(checkBoxPlayerFirst);


        checkBoxAndroidFirst = new TiledSprite(326, 228, Assets.option_tick , vbom) {
            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if(pSceneTouchEvent.isActionDown()){

                    if(Settings.soundEnabled) Assets.click.play();
                    checkBoxAndroidFirst.setScale(0.9f);

                    // Toggles the same flag as the player box, with tiles inverted: this box is
                    // ticked exactly when playerFirst becomes false.
                    if(Settings.gameType != Settings.GameType.ONLINE){

                        if(Settings.playerFirst){
                            Settings.playerFirst = false; 
                            this.setCurrentTileIndex(1);
                            checkBoxPlayerFirst.setCurrentTileIndex(0);
                        }else{
                            Settings.playerFirst = true; 
                            this.setCurrentTileIndex(0);
                            checkBoxPlayerFirst.setCurrentTileIndex(1);
                        }

                    }else{
                        ResourcesManager.getInstance().activity.alert("'First Move' will be selected randomly !");
                    }

                }else if(pSceneTouchEvent.isActionUp()){
                    checkBoxAndroidFirst.setScale(1.0f);
                }

                return true; }
        };

        // Complements the player box: outside online games exactly one of the two starts ticked,
        // depending on playerFirst.
        if(!Settings.playerFirst && Settings.gameType != Settings.GameType.ONLINE){
            checkBoxAndroidFirst.setCurrentTileIndex(1);
        }
        else checkBoxAndroidFirst.setCurrentTileIndex(0);
        registerTouchArea(checkBoxAndroidFirst);
        attachChild(checkBoxAndroidFirst);

    }

    // Invisible touch areas over the option labels that forward touches to their checkboxes.
    void createMaskButton(){

        // Rectangles are placed by their centre like the sprites, so this 172 by 32 area spans x
        // 159 to 331 and y 399 to 431, over the label beside the box at (140, 414).
        Rectangle maskForceJump = new Rectangle(245, 415, 172, 32, vbom){

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                // Forwarded local coordinates are relative to the mask, not the box, but the
                // checkbox handlers never read them; the box still gets the click sound, scale
                // change and rule logic.
                return checkBoxForceJump.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // The mask draws nothing, so the label artwork underneath stays visible.
        maskForceJump.setVisible(false);
        registerTouchArea(maskForceJump);
        attachChild(maskForceJump);

        Rectangle maskLongMove = new Rectangle(245, 368, 172, 32, vbom){

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                return checkBoxLongMove.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        maskLongMove.setVisible(false);
        registerTouchArea(maskLongMove);
        attachChild(maskLongMove);

        // Wider than the other two label masks, 198 by 32 centred at (268, 322), spanning x 169 to
        // 367.
        Rectangle maskGreedyJump = new Rectangle(268, 322, 198, 32, vbom){

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                return checkBoxGreedyJump.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        maskGreedyJump.setVisible(false);
        registerTouchArea(maskGreedyJump);
        attachChild(maskGreedyJump);

        // Square 50 by 50 areas over the two first-move captions; each sends its taps to its own
        // box, so the captions act as part of the radio pair.
        Rectangle maskPlayerFirst = new Rectangle(198, 226, 50, 50, vbom){

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                return checkBoxPlayerFirst.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        maskPlayerFirst.setVisible(false);
        registerTouchArea(maskPlayerFirst);
        attachChild(maskPlayerFirst);

        Rectangle maskAndroidFirst = new Rectangle(265, 226, 50, 50, vbom){

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                return checkBoxAndroidFirst.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        maskAndroidFirst.setVisible(false);
        registerTouchArea(maskAndroidFirst);
        attachChild(maskAndroidFirst);

    }

    /**
     * Three info buttons at x 384, one per rule row; each grows to 1.2 while pressed and shows a
     * short alert describing its rule, then returns to 1.0 on release. They change no Settings.
     */
    void initializeInfoButton(){

        forceJumpInfoSprite = new Sprite(384, 415, Assets.option_info_button , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    // Grows on press, unlike the other controls here, which shrink.
                    setScale(1.2f);
                    ResourcesManager.getInstance().activity.alert("Jump or capture is compulsory.");
                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };
        longMoveInfoSprite = new Sprite(384, 368, Assets.option_info_button , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(1.2f);
                    ResourcesManager.getInstance().activity.alert("'Haji' can make a long move & jump.");
                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };
        greedyJumpInfoSprite = new Sprite(384, 321, Assets.option_info_button , vbom) {
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(1.2f);
                    ResourcesManager.getInstance().activity.alert("'Haji' will capture first.");
                    break;

                case TouchEvent.ACTION_UP:
                    setScale(1.0f);
                    break;
                }
                return true;
            } 

        };
        registerTouchArea(forceJumpInfoSprite);
        registerTouchArea(longMoveInfoSprite);
        registerTouchArea(greedyJumpInfoSprite);
        attachChild(forceJumpInfoSprite);
        attachChild(longMoveInfoSprite);
        attachChild(greedyJumpInfoSprite);

    }

    /**
     * Writes no Settings; every choice made on this screen has already been stored by its handler.
     */
    @Override
    public void onBackKeyPressed() {
        
        // In online games the back key returns to the menu with the online menu showing.
        // Otherwise it returns to the menu and shows the interstitial, unless the menu is
        // already the current scene.
        if(Settings.gameType != Settings.GameType.ONLINE){
        	if(SceneManager.getInstance().getCurrentSceneType() != SceneManager.SceneType.SCENE_MENU){ SceneManager.getInstance().createMenuScene(false, false); ResourcesManager.getInstance().activity.showInterstitial(); }
        }else SceneManager.getInstance().createMenuScene(false, true);
        
    }

    /**
     * Identifies this scene to SceneManager, e.g. for the getCurrentSceneType checks it makes.
     */
    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_OPTION;
    }

    /**
     * Releases nothing; the sprites and touch areas built in createScene are not detached or
     * unregistered here.
     */
    @Override
    public void disposeScene() {

    }

    /**
     * Covers the screen with rectFadeOut, waits dt seconds, then fades it out over 0.5 seconds
     * with quadratic ease-in, slow at first then faster. Example: with dt of 0.3 the cover stays
     * opaque for 0.3 seconds and is fully clear at 0.8 seconds.
     */
    @Override
    public void animateFadeOut(final float dt){	

		// Clears modifiers on the scene itself, not on rectFadeOut.
		clearEntityModifiers();
		// Opaque and centred at (240, 400), the same point as mainSprite, so it covers the
		// background before the fade starts.
		rectFadeOut.setAlpha(1);
		rectFadeOut.setPosition(240, 400);                

		engine.registerUpdateHandler(new TimerHandler(dt, new ITimerCallback() {

			@Override public void onTimePassed(final TimerHandler pTimerHandler) {

				// Removes the timer from the engine once it fires, so it leaves the update list
				// after this single use.
				engine.unregisterUpdateHandler(pTimerHandler);

				rectFadeOut.registerEntityModifier(new FadeOutModifier(0.5f, EaseQuadIn.getInstance()));
			}
		}));
    }

}
