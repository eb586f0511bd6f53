/*
 * Draws one checker piece as a two-frame tiled sprite and animates its moves, promotions and
 * reset. Frame 0 is for a normal piece and frame 1 for any other type. One move modifier is built
 * once and reused: registerMoveModifier stores an action and restarts it. When the move finishes,
 * the listener passes the piece's current row and column to the scene method for that action. The
 * constructor records the start cell, position and type, and revert returns the piece to them.
 */
package com.ralranex.game.damhaji;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class PieceSprite extends TiledSprite {

	private int row;
	private int col;
	/**
	 * Picks which scene callback runs when the shared move modifier finishes; NULL, set by revert,
	 * matches no case and notifies nothing.
	 */
	private GameScene.Action action = GameScene.Action.MOVE;
	private PieceType pieceType;

	/**
	 * Start cell, screen position and type captured by the constructor and restored by revert.
	 */
	private int default_row;
	private int default_col;
	private float default_posX;
	private float default_posY;
	private PieceType default_pieceType;

	private GameScene scene;
	private MoveModifier moveModifier;

	public PieceSprite(final GameScene scene, final int row, final int col,
			final float pX, final float pY, final PieceType pieceType,
			final TiledTextureRegion textureRegion,
			final VertexBufferObjectManager vbom) {
		super(pX, pY, textureRegion, vbom);
		this.pieceType = pieceType;
		
		this.default_row = row;
		this.default_col = col;
		this.default_posX = pX;
		this.default_posY = pY;
		this.default_pieceType = pieceType;
		
		this.scene = scene;
		// Built with zero duration and zero endpoints; registerMoveModifier resets it with real
		// values before each use, so this one listener serves every move.
		moveModifier = new MoveModifier(0.5f, 0, 0, 0, 0,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							final IModifier<IEntity> pEntityModifier,
							final IEntity pEntity) {
						// Reads action, row and col when the animation ends, not when it is
						// registered, so changes made during the move decide what the scene
						// receives.
						switch (action) {
						case MOVE:
							scene.updatePieceSpriteAfterMove(PieceSprite.this, PieceSprite.this.row, PieceSprite.this.col);
							break;
						case UNDO:														
							scene.updatePieceSpriteAfterUndo(PieceSprite.this, PieceSprite.this.row, PieceSprite.this.col);
							break;
						case SEIZED:
							scene.updatePieceSpriteAfterSeized(PieceSprite.this, PieceSprite.this.row, PieceSprite.this.col);
						default:
							break;
						}

					}
				}, EaseQuadOut.getInstance());
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getCol() {
		return col;
	}

	public void setPieceType(PieceType pieceType) {
		// The same type or EMPTY_SQUARE is ignored, so no pop plays for a no-op. On a ten board a
		// change scales from 1.2 down to 0.9 over 0.3 seconds; kings and other non-normal types
		// show tile 1.
		if ((pieceType != this.pieceType) && (pieceType != PieceType.EMPTY_SQUARE)) {
			this.pieceType = pieceType;
			registerScaleModifier(0.3f, getFromScale(), getToScale());
			if ((pieceType == PieceType.PLAYER_1_NORMAL)
					|| (pieceType == PieceType.PLAYER_2_NORMAL))
				this.setCurrentTileIndex(0);
			else
				this.setCurrentTileIndex(1);
		}
	}

	public PieceType getPieceType() {
		return pieceType;
	}

	/**
	 * Resting scale shrinks as the board grows: 0.75 for twelve, 0.9 for ten, 1.0 otherwise.
	 */
	public float getToScale() {
		if (Settings.boardSize == Settings.BoardSize.TWELVE)
			return 0.75f;
		else if (Settings.boardSize == Settings.BoardSize.TEN)
			return 0.9f;
		else
			return 1.0f;
	}

	/**
	 * Start size of the promotion pop, larger than getToScale for the same board.
	 */
	public float getFromScale() {
		if (Settings.boardSize == Settings.BoardSize.TWELVE)
			return 1.1f;
		else if (Settings.boardSize == Settings.BoardSize.TEN)
			return 1.2f;
		else
			return 1.3f;
	}

	public void registerScaleModifier(float duration, float fromScale,
			float toScale) {
		registerEntityModifier(new ScaleModifier(duration, fromScale, toScale));
		// Turns updates back on in case pause turned them off, since entity modifiers only advance
		// while the sprite is updated.
		setIgnoreUpdate(false);
	}

	public void registerMoveModifier(float duration, float toX, float toY,
			IEaseFunction function, final GameScene.Action action) {
		this.action = action;
		// Starts from the current position, so a move begun mid-animation continues from where the
		// sprite is.
		moveModifier.reset(duration, getX(), toX, getY(), toY);
		registerEntityModifier(moveModifier);
		setIgnoreUpdate(false);
	}

	public void registerSeizedModifier() {
		// Only switches the action; the seized callback runs when the shared move modifier next
		// finishes.
		this.action = GameScene.Action.SEIZED;
	}

	public void revert() {
		action = GameScene.Action.NULL;
		// Removes the shared move so it cannot finish and call the scene during the reset.
		unregisterEntityModifier(moveModifier);
		setIgnoreUpdate(false);
		// Duration is computed from the current cell before row and col are overwritten.
		float duration = Utility.getMotionDuration(row, default_row, col, default_col);
		row = default_row;
		col = default_col;
		// The type is restored directly, not through setPieceType, so no pop animation plays.
		pieceType = default_pieceType;
		
		if ((pieceType == PieceType.PLAYER_1_NORMAL)
				|| (pieceType == PieceType.PLAYER_2_NORMAL))
			setCurrentTileIndex(0);
		else
			setCurrentTileIndex(1);
		setVisible(true);
		// This one-off modifier has no listener, so reaching the start square reports nothing to
		// the scene.
		registerEntityModifier(new MoveModifier(duration, getX(), getY(), default_posX, default_posY, EaseQuadOut.getInstance()));
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Always false, so touch hit tests never hit a piece.
		return false;
	}

	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}

	public void pause() {
		// Ignoring updates freezes running modifiers in place; resume lets them continue.
		setIgnoreUpdate(true);
	}

	public void resume() {
		setIgnoreUpdate(false);
	}

	public void clear() {
		// Drops every modifier, the shared move included; registerMoveModifier registers it again
		// on the next move.
		this.clearEntityModifiers();
		setIgnoreUpdate(false);
	}
}
