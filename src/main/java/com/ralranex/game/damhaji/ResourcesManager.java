/*
 * Loads and unloads the game's textures, sounds and font into the static fields of Assets. One
 * shared instance also hands out the engine, activity, camera and vertex buffer manager.
 * prepareManager must run first, because every loader reads those fields. loadSplashScreen sets
 * the global bitmap asset path to gfx/, and the menu and game graphics loaders rely on that path
 * without setting it, so the splash must load before loadMainResources. loadMainResources loads
 * menu graphics and audio, then game graphics and font, and finally reads saved settings.
 */
package com.ralranex.game.damhaji;

import java.io.IOException;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

public class ResourcesManager {

	/**
	 * Created eagerly, so getInstance never returns null; all shared state lives in its fields.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * Public handles that stay null until prepareManager fills them; other classes read them
	 * through getInstance.
	 */
	public Engine engine;
	public DamHajiGame activity;
	public Camera camera;
	public VertexBufferObjectManager vbom;
	public FileIOManager fileIO;

	/**
	 * One atlas per asset group, kept so the matching unload method can release it.
	 */
	private BitmapTextureAtlas splashTextureAtlas;
	private BuildableBitmapTextureAtlas mainTextureAtlas;
	private BitmapTextureAtlas dialogTextureAtlas;
	private BitmapTextureAtlas optionsTextureAtlas;
	private BitmapTextureAtlas toggleTextureAtlas;
	private BitmapTextureAtlas board8TextureAtlas;
	private BitmapTextureAtlas board10TextureAtlas;
	private BitmapTextureAtlas board12TextureAtlas;
	private BitmapTextureAtlas pieceGreenTextureAtlas;
	private BitmapTextureAtlas pieceRedTextureAtlas;
	private BitmapTextureAtlas soundTextureAtlas;
	private BitmapTextureAtlas playerBackTextureAtlas;
	private BitmapTextureAtlas playerTextureAtlas;
	private BitmapTextureAtlas multiplayerTextureAtlas;
	private BitmapTextureAtlas onlineBackTextureAtlas;

	public void loadMainResources() {
		loadMenuGraphics();
		loadMenuAudio();
		loadGameResources();
		// Settings are read last, after all resources, through the fileIO helper that
		// prepareManager created.
		Settings.load(fileIO);
	}

	public void loadGameResources() {
		loadGameGraphics();
		loadGameFonts();
		loadGameAudio();
	}

	private void loadMenuGraphics() {
		// A buildable atlas: the regions below get no position until build packs them, so all menu
		// images must fit together in 1024 by 1024.
		mainTextureAtlas = new BuildableBitmapTextureAtlas(
				activity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR);
		Assets.mMainmenu = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "main-menu.jpg");
		Assets.mOneplayer_button = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"one-player-button.png");
		Assets.mTwoplayer_button = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"two-player-button.png");
		Assets.mHelp_button = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "help-button.png");
		Assets.sbFacebook = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"small-button-facebook.png");
		Assets.sbTwitter = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"small-button-twitter.png");
		Assets.sbTop = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mainTextureAtlas, activity, "small-button-award.png");
		Assets.sbPlay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mainTextureAtlas, activity, "small-button-help.png");
		Assets.start_button = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "start-button.png");
		Assets.arrow_left = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "arrow-left.png");
		Assets.arrow_right = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "arrow-right.png");
		Assets.option_menu_back = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"option-menu-back.png");
		Assets.option_who_first_one = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"who-first-one.png");
		Assets.option_who_first_two = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"who-first-two.png");
		Assets.option_info_button = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "info-button.png");
		Assets.misc_back = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "misc-back.png");
		Assets.misc_undo = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "misc-undo.png");
		Assets.misc_restart = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "misc-reset.png");
		Assets.selected_piece_back = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"selected-piece-back.png");
		Assets.yes = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mainTextureAtlas, activity, "dialog-yes.png");
		Assets.no = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mainTextureAtlas, activity, "dialog-no.png");
		Assets.close = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mainTextureAtlas, activity, "close.png");
		Assets.quick_match = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "quick-match.png");
		Assets.invite_friend = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"invite-friend.png");
		Assets.see_invitation = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"see-invitation.png");
		Assets.google_plus = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "google-plus.png");
		Assets.google_signin = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity,
						"google-signin.png");
		Assets.extra_undo = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mainTextureAtlas, activity, "extra-undo.png");

		try {
			// BlackPawn packing with 0 pixels of atlas border spacing, 1 between sources and 1 of
			// padding around each source, so bilinear sampling does not pick up neighbouring
			// images.
			mainTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 1));
			// load sits inside the try, so a failed build only logs the error and the atlas is
			// never loaded.
			mainTextureAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		// Fixed atlases like this one place a single image at 0,0, so the atlas must be at least
		// as large as that image.
		optionsTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 480, 800,
				TextureOptions.BILINEAR);
		Assets.mOptions = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(optionsTextureAtlas, activity, "options.jpg",
						0, 0);
		optionsTextureAtlas.load();

		toggleTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 96, 48, TextureOptions.BILINEAR);
		// A tiled region of 2 columns by 1 row, so each tile is half the image width.
		Assets.option_tick = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(toggleTextureAtlas, activity, "tick.png",
						0, 0, 2, 1);
		toggleTextureAtlas.load();
	}

	private void loadMenuAudio() {
		// The sound asset path is global; both sounds below are read from mfx/.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			// If click fails to load, move is not attempted, because both calls share one try; the
			// failure is only logged.
			Assets.click = SoundFactory.createSoundFromAsset(
					engine.getSoundManager(), activity, "click.mp3");
			Assets.move = SoundFactory.createSoundFromAsset(
					engine.getSoundManager(), activity, "move.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	private void loadGameGraphics() {
		// Each board size gets its own 480 by 800 atlas, and all three load whatever size the
		// settings select.
		board8TextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 480, 800,
				TextureOptions.BILINEAR);
		Assets.mGameboard_8 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(board8TextureAtlas, activity, "board-8.jpg",
						0, 0);
		board8TextureAtlas.load();

		board10TextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 480, 800,
				TextureOptions.BILINEAR);
		Assets.mGameboard_10 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(board10TextureAtlas, activity, "board-10.jpg",
						0, 0);
		board10TextureAtlas.load();

		board12TextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 480, 800,
				TextureOptions.BILINEAR);
		Assets.mGameboard_12 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(board12TextureAtlas, activity, "board-12.jpg",
						0, 0);
		board12TextureAtlas.load();

		pieceGreenTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 96, 48, TextureOptions.BILINEAR);
		// Two tiles side by side: PieceSprite shows tile 0 for normal pieces and tile 1 for kings.
		Assets.piece_green = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(pieceGreenTextureAtlas, activity,
						"piece_green.png", 0, 0, 2, 1);
		pieceGreenTextureAtlas.load();

		pieceRedTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 96, 48, TextureOptions.BILINEAR);
		Assets.piece_red = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(pieceRedTextureAtlas, activity,
						"piece_red.png", 0, 0, 2, 1);
		pieceRedTextureAtlas.load();

		soundTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 128, 64, TextureOptions.BILINEAR);
		Assets.misc_sound = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(soundTextureAtlas, activity,
						"misc-sound.png", 0, 0, 2, 1);
		soundTextureAtlas.load();

		playerBackTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 200, 100, TextureOptions.BILINEAR);
		// A 200 by 100 atlas whose image is split into two tiles by column.
		Assets.player_back = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(playerBackTextureAtlas, activity,
						"player-back.png", 0, 0, 2, 1);
		playerBackTextureAtlas.load();

		playerTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 200, 100, TextureOptions.BILINEAR);
		// Three tiles in one row, unlike the two-tile strips around it.
		Assets.players = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(playerTextureAtlas, activity,
						"players.png", 0, 0, 3, 1);
		playerTextureAtlas.load();

		dialogTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 320, 200, TextureOptions.BILINEAR);
		// A single untiled region at 0,0 in a 320 by 200 atlas.
		Assets.dialogbox = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(dialogTextureAtlas, activity,
						"dialogbox.png", 0, 0);
		dialogTextureAtlas.load();

		multiplayerTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 300, 332, TextureOptions.BILINEAR);
		Assets.multiplayer = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(multiplayerTextureAtlas, activity,
						"playservices.png", 0, 0);
		multiplayerTextureAtlas.load();

		onlineBackTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 230, 124, TextureOptions.BILINEAR);
		// Tiles are stacked vertically: 1 column and 2 rows.
		Assets.online_back = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(onlineBackTextureAtlas, activity,
						"online-player.png", 0, 0, 1, 2);
		onlineBackTextureAtlas.load();
	}

	private void loadGameAudio() {
	}

	private void loadGameFonts() {
		// The font path is global; the glyph texture is 256 by 256, with glyphs at size 16,
		// antialiased, in white.
		FontFactory.setAssetBasePath("font/");
		Assets.mFont = FontFactory.createFromAsset(activity.getFontManager(),
				activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR,
				activity.getAssets(), "slackey.ttf", 16f, true, Color.WHITE_ARGB_PACKED_INT);
		Assets.mFont.load();
	}

	public void loadSplashScreen() {
		// Sets the global path that every later BitmapTextureAtlasTextureRegionFactory asset call
		// in this class uses, including those in loadMenuGraphics and loadGameGraphics.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		Assets.mSplash = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashTextureAtlas, activity, "splash.png", 0,
						0);
		splashTextureAtlas.load();
	}

	public void unloadSplashScreen() {
		splashTextureAtlas.unload();
		// Cleared after unload so Assets keeps no reference to the released splash texture.
		Assets.mSplash = null;
	}

	public void unloadMainScreen() {
		// Releases the three atlases that loadMenuGraphics created, then clears the region fields
		// listed below.
		mainTextureAtlas.unload();
		optionsTextureAtlas.unload();
		toggleTextureAtlas.unload();

		Assets.mMainmenu = null;
		Assets.mOneplayer_button = null;
		Assets.mTwoplayer_button = null;
		Assets.mHelp_button = null;
		Assets.sbFacebook = null;
		Assets.sbTwitter = null;
		Assets.sbTop = null;
		Assets.start_button = null;
		Assets.arrow_left = null;
		Assets.arrow_right = null;
		Assets.option_menu_back = null;
		Assets.option_who_first_one = null;
		Assets.option_who_first_two = null;
		Assets.option_info_button = null;
		Assets.mOptions = null;
		Assets.option_tick = null;
		Assets.extra_undo = null;
	}

	public void unloadGameScreen() {
		// Releases every atlas created by loadGameGraphics; the font and the sounds stay loaded.
		board8TextureAtlas.unload();
		board10TextureAtlas.unload();
		board12TextureAtlas.unload();
		pieceGreenTextureAtlas.unload();
		pieceRedTextureAtlas.unload();
		soundTextureAtlas.unload();
		playerBackTextureAtlas.unload();
		playerTextureAtlas.unload();
		dialogTextureAtlas.unload();
		multiplayerTextureAtlas.unload();
		onlineBackTextureAtlas.unload();
	}

	public static void prepareManager(Engine engine, DamHajiGame activity,
			Camera camera, VertexBufferObjectManager vbom) {
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
		// Each call builds a new FileIOManager from the activity; Settings.load later reads
		// through it.
		getInstance().fileIO = new FileIOManager(activity);
	}

	public static ResourcesManager getInstance() {
		return INSTANCE;
	}
}
