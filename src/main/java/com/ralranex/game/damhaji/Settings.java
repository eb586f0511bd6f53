/*
 * Game options live in static fields with defaults and are shared across the app. They are
 * persisted in the SharedPreferences that FileIOManager provides. load reads each key and falls
 * back to the field's default; save writes the same keys and commits synchronously. gameType is
 * never saved or loaded, so it always starts at ONE_PLAYER.
 */
package com.ralranex.game.damhaji;

import android.content.SharedPreferences;

public class Settings {
	enum GameType {
		ONE_PLAYER,
		TWO_PLAYER,
		ONLINE,
	}
	
	enum Level {
		BEGINNER,
		INTERMEDIATE,
		EXPERT,
	}
	
	enum Mode {
		STANDARD,
		SUAP,
		KAPIT,
		BUKIT,
	}
	
	enum BoardSize {
		EIGHT,
		TEN,
		TWELVE,
	}
	
	public static GameType gameType = GameType.ONE_PLAYER;
	public static boolean soundEnabled = true;
	public static boolean forceJump = true;
	public static boolean greedyJump = false;
	public static boolean longMove = true;
	public static boolean playerFirst = true;
	public static Level level = Level.INTERMEDIATE;
	public static Mode mode = Mode.STANDARD;
	public static BoardSize boardSize = BoardSize.EIGHT;
	
	public static void load(FileIOManager files) {
		SharedPreferences pref = files.getPreferences();
		soundEnabled = pref.getBoolean("soundenabled", true);
		forceJump = pref.getBoolean("forcejump", true);
		longMove = pref.getBoolean("longmove", true);
		greedyJump = pref.getBoolean("greedyjump", false);
		playerFirst = pref.getBoolean("playerfirst", true);
		// Enums are stored by constant name, with the current value as the fallback. A stored
		// string that matches no constant makes valueOf throw IllegalArgumentException, so
		// renaming a constant breaks loading of saved settings.
		level = Level.valueOf(pref.getString("level", level.toString()));
		mode = Mode.valueOf(pref.getString("mode", mode.toString()));
		boardSize = BoardSize.valueOf(pref.getString("boardsize", boardSize.toString()));
	}//load
	
	public static void save(FileIOManager files) {
		SharedPreferences.Editor editor = files.getPreferences().edit();
		editor.putBoolean("soundenabled", soundEnabled);
		editor.putBoolean("forcejump", forceJump);
		editor.putBoolean("longmove", longMove);
		editor.putBoolean("greedyjump", greedyJump);
		editor.putBoolean("playerfirst", playerFirst);
		editor.putString("level", level.toString());
		editor.putString("mode", mode.toString());
		editor.putString("boardsize", boardSize.toString());
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}//save
}
