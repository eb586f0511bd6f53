/*
 * Runs one game of a draughts-style board game as an AndEngine scene. It draws a board of 8, 10 or
 * 12 squares a side and keeps one sprite per piece in step with a Board that holds the position
 * and rules. Touches on a hidden board rectangle become piece selections and moves. Every move or
 * undo is animated, and its landing handler either continues a multi-jump or calls changeTurn,
 * which starts the computer, sends the turn's moves online or arms the turn timer. The state field
 * gates input, and remote moves arrive through RealTimeGameListener mirrored onto this side's
 * board.
 */
package com.ralranex.game.damhaji;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class GameScene extends BaseScene implements RealTimeGameListener {
    /**
     * Online games start in Waiting until onUpdateReady sets Ready. Ready lasts one frame, because
     * the update handler turns it into Running or Thinking. Board touches are accepted only in
     * Running. Thinking covers the computer's or the remote side's turn, and GameOver is set just
     * before the result dialog is shown.
     */
    public enum GameState { Ready, Waiting, Running, Thinking, Paused, GameOver }
    /**
     * PLAYER_1 owns the red pieces and PLAYER_2 the green ones; PLAYER_2 is moved by the computer
     * in one-player games and by the remote side online.
     */
    public enum Turn { PLAYER_1, PLAYER_2 }
    public GameState state;
    /**
     * Set by the first move of a game and cleared by resetGame; undo, reset and the abandon prompt
     * on back all wait for it.
     */
    public boolean isGameStarted;

    /**
     * Tag handed to a sprite's move animation: MOVE for a played move, UNDO for a rewound one.
     */
    public enum Action { MOVE, UNDO, SEIZED, NULL }

    private Turn turn;
    /**
     * Undos taken this game, cleared by resetGame; an intermediate one-player game refuses undo
     * once this reaches 3.
     */
    private int undoCount;
    private Board board;
    /**
     * isMoving is true while a piece sprite is animating and blocks new selections.
     * isUndoNotAllowed covers the span from the start of a move or undo until the turn has
     * changed. isExtraUndoRewarded banks one undo granted by setExtraUndo. isDialogShowed tells
     * whether a dialog is over the board.
     */
    private boolean isMoving, isUndoNotAllowed, isExtraUndoRewarded, isDialogShowed;

    /**
     * mBroadcastMoves collects every step this side plays in a turn, each jump of a chain
     * included, and is sent as one batch when the turn passes online. mReceivedMoves holds what is
     * left of the last batch received, replayed one step per landing.
     */
    private ArrayList<Move> mBroadcastMoves, mReceivedMoves;
    /**
     * Handed to the option scene when back is pressed before the first move; onUpdateReady clears
     * it.
     */
    boolean isJustContinuedFromOnline = false;
    /**
     * Invisible 432 by 432 rectangle over the playing squares that receives every board touch.
     */
    private Rectangle boardRect;
    private TiledSprite playerOneBackSprite, playerTwoBackSprite;
    private TiledSprite playerOneSprite, playerTwoSprite, soundButton;
    private Text playerNameText, opponentNameText;
    private Sprite undoButton, resetButton, backButton, hintSprite;

    /**
     * Every touch area of the scene, so that a dialog can switch them all off and back on
     * together.
     */
    private ArrayList<ITouchArea> touchAreas;
    /**
     * pieceSprites are the pieces still on the board, found by row and column. diedPieceSprites
     * are captured pieces, hidden and kept so that undo and reset can bring them back.
     */
    private ArrayList<PieceSprite> pieceSprites, diedPieceSprites;
    /**
     * Sprite chosen by the last successful selection; the next valid release on an empty square
     * moves it.
     */
    private PieceSprite selectedPiece;
    private Sprite selectedPieceBackSprite, extraUndoSprite;
    private GameDialogSprite dialogBoxSprite;
    private RewardedAdsDialog rewardedAdsDialog;
    /**
     * Online turn timer; it stays null until the first online changeTurn or onUpdateReady creates
     * one.
     */
    Timer timer;

    public GameScene() {
        // The side that moves first follows Settings.playerFirst.
        turn =  Settings.playerFirst ? Turn.PLAYER_1 : Turn.PLAYER_2;
        // An online game must wait for onUpdateReady before it can become Ready.
        state = Settings.gameType != Settings.GameType.ONLINE ? GameState.Ready : GameState.Waiting;
        isMoving = false;
        isGameStarted = false;
        mBroadcastMoves = new ArrayList<>();
        mReceivedMoves  = new ArrayList<>();
    }

    /**
     * Builds the scene in this order: board art and Board subclass, hidden touch rectangle,
     * highlight and hint sprites, and one sprite per starting piece. Then come the dialogs,
     * buttons and player panels, and finally touch-area registration and the per-frame handler.
     */
    @Override
    public void createScene() {
        // EIGHT and TEN pick their own board; any other size setting gets the twelve-square board
        // and art.
        if (Settings.boardSize == Settings.BoardSize.EIGHT) {
            board = new BoardEight();
            attachChild(new Sprite(240.0f, 400.0f, Assets.mGameboard_8, vbom){
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    // Dithering is switched on in the GL state before each draw of the board art,
                    // as for most sprites built here.
                    pGLState.enableDither();
                }
            });
        } else if (Settings.boardSize == Settings.BoardSize.TEN) {
            board = new BoardTen();
            attachChild(new Sprite(240.0f, 400.0f, Assets.mGameboard_10, vbom){
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            });
        } else {
            board = new BoardTwelve();
            attachChild(new Sprite(240.0f, 400.0f, Assets.mGameboard_12, vbom){
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            });
        }

        // Touches on the rectangle are forwarded, with coordinates local to it, to the scene's own
        // onAreaTouched, which turns them into a row and column.
        boardRect = new Rectangle(238.0f, 407.0f, 432.0f, 432.0f, vbom) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                return GameScene.this.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        touchAreas = new ArrayList<>();
        touchAreas.add(boardRect);
        // Only its touch area is wanted, so it is never drawn.
        boardRect.setVisible(false);
        attachChild(boardRect);

        // Highlight drawn under the selected piece; setSelectedPiece places it and fades it in.
        selectedPieceBackSprite = new Sprite(0, 0, Assets.selected_piece_back, vbom){
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
              };
        selectedPieceBackSprite.setVisible(false);
        // Scaled like the pieces: 0.90 on the ten board and 0.75 on the twelve board.
        if (Settings.boardSize == Settings.BoardSize.TEN)
            selectedPieceBackSprite.setScale(0.90f);
        if (Settings.boardSize == Settings.BoardSize.TWELVE)
            selectedPieceBackSprite.setScale(0.75f);
        attachChild(selectedPieceBackSprite);

        // Uses the same texture as the highlight; it briefly marks the landing square of a king's
        // only legal jump when greedy jump is on.
        hintSprite = new Sprite(0, 0, Assets.selected_piece_back, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        hintSprite.setVisible(false);
        if (Settings.boardSize == Settings.BoardSize.TEN)
            hintSprite.setScale(0.90f);
        if (Settings.boardSize == Settings.BoardSize.TWELVE)
            hintSprite.setScale(0.75f);
        attachChild(hintSprite);

        pieceSprites = new ArrayList<>();
        diedPieceSprites = new ArrayList<>();
        // Creates a sprite for each square that the new board fills with PLAYER_1_NORMAL,
        // PLAYER_2_NORMAL or PLAYER_2_KING. Every other piece type, empty and NULL included, gets
        // none. Each sprite stores its own row and column, which getPieceSprite later matches
        // against.
        for (int r = 0; r < board.ROWS; r++) {
            for (int c = 0; c < board.COLS; c++) {
                PieceType piece = board.pieceAt(r, c);
                switch (piece) {
                    case PLAYER_1_NORMAL:
                        PieceSprite pieceSprite1 = new PieceSprite(this, r, c,
                                board.getX(r),
                                board.getY(c), piece, Assets.piece_red,
                                vbom);
                        pieceSprite1.setIgnoreUpdate(true);
                        pieceSprite1.setRow(r);
                        pieceSprite1.setCol(c);
                        if (Settings.boardSize == Settings.BoardSize.TEN)
                            pieceSprite1.setScale(0.90f);
                        if (Settings.boardSize == Settings.BoardSize.TWELVE)
                            pieceSprite1.setScale(0.75f);
                        attachChild(pieceSprite1);
                        pieceSprites.add(pieceSprite1);
                        break;
                    case PLAYER_2_NORMAL:
                        PieceSprite pieceSprite2 = new PieceSprite(this, r, c,
                                board.getX(r),
                                board.getY(c), piece, Assets.piece_green,
                                vbom);
                        pieceSprite2.setIgnoreUpdate(true);
                        // In two-player games the green pieces are drawn turned half round.
                        if (Settings.gameType == Settings.GameType.TWO_PLAYER)
                            pieceSprite2.setRotation(180);
                        pieceSprite2.setRow(r);
                        pieceSprite2.setCol(c);
                        if (Settings.boardSize == Settings.BoardSize.TEN)
                            pieceSprite2.setScale(0.90f);
                        if (Settings.boardSize == Settings.BoardSize.TWELVE)
                            pieceSprite2.setScale(0.75f);
                        attachChild(pieceSprite2);
                        pieceSprites.add(pieceSprite2);
                        break;
                    case PLAYER_2_KING:
                        PieceSprite pieceSprite4 = new PieceSprite(this, r, c,
                                board.getX(r),
                                board.getY(c), piece, Assets.piece_green,
                                vbom);
                        pieceSprite4.setPieceType(PieceType.PLAYER_2_KING);
                        pieceSprite4.setIgnoreUpdate(true);
                        if (Settings.gameType == Settings.GameType.TWO_PLAYER)
                            pieceSprite4.setRotation(180);
                        pieceSprite4.setRow(r);
                        pieceSprite4.setCol(c);
                        if (Settings.boardSize == Settings.BoardSize.TEN)
                            pieceSprite4.setScale(0.90f);
                        if (Settings.boardSize == Settings.BoardSize.TWELVE)
                            pieceSprite4.setScale(0.75f);
                        attachChild(pieceSprite4);
                        pieceSprites.add(pieceSprite4);
                        break;
                    default:
                        break;
                }

            }
        }

        // Result and prompt dialog; showDialogBox picks its type, and display shows it.
        dialogBoxSprite = new GameDialogSprite(this, vbom, ResourcesManager.getInstance().activity.yPos){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        // Offered when the undo button finds no undo left and a rewarded ad is loaded.
        rewardedAdsDialog = new RewardedAdsDialog(this, vbom, ResourcesManager.getInstance().activity.yPos){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        // The activity keeps a reference to this scene so that its own code can call back into it.
        ResourcesManager.getInstance().activity.gameScene = this;
        // The buttons must exist before registerTouchAreas runs and before the extra-undo badge
        // below reads undoButton's position.
        setupButton();
        setupPlayerSprite();
        registerTouchAreas();
        // Once an area takes ACTION_DOWN it also receives the later events of that touch. A press
        // on a piece followed by a release on another square therefore reaches the board as one
        // gesture, and a button released off its bounds still restores its scale.
        setTouchAreaBindingOnActionDownEnabled(true);
        // The fade rectangle from BaseScene is attached after the board and pieces, so
        // animateFadeOut can cover them.
        attachChild(rectFadeOut);
        // Each frame, a Ready state is turned into Running or Thinking by updateReady. Setting
        // state to Ready is how resetGame's offline path and onUpdateReady start play.
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                if(state == GameState.Ready) {
                    updateReady();
                }
            }
            @Override
            public void reset() {}
        });

        // Badge offset 15 units on each axis from the undo button, shown while a rewarded undo is
        // banked.
        extraUndoSprite = new Sprite(undoButton.getX() - 15, undoButton.getY() + 15, Assets.extra_undo, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        extraUndoSprite.setScale(0.75f);
        extraUndoSprite.setVisible(false);
        attachChild(extraUndoSprite);
    }

    /**
     * Builds the four corner buttons. Each shrinks to 0.7 while pressed and returns to 0.8 on
     * release. Each acts on release, except the sound toggle, which acts on press. Online games
     * neither attach nor register back and undo.
     */
    private void setupButton() {
        float soundPosX = Settings.gameType != Settings.GameType.ONLINE ? 454.4f : 454.5f;
        backButton = new Sprite(25.6f, 25.6f, Assets.misc_back, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    // Play Sound
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.7f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    setScale(0.8f);
                    // Handled the same way as the device back key.
                    GameScene.this.onBackKeyPressed();
                }
                return true;
            }
        };
        backButton.setScale(0.8f);

        undoButton = new Sprite(454.5f, 25.6f, Assets.misc_undo, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    // Play Sound
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.7f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    setScale(0.8f);
                    // A rewarded extra undo is spent first, once no move or undo is being resolved
                    // and the other side is not thinking. It skips the other checks below,
                    // including whether the game has started.
                    if(isExtraUndoRewarded && !isUndoNotAllowed && state != GameState.Thinking) {
                        isExtraUndoRewarded = false;
                        extraUndoSprite.setVisible(false);
                        undo();
                    } else {
                        // Without a rewarded undo, undo needs a started game, no move or undo
                        // under way, a turn that is not Thinking and a board that is not yet over.
                        if (isGameStarted && !isUndoNotAllowed && state != GameState.Thinking && !board.gameOver) {
                            // Expert one-player games allow no plain undo. If a rewarded ad is
                            // ready, the board is locked, the pieces paused and the ad dialog
                            // offered.
                            if (Settings.gameType == Settings.GameType.ONE_PLAYER && Settings.level == Settings.Level.EXPERT) {
                                ResourcesManager.getInstance().activity.makeToast("Opps! No undo left.", Toast.LENGTH_SHORT);
                                if(ResourcesManager.getInstance().activity.getIsRewardedAdLoaded()) {
                                    unregisterTouchAreas();
                                    pauseAnimation();
                                    rewardedAdsDialog.display();
                                    isDialogShowed = true;
                                }
                            } else if(Settings.gameType == Settings.GameType.ONE_PLAYER && Settings.level == Settings.Level.INTERMEDIATE) {
                                // undoCount values 0, 1 and 2 each allow an undo and step the
                                // count, so the fourth press is refused: three undos per game at
                                // this level.
                                if (undoCount > 2) {
                                    ResourcesManager.getInstance().activity.makeToast("Opps! No undo left.", Toast.LENGTH_SHORT);
                                    if(ResourcesManager.getInstance().activity.getIsRewardedAdLoaded()) {
                                        unregisterTouchAreas();
                                        pauseAnimation();
                                        rewardedAdsDialog.display();
                                        isDialogShowed = true;
                                    }
                                } else {
                                    undo();
                                    undoCount++;
                                }
                            } else {
                                // Other levels and two-player games have no limit, but the count
                                // still grows.
                                undo();
                                undoCount++;
                            }
                        }
                    }
                }
                return true;
            }
        };
        undoButton.setScale(0.8f);

        resetButton = new Sprite(25.6f, 774.4f, Assets.misc_restart, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    // Play Sound
                    if(Settings.soundEnabled) Assets.click.play();
                    setScale(0.7f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    setScale(0.8f);
                    // Reset is ignored before the first move and is never offered online;
                    // otherwise it asks for confirmation through the NEW_GAME dialog.
                    if (isGameStarted) {
                        if (Settings.gameType != Settings.GameType.ONLINE)
                            showDialogBox(GameDialogSprite.DialogType.NEW_GAME);
                    }
                }
                return true;
            }
        };
        resetButton.setScale(0.8f);

        soundButton = new TiledSprite(soundPosX, 774.4f, Assets.misc_sound, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // The sound setting flips on press. The click plays before the flip, so it is
                // heard when turning sound off but not when turning it on. Tile 0 shows sound on
                // and tile 1 off.
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(0.7f);
                    // Play Sound
                    if(Settings.soundEnabled) Assets.click.play();
                    if (Settings.soundEnabled) {
                        Settings.soundEnabled = false;
                        setCurrentTileIndex(1);
                    } else {
                        Settings.soundEnabled = true;
                        setCurrentTileIndex(0);
                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    setScale(0.8f);
                }
                return true;
            }
        };
        soundButton.setScale(0.8f);
        if(Settings.soundEnabled) {
            soundButton.setCurrentTileIndex(0);
        } else {
            soundButton.setCurrentTileIndex(1);
        }
        // Only buttons that are both attached and registered respond; online that leaves reset and
        // sound.
        if (Settings.gameType != Settings.GameType.ONLINE)
            touchAreas.add(backButton);
        if (Settings.gameType != Settings.GameType.ONLINE)
            touchAreas.add(undoButton);
        touchAreas.add(resetButton);
        touchAreas.add(soundButton);
        if (Settings.gameType != Settings.GameType.ONLINE)
            attachChild(backButton);
        if (Settings.gameType != Settings.GameType.ONLINE)
            attachChild(undoButton);
        attachChild(resetButton);
        attachChild(soundButton);
    }

    /**
     * Registers every area in touchAreas. unregisterTouchAreas removes exactly this set, which is
     * how dialogs lock and free the board and buttons together.
     */
    private void registerTouchAreas() {
        if(touchAreas.size() > 0)
            for(int i = 0; i < touchAreas.size(); i++)
                registerTouchArea(touchAreas.get(i));
    }

    private void unregisterTouchAreas() {
        if(touchAreas.size() > 0)
            for(int i = 0; i < touchAreas.size(); i++)
                unregisterTouchArea(touchAreas.get(i));
    }

    /**
     * Offline, each side gets a panel and an avatar. Online, each side gets a plate carrying a
     * name text instead.
     */
    private void setupPlayerSprite() {
        if (Settings.gameType != Settings.GameType.ONLINE) {
            playerOneBackSprite = new TiledSprite(240f, 85f, Assets.player_back, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            playerOneSprite = new TiledSprite(241f, 85f, Assets.players, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            playerTwoBackSprite = new TiledSprite(240f, 715f, Assets.player_back, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            playerTwoSprite = new TiledSprite(241f, 715f, Assets.players, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };

            if (Settings.gameType == Settings.GameType.ONE_PLAYER) {
                playerOneSprite.setCurrentTileIndex(0);
                playerTwoSprite.setCurrentTileIndex(1);
            } else {
                playerOneSprite.setCurrentTileIndex(0);
                playerTwoSprite.setCurrentTileIndex(2);
            }
            // Panel tile 1 marks the side to move; changeTurn, resetGame and onUpdateReady move
            // the mark.
            if (Settings.playerFirst) {
                playerOneBackSprite.setCurrentTileIndex(1);
            } else {
                playerTwoBackSprite.setCurrentTileIndex(1);
            }
            attachChild(playerOneBackSprite);
            attachChild(playerOneSprite);
            attachChild(playerTwoBackSprite);
            attachChild(playerTwoSprite);
        } else {
            playerOneBackSprite = new TiledSprite(240f, 125f, Assets.online_back, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            playerTwoBackSprite = new TiledSprite(240f, 675f, Assets.online_back, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            String playerName = ResourcesManager.getInstance().activity.playerName;
            String opponentName = ResourcesManager.getInstance().activity.opponentName;
            // The turn timer writes its countdown and "TIMEOUT" over the names.
            playerNameText = new Text(115, 31, Assets.mFont, playerName, Math.max(7, playerName.length()), vbom);
            // Each text's capacity is the name length but at least 7, the length of TIMEOUT, so
            // the countdown can replace a short name without overflowing.
            opponentNameText = new Text(115, 31, Assets.mFont, opponentName, Math.max(7, opponentName.length()), vbom);
            playerOneBackSprite.attachChild(playerNameText);
            playerTwoBackSprite.attachChild(opponentNameText);
            attachChild(playerOneBackSprite);
            attachChild(playerTwoBackSprite);
        }
    }

    /**
     * A press picks a piece under the selection rules, and a release on an empty square starts the
     * move. Touches outside Running are refused. A press refused because a jump is still owed
     * returns false; other handled events return true.
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (state != GameState.Running)
            return false;

        // The local x gives the row and the local y gives the column, matching board.getX(row) and
        // board.getY(col), which place the sprites.
        final int row = board.getRow(pTouchAreaLocalX);
        final int col = board.getRow(pTouchAreaLocalY);
        final PieceType piece = board.pieceAt(row, col);

        if (pSceneTouchEvent.isActionDown()) {
            // Presses on empty or off-board squares, or while a piece is still moving, do nothing.
            if (piece == PieceType.EMPTY_SQUARE || piece == PieceType.NULL || isMoving)
                return true;

            // While the selected piece still owes a jump, isJumpCompleted reselects it. The press
            // pulses that piece, shows a warning and is refused.
            if (!isJumpCompleted()) {
                selectedPiece.registerScaleModifier(0.3f, selectedPiece.getFromScale(), selectedPiece.getToScale());
                ResourcesManager.getInstance().activity.makeToast("You must complete the jump !", Toast.LENGTH_SHORT);
                return false;
            }
            // Without force jump, any piece of the side to move may be selected, whether or not it
            // can move.
            if(!Settings.forceJump) {
                if (turn == Turn.PLAYER_1) {
                    if (board.pieceAt(row, col) == PieceType.PLAYER_1_NORMAL || board.pieceAt(row, col) == PieceType.PLAYER_1_KING) {
                        board.selectPiece(row, col);
                        setSelectedPiece(row, col);
                    }
                } else {
                    if (board.pieceAt(row, col) == PieceType.PLAYER_2_NORMAL || board.pieceAt(row, col) == PieceType.PLAYER_2_KING) {
                        board.selectPiece(row, col);
                        setSelectedPiece(row, col);
                    }
                }
            } else {
                // With force jump, the touched piece is selected only if it starts one of the
                // legal moves. Jumps from other pieces are gathered during the scan. If the
                // touched piece starts none and such jumps exist, every piece that can jump pulses
                // and a toast explains why. Example: with legal moves A-jump and B-jump, touching
                // C pulses A and B, while touching A selects A.
                LinkedList<Move> legalMoves = board.getLegalMoves(turn, true);
                int n = legalMoves == null ? 0 : legalMoves.size();
                if (n > 0) {
                    ArrayList<Move> legalJumps = new ArrayList<>();
                    boolean isKingJump = false;
                    for (int i = 0; i < n; i++) {
                        Move move = legalMoves.get(i);
                        if (move.fromRow == row && move.fromCol == col) {
                            board.selectPiece(row, col);
                            setSelectedPiece(row, col);
                            // With greedy jump and exactly one legal move, a king's landing square
                            // is flashed as a hint.
                            if (Settings.greedyJump && n == 1) {
                                PieceSprite pieceSprite = getPieceSprite(move.fromRow, move.fromCol);
                                if (pieceSprite.getPieceType() == PieceType.PLAYER_1_KING || pieceSprite.getPieceType() == PieceType.PLAYER_2_KING) {
                                    hintSprite.setVisible(true);
                                    hintSprite.setPosition(board.getX(move.toRow), board.getY(move.toCol));
                                    hintSprite.registerEntityModifier(new FadeOutModifier(0.3f));
                                }
                            }
                            return true;
                        } else if (move.isJump) {
                            legalJumps.add(move);
                        }
                    }
                    if (legalJumps.size() > 0) {
                        for (int j = 0; j < legalJumps.size(); j++) {
                            Move move = legalJumps.get(j);
                            PieceSprite pieceSprite = getPieceSprite(move.fromRow, move.fromCol);
                            pieceSprite.registerScaleModifier(0.3f, pieceSprite.getFromScale(), pieceSprite.getToScale());
                            if (pieceSprite.getPieceType() == PieceType.PLAYER_1_KING || pieceSprite.getPieceType() == PieceType.PLAYER_2_KING)
                                isKingJump = true;
                        }
                        selectedPieceBackSprite.setVisible(false);
                        // If any pulsing piece is a king under greedy jump, the greedy warning
                        // replaces the force-jump warning.
                        if(Settings.greedyJump && isKingJump) {
                            ResourcesManager.getInstance().activity.makeToast("'Greedy Jump' is enabled. Haji must captures first & the most!", Toast.LENGTH_SHORT);
                            return true;
                        }
                        ResourcesManager.getInstance().activity.makeToast("'Force Jump' is enabled. You must capture !", Toast.LENGTH_SHORT);
                    }
                } else {
                    // When no legal move is listed at all, the touched piece is selected as usual.
                    board.selectPiece(row, col);
                    setSelectedPiece(row, col);
                }
            }

        } else if (pSceneTouchEvent.isActionUp()) {
            // A release completes a move only on an empty square, with a piece selected, and when
            // board.checkMove accepts the destination.
            if (piece == PieceType.EMPTY_SQUARE && board.hasPieceSelected && board.checkMove(row, col)) {
                if (!isGameStarted)
                    isGameStarted = true;
                // Stays set until the landing handler changes turn, so undo cannot interrupt a
                // move in flight.
                isUndoNotAllowed = true;
                selectedPieceBackSprite.setVisible(false);
                float duration = Utility.getMotionDuration(selectedPiece.getRow(), row, selectedPiece.getCol(), col);

                // Row and column are updated before the animation, so lookups by square already
                // find the sprite at its destination. The raised z-index keeps it drawn above the
                // other pieces until it lands.
                selectedPiece.setRow(row);
                selectedPiece.setCol(col);
                selectedPiece.setZIndex(1);
                sortChildren();
                selectedPiece.registerMoveModifier(duration,
                        board.getX(row),
                        board.getY(col),
                        EaseQuadOut.getInstance(), Action.MOVE);
                isMoving = true;

                // board.currentMove joins the batch that changeTurn sends online.
                mBroadcastMoves.add(board.currentMove);
                // The turn timer stops as soon as the move starts.
                unregisterUpdateHandler(timer);
                if(timer!=null) timer.isCountDown();
            }
        }
        return true;
    }

    /**
     * Decides whether the piece that just landed must jump again, which keeps the turn with the
     * same side. Only a jump that neither crowned the piece nor came from an undo can continue,
     * and only if the board lists further jumps. For the computer or remote side, the next step
     * plays after 0.2 seconds. For a local player, the jumping piece is reselected so the next
     * release continues the chain.
     */
    private boolean isHadAnotherJump(int row, int col, boolean isAutoMove) {
        if (board.currentMove != null && board.currentMove.isJump && !board.currentMove.isJustKing && !board.currentMove.isUndo) {
            final ArrayList<Move> jumpMoves = board.getLegalJumpsFrom(turn, board.currentMove, true);
            if (jumpMoves == null)
                return false;
            final Move m = jumpMoves.get(0);
            if (isAutoMove) {
                selectedPieceBackSprite.setVisible(false);
                registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        GameScene.this.unregisterUpdateHandler(pTimerHandler);
                        if(Settings.gameType == Settings.GameType.ONE_PLAYER){

                            // The computer's planned chain in listOfJump takes priority. Its head
                            // is played and the rest is handed on with that step, so each landing
                            // consumes one step. Without a plan, the first jump the board found is
                            // played.
                            if(board.currentMove.listOfJump!=null && !board.currentMove.listOfJump.isEmpty()){
                                Move nextAIJump = board.currentMove.listOfJump.remove(0);
                                nextAIJump.listOfJump = board.currentMove.listOfJump;
                                board.makeMove(nextAIJump,false);
                                cpuMove(nextAIJump);
                            } else {
                                board.makeMove(m,false);
                                cpuMove(m);
                            }

                        } else if(Settings.gameType == Settings.GameType.ONLINE) {
                            // Online, the next step of the received batch is played; opponentMove
                            // mirrors it first.
                            Move oMove = mReceivedMoves.remove(0);
                            if (oMove != null)
                                opponentMove(oMove.fromRow, oMove.fromCol, oMove.toRow, oMove.toCol);
                        }
                    }
                }));
            } else {
                board.selectPiece(m.fromRow, m.fromCol);
                setSelectedPiece(row, col);
            }
            return true;
        }
        return false;
    }

    /**
     * True unless the selected piece must still jump; when it must, the check also reselects that
     * piece.
     */
    private boolean isJumpCompleted(){
        if(selectedPiece != null && isHadAnotherJump(selectedPiece.getRow(), selectedPiece.getCol(), false))
            return false;
        return true;
    }

    /**
     * Moves the sprite for a computer move. In this file each call comes right after
     * board.makeMove, so only the sprite changes here. With no sprite on the from square, nothing
     * happens.
     */
    public void cpuMove(final Move m) {
        PieceSprite thePieceSprite = getPieceSprite(m.fromRow, m.fromCol);
        if (thePieceSprite != null) {
            thePieceSprite.setRow(m.toRow);
            thePieceSprite.setCol(m.toCol);
            thePieceSprite.setZIndex(1);
            sortChildren();
            selectedPieceBackSprite.setVisible(false);
            float duration = Utility.getMotionDuration(m.fromRow, m.toRow, m.fromCol, m.toCol);
            thePieceSprite.registerMoveModifier(duration,
                    board.getX(m.toRow),
                    board.getY(m.toCol),
                    EaseQuadOut.getInstance(), Action.MOVE);
            isMoving = true;
        }
    }

    /**
     * Passing to PLAYER_2: one-player starts a new Android instance and enters Thinking, while
     * online sends the turn's batch and waits in Thinking. Passing to PLAYER_1: one-player and
     * online return to Running. Two-player only refreshes the legal moves. Online, the turn timer
     * is restarted, and a side with no legal move ends the game.
     */
    private void changeTurn() {
        if (turn == Turn.PLAYER_1) {
            turn = Turn.PLAYER_2;
            playerOneBackSprite.setCurrentTileIndex(0);
            playerTwoBackSprite.setCurrentTileIndex(1);

            if (Settings.gameType == Settings.GameType.ONE_PLAYER) {
                new Android(this, board).start();
                state = GameState.Thinking;
                if (!isGameStarted)
                    isGameStarted = true;
            } else if (Settings.gameType == Settings.GameType.TWO_PLAYER) {
                board.getLegalMoves(turn, true);
            } else {
                board.getLegalMoves(turn, true);
                state = GameState.Thinking;
                // The batch is sent and cleared together, so the next turn starts with an empty
                // list.
                ResourcesManager.getInstance().activity.sendMoves(mBroadcastMoves);
                mBroadcastMoves.clear();
            }
        } else {
            turn = Turn.PLAYER_1;
            playerOneBackSprite.setCurrentTileIndex(1);
            playerTwoBackSprite.setCurrentTileIndex(0);
            if (Settings.gameType == Settings.GameType.ONE_PLAYER || Settings.gameType == Settings.GameType.ONLINE) {
                board.getLegalMoves(turn, true);
                state = GameState.Running;
            } else if (Settings.gameType == Settings.GameType.TWO_PLAYER) {
                board.getLegalMoves(turn, true);
            }
        }

        if(Settings.gameType == Settings.GameType.ONLINE) {
            unregisterUpdateHandler(timer);
            float maxTimer;
            // 45 seconds on this side's turn, 46 on the opponent's.
            maxTimer = turn == Turn.PLAYER_1 ? 45f : 46f;

            timer = new Timer(maxTimer, new Timer.ITimerCallback() {
                @Override
                public void onTick() {
                    // When time runs out, the game ends after half a second. updateGameOver judges
                    // by turn, so in STANDARD or KAPIT mode the side whose clock ran out loses.
                    state = GameState.GameOver;
                    unregisterUpdateHandler(timer);
                    registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(final TimerHandler pTimerHandler){
                            unregisterUpdateHandler(pTimerHandler);
                            updateGameOver();
                        }
                    }));
                }

                @Override
                public void onCountDown(long time) {
                    // The remaining seconds replace the name of the side to move, and TIMEOUT
                    // replaces it at zero.
                    if(turn == Turn.PLAYER_1) {
                        if (time == 0)
                            playerNameText.setText("TIMEOUT");
                        else
                            playerNameText.setText(time + "");
                    } else if(turn == Turn.PLAYER_2) {
                        if (time == 0)
                            opponentNameText.setText("TIMEOUT");
                        else
                            opponentNameText.setText(time + "");
                    }
                }
            });
            registerUpdateHandler(timer);
        }

        // Clearing currentMove stops isHadAnotherJump from continuing a chain into the new turn.
        board.currentMove = null;
        LinkedList<Move> moves = board.getLegalMoves(turn, false);
        // If the side now to move has no legal move, the game ends after half a second. In
        // STANDARD or KAPIT mode that side loses; in other modes it wins.
        if (moves==null) {
            state = GameState.GameOver;
            unregisterUpdateHandler(timer);
            registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    unregisterUpdateHandler(pTimerHandler);
                    updateGameOver();
                }
            }));
        }
    }

    /**
     * Rewinds one step through board.undo for the side to move. The sprite is animated from the
     * step's destination back to its start, tagged UNDO. If the board refuses, or no sprite stands
     * on the destination, nothing moves and no flag is set.
     */
    public void undo() {

        final boolean result = board.undo(turn);
        if (result && board.currentUndoMove != null) {
            PieceSprite pieceSprite = getPieceSprite(board.currentUndoMove.toRow, board.currentUndoMove.toCol);
            if (pieceSprite != null) {
                selectedPieceBackSprite.setVisible(false);
                pieceSprite.setZIndex(1);
                sortChildren();
                float duration = Utility.getMotionDuration(board.currentUndoMove.fromRow, board.currentUndoMove.toRow, board.currentUndoMove.fromCol, board.currentUndoMove.toCol);
                pieceSprite.setRow(board.currentUndoMove.fromRow);
                pieceSprite.setCol(board.currentUndoMove.fromCol);
                pieceSprite.registerMoveModifier(duration,
                        board.getX(board.currentUndoMove.fromRow),
                        board.getY(board.currentUndoMove.fromCol),
                        EaseQuadOut.getInstance(), Action.UNDO);
                isUndoNotAllowed = true;
                isMoving = true;
            }

        }


    }

    /**
     * Finishes a played move once its sprite stands on toRow, toCol. The sprite drops back to
     * z-index 0 and takes its type from the board, which shows crowning. Green pieces chain on
     * their own unless both players are local. When no jump follows, captured sprites are retired
     * and the turn passes.
     */
    public void updatePieceSpriteAfterMove(PieceSprite pieceSprite, int toRow, int toCol) {
        if (Settings.soundEnabled)
            Assets.move.play();

        pieceSprite.setZIndex(0);
        sortChildren();
        pieceSprite.setPieceType(board.pieceAt(toRow, toCol));

        boolean isAutoMove = false;

        if((pieceSprite.getPieceType() == PieceType.PLAYER_2_NORMAL || pieceSprite.getPieceType() == PieceType.PLAYER_2_KING) && Settings.gameType != Settings.GameType.TWO_PLAYER)
            isAutoMove = true;

        // Cleared before the chain check, since a continuing chain starts another animation that
        // sets it again.
        isMoving = false;
        if (!isHadAnotherJump(toRow, toCol, isAutoMove)) {
            // After board.update(), any sprite on a square the board now shows empty is a captured
            // piece; it is hidden and moved to diedPieceSprites.
            board.update();
            for (int r = 0; r < board.ROWS; r++) {
                for (int c = 0; c < board.COLS; c++) {
                    if (board.pieceAt(r, c) == PieceType.EMPTY_SQUARE) {
                        PieceSprite thePieceSprite = getPieceSprite(r, c);
                        if (thePieceSprite != null) {
                            thePieceSprite.setVisible(false);
                            pieceSprites.remove(thePieceSprite);
                            diedPieceSprites.add(thePieceSprite);
                        }
                    }
                }
            }
            changeTurn();
            // Undo is allowed again only once the whole move, chain included, has ended.
            isUndoNotAllowed = false;
        }

    }

    public void updatePieceSpriteAfterSeized(PieceSprite pieceSprite, int toRow, int toCol) {

    }

    /**
     * Finishes an undo step. The sprite's type is refreshed from the board, which also uncrowns
     * it. Any occupied square with no visible sprite gets back a captured sprite of the same type.
     * Another undo may then follow after 0.2 seconds before the turn changes.
     */
    public void updatePieceSpriteAfterUndo(PieceSprite pieceSprite, int toRow, int toCol) {

        pieceSprite.setZIndex(0);
        sortChildren();
        pieceSprite.setPieceType(board.pieceAt(toRow, toCol));

        for (int r = 0; r < board.ROWS; r++) {
            for (int c = 0; c < board.COLS; c++) {
                PieceType cellPieceType = board.pieceAt(r, c);
                if (cellPieceType == PieceType.EMPTY_SQUARE || cellPieceType == PieceType.NULL)
                    continue;
                PieceSprite thePieceSprite = getPieceSprite(r, c);
                if (thePieceSprite == null) {
                    // A captured sprite is matched by exact piece type; if none of that type is
                    // kept, the square stays without a sprite.
                    PieceSprite thePieceSpriteWasDied = getDiedPieceSprite(cellPieceType);
                    if (thePieceSpriteWasDied != null) {
                        thePieceSpriteWasDied.setRow(r);
                        thePieceSpriteWasDied.setCol(c);
                        thePieceSpriteWasDied.setPosition(board.getX(r), board.getY(c));
                        thePieceSpriteWasDied.setVisible(true);
                        diedPieceSprites.remove(thePieceSpriteWasDied);
                        pieceSprites.add(thePieceSpriteWasDied);
                    }
                }
            }
        }


        // board.isUndoAgain steps back the earlier jumps of a chain, one animated undo at a time.
        if(board.isUndoAgain) {
            engine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler){
                    engine.unregisterUpdateHandler(pTimerHandler);
                    undo();
                }
            }));
        } else if(Settings.gameType == Settings.GameType.ONE_PLAYER && turn == Turn.PLAYER_1 && !board.moveHistory.isEmpty()) {
            // In one-player, undo on the player's turn first rewinds the computer's reply. turn is
            // then set to PLAYER_2 so that the next undo rewinds the player's own move. That
            // second landing reaches the else branch, whose changeTurn hands the turn back to
            // PLAYER_1 in Running.
            turn = Turn.PLAYER_2;
            engine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler){
                    engine.unregisterUpdateHandler(pTimerHandler);
                    undo();
                }
            }));
        } else {
            unregisterUpdateHandler(timer);
            // changeTurn flips turn back to the side whose move was undone. In two-player, undoing
            // green's move on red's turn gives the turn to green.
            changeTurn();
            isUndoNotAllowed = false;
            isMoving = false;
        }

    }


    /**
     * Returns every sprite, live or captured, through PieceSprite.revert and folds the captured
     * list back into pieceSprites. resetGame rebuilds the board before calling it.
     */
    public void updatePieceSpriteAfterReset() {

        for (int i = 0; i < pieceSprites.size(); i++){
            PieceSprite cellSprite = pieceSprites.get(i);
            cellSprite.revert();
        }

        for (int i = 0; i < diedPieceSprites.size(); i++) {
            PieceSprite cellSprite = diedPieceSprites.get(i);
            cellSprite.revert();
            pieceSprites.add(cellSprite);
        }
        diedPieceSprites.clear();

    }

    /**
     * The board is rebuilt before the sprites revert, and the turn follows Settings.playerFirst.
     * Online, state is left as it is: the activity tells the opponent this player is ready and
     * restarts play once both are.
     */
    public void resetGame() {
        isMoving = false;
        isGameStarted = false;
        undoCount = 0;
        // A stale currentMove would let isHadAnotherJump continue an old chain.
        board.currentMove = null;
        board.createBoard();
        selectedPieceBackSprite.setVisible(false);
        updatePieceSpriteAfterReset();

        if (!Settings.playerFirst) {
            turn = Turn.PLAYER_2;
            playerOneBackSprite.setCurrentTileIndex(0);
            playerTwoBackSprite.setCurrentTileIndex(1);
        } else {
            turn = Turn.PLAYER_1;
            playerOneBackSprite.setCurrentTileIndex(1);
            playerTwoBackSprite.setCurrentTileIndex(0);
        }

        // Offline, Ready is picked up by the per-frame handler on the next frame.
        if (Settings.gameType != Settings.GameType.ONLINE)
            state = GameState.Ready;
        else
            ResourcesManager.getInstance().activity.sendRematchReady();
    }

    /**
     * Runs on the first frame in Ready and leaves Ready at once, so it runs once per start. If the
     * local side moves first, or in a two-player game, play starts in Running. Otherwise the
     * computer moves after one second, or online the game waits in Thinking for the opponent's
     * batch.
     */
    private void updateReady() {
        if(Settings.playerFirst || Settings.gameType == Settings.GameType.TWO_PLAYER) {
            state = GameState.Running;
            board.getLegalMoves(turn, true);
        } else {
            if(Settings.gameType != Settings.GameType.ONLINE) {
                state = GameState.Thinking;
                engine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        engine.unregisterUpdateHandler(pTimerHandler);
                        new Android(GameScene.this, board).start();
                        if (!isGameStarted)
                            isGameStarted = true;
                    }
                }));
            } else {
                state = GameState.Thinking;
                board.getLegalMoves(turn, true);
            }
        }
    }

    /**
     * Shows the result of a game that ended on turn's side. In STANDARD or KAPIT mode that side
     * loses; in other modes it wins. Online, the winner moves first next game and wins are
     * submitted with true. One-player wins are submitted with false, and two-player games show
     * which player won.
     */
    private void updateGameOver() {
        if (turn == Turn.PLAYER_1) {
            if(Settings.gameType == Settings.GameType.ONE_PLAYER || Settings.gameType == Settings.GameType.ONLINE) {
                if(Settings.mode == Settings.Mode.STANDARD || Settings.mode ==Settings.Mode.KAPIT) {
                    showDialogBox(GameDialogSprite.DialogType.YOU_LOSE);
                    if(Settings.gameType == Settings.GameType.ONLINE)
                        Settings.playerFirst = false;
                } else {
                    showDialogBox(GameDialogSprite.DialogType.YOU_WIN);
                    if(Settings.gameType == Settings.GameType.ONLINE) {
                        ResourcesManager.getInstance().activity.submitScoreGPGS(true);
                        Settings.playerFirst = true;
                    } else {
                        ResourcesManager.getInstance().activity.submitScoreGPGS(false);
                    }
                }
            }else {
                if(Settings.mode == Settings.Mode.STANDARD || Settings.mode ==Settings.Mode.KAPIT)
                    showDialogBox(GameDialogSprite.DialogType.PLAYER2_WIN);
                else
                    showDialogBox(GameDialogSprite.DialogType.PLAYER1_WIN);
            }
        }
        else {
            if(Settings.gameType == Settings.GameType.ONE_PLAYER || Settings.gameType == Settings.GameType.ONLINE) {
                if(Settings.mode == Settings.Mode.STANDARD || Settings.mode ==Settings.Mode.KAPIT) {
                    showDialogBox(GameDialogSprite.DialogType.YOU_WIN);
                    if(Settings.gameType == Settings.GameType.ONLINE) {
                        ResourcesManager.getInstance().activity.submitScoreGPGS(true);
                        Settings.playerFirst = true;
                    } else {
                        ResourcesManager.getInstance().activity.submitScoreGPGS(false);
                    }
                } else {
                    showDialogBox(GameDialogSprite.DialogType.YOU_LOSE);
                    if(Settings.gameType == Settings.GameType.ONLINE)
                        Settings.playerFirst = false;
                }
            } else {
                if(Settings.mode == Settings.Mode.STANDARD || Settings.mode ==Settings.Mode.KAPIT)
                    showDialogBox(GameDialogSprite.DialogType.PLAYER1_WIN);
                else
                    showDialogBox(GameDialogSprite.DialogType.PLAYER2_WIN);
            }
        }
    }

    /**
     * Any dialog locks every touch area and pauses piece animations until closeDialogBox is
     * called.
     */
    private void showDialogBox(GameDialogSprite.DialogType dialogType) {
        unregisterTouchAreas();
        pauseAnimation();
        isDialogShowed = true;
        dialogBoxSprite.display(dialogType);
    }

    private void pauseAnimation() {
        for (int i = 0; i < pieceSprites.size(); i++)
            pieceSprites.get(i).pause();
    }

    private void resumeAnimation() {
        for (int i = 0; i < pieceSprites.size(); i++)
            pieceSprites.get(i).resume();
    }

    /**
     * Unlocks the touch areas; piece animations resume only when asked to.
     */
    public void closeDialogBox(boolean resume) {
        registerTouchAreas();
        if(resume)
            resumeAnimation();
        isDialogShowed = false;
    }

    /**
     * Selects the visible sprite on the square and fades the highlight in under it over 0.2
     * seconds. A square with no sprite leaves selectedPiece as it was.
     */
    private void setSelectedPiece(int row, int col) {
        PieceSprite thePieceSprite = getPieceSprite(row, col);
        if (thePieceSprite != null) {
            selectedPiece = thePieceSprite;
            selectedPieceBackSprite.setVisible(true);
            selectedPieceBackSprite.setPosition(board.getX(row), board.getY(col));
            selectedPieceBackSprite.registerEntityModifier(new FadeInModifier(0.2f));
        }
    }

    /**
     * Linear search by square among pieceSprites. Hidden sprites never match, and null means no
     * piece sprite is there.
     */
    private PieceSprite getPieceSprite(int r, int c) {
        for (int i = 0; i < pieceSprites.size(); i++) {
            final PieceSprite thePieceSprite = pieceSprites.get(i);
            if (thePieceSprite.isVisible() && thePieceSprite.getRow() == r && thePieceSprite.getCol() == c)
                return thePieceSprite;
        }
        return null;
    }

    /**
     * Returns the first captured sprite of exactly that type, or null.
     */
    private PieceSprite getDiedPieceSprite(PieceType pieceType) {
        for (int i = 0; i < diedPieceSprites.size(); i++) {
            final PieceSprite thePieceSprite = diedPieceSprites.get(i);
            if (thePieceSprite.getPieceType() == pieceType)
                return thePieceSprite;
        }
        return null;
    }

    /**
     * Banks one undo, which the next undo press spends ahead of the level limits.
     */
    public void setExtraUndo() {
        extraUndoSprite.setVisible(true);
        isExtraUndoRewarded = true;
    }

    /**
     * With a dialog up, only result dialogs react, and only offline: back opens the menu, and an
     * interstitial follows half a second later. During a started game, back asks whether to
     * abandon. Before the first move, offline, it opens the options.
     */
    @Override
    public void onBackKeyPressed() {
        if(isDialogShowed) {
            switch (dialogBoxSprite.getDialogType()) {
                case YOU_WIN:
                case YOU_LOSE:
                case PLAYER1_WIN:
                case PLAYER2_WIN:
                    if(Settings.gameType == Settings.GameType.ONLINE) break;
                    SceneManager.getInstance().createMenuScene(false, false);
                    ResourcesManager.getInstance().engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(final TimerHandler pTimerHandler){
                            ResourcesManager.getInstance().engine.unregisterUpdateHandler(pTimerHandler);
                            ResourcesManager.getInstance().activity.showInterstitial();
                        }
                    }));
                    break;
                default:
                    break;
            }
        } else if(isGameStarted) {
            showDialogBox(GameDialogSprite.DialogType.ABANDON);
        } else {
            if(Settings.gameType != Settings.GameType.ONLINE)
                SceneManager.getInstance().createOptionScene(isJustContinuedFromOnline);
        }
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    /**
     * Places the opaque full-screen rectangle at the screen centre, waits duration seconds, then
     * fades it out over half a second with an ease-in curve.
     */
    @Override
    public void animateFadeOut(float duration) {
        clearEntityModifiers();
        rectFadeOut.setAlpha(1);
        rectFadeOut.setPosition(240f, 400f);
        engine.registerUpdateHandler(new TimerHandler(duration, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler){
                engine.unregisterUpdateHandler(pTimerHandler);
                rectFadeOut.registerEntityModifier(new FadeOutModifier(0.5f, EaseQuadIn.getInstance()));
            }
        }));
    }

    /* RealTimeGameListener  */
    @Override
    public void opponentMove(int oFromRow, int oFromCol, int oToRow, int oToCol) {

        // Remote coordinates are mirrored: each index becomes the largest index minus itself,
        // which is 7 on the eight board, 11 on the twelve and 9 otherwise. Example on the eight
        // board: (0,2) to (1,3) becomes (7,5) to (6,4).
        int maxRowColIndex = Settings.boardSize == Settings.BoardSize.EIGHT ? 7 : 9;
        maxRowColIndex = Settings.boardSize == Settings.BoardSize.TWELVE ? 11 : maxRowColIndex;

        final Move oMove = board.getMove(maxRowColIndex - oFromRow, maxRowColIndex - oFromCol, maxRowColIndex - oToRow, maxRowColIndex - oToCol);
        // A step the board does not recognise is dropped, as is one with no sprite on its start
        // square.
        if (oMove == null)
            return;

        final PieceSprite opponentPieceSprite = getPieceSprite(oMove.fromRow, oMove.fromCol);
        if (opponentPieceSprite != null) {

            // The board takes the step before the sprite starts to move.
            board.makeMove(oMove, false);
            opponentPieceSprite.setRow(oMove.toRow);
            opponentPieceSprite.setCol(oMove.toCol);
            opponentPieceSprite.setZIndex(1);
            sortChildren();
            selectedPieceBackSprite.setVisible(false);
            float duration = Utility.getMotionDuration(oMove.fromRow, oMove.toRow, oMove.fromCol, oMove.toCol);
            opponentPieceSprite.registerMoveModifier(duration,
                    board.getX(oMove.toRow),
                    board.getY(oMove.toCol),
                    EaseQuadOut.getInstance(), Action.MOVE);
            isMoving = true;
            if (!isGameStarted)
                isGameStarted = true;

            // The turn timer stops while the step plays.
            unregisterUpdateHandler(timer);
            if(timer!=null) timer.isCountDown();

        }
    }

    @Override
    public void opponentMove(ArrayList<Move> moves) {
        mReceivedMoves = moves;
        final Move oMove = mReceivedMoves.remove(0);
        if (oMove != null)
            opponentMove(oMove.fromRow, oMove.fromCol, oMove.toRow, oMove.toCol);
    }

    /**
     * The computer takes over the remote side, and the LEFT dialog is shown unless another dialog
     * is already open.
     */
    @Override
    public void onOpponentLeft() {
        goOnAgainstComputer();
        if(!isDialogShowed) {
            showDialogBox(GameDialogSprite.DialogType.LEFT);
        }
    }

    /**
     * Same handover as onOpponentLeft, with the DISCONNECT dialog.
     */
    @Override
    public void onOpponentDisconnect() {
        goOnAgainstComputer();
        if(!isDialogShowed)
            showDialogBox(GameDialogSprite.DialogType.DISCONNECT);
    }

    /**
     * Once the opponent has gone the game can only go on against the computer: the online turn
     * timer stops, and on the opponent's turn the computer moves in their place (a move of theirs
     * still under way hands the turn back when it lands), as it would once the local turn ends.
     */
    private void goOnAgainstComputer() {
        unregisterUpdateHandler(timer);
        if (state == GameState.Thinking && turn == Turn.PLAYER_2 && !isMoving)
            new Android(this, board).start();
    }

    @Override
    public void onUpdateReady() {

        if(Settings.playerFirst) {
            turn = Turn.PLAYER_1;
            playerOneBackSprite.setCurrentTileIndex(1);
            playerTwoBackSprite.setCurrentTileIndex(0);
        } else {
            turn = Turn.PLAYER_2;
            playerOneBackSprite.setCurrentTileIndex(0);
            playerTwoBackSprite.setCurrentTileIndex(1);
        }

        state = GameState.Ready;
        isJustContinuedFromOnline = false;

        unregisterUpdateHandler(timer);
        timer = new Timer(45f, new Timer.ITimerCallback() {
            @Override
            public void onTick() {
                state = GameState.GameOver;
                unregisterUpdateHandler(timer);
                registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler){
                        unregisterUpdateHandler(pTimerHandler);
                        updateGameOver();
                    }
                }));
            }

            @Override
            public void onCountDown(long time) {
                if(turn == Turn.PLAYER_1) {
                    if (time == 0)
                        playerNameText.setText("TIMEOUT");
                    else
                        playerNameText.setText(time + "");
                } else if(turn == Turn.PLAYER_2) {
                    if (time == 0)
                        opponentNameText.setText("TIMEOUT");
                    else
                        opponentNameText.setText(time + "");
                }
            }
        });
        registerUpdateHandler(timer);
    }

    @Override
    public void disposeScene() {

    }
}
