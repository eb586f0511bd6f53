/*
 * Static, shared holders for the font, texture regions and sounds that scenes draw and play; each
 * field is null until some code assigns it.
 */
package com.ralranex.game.damhaji;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Assets {

	//fonts
	public static Font mFont;
	//textures
	public static TiledTextureRegion piece_red,piece_green,players,player_back,option_tick,online_back;
	
	public static ITextureRegion mOneplayer_button, mSplash, mTwoplayer_button,mGameboard_8,mGameboard_10,mGameboard_12,sbFacebook,sbTwitter,sbPlay,mOptions,
								 start_button,quick_match,see_invitation,invite_friend,misc_undo,selected_piece_back,misc_restart,misc_back,extra_undo,
								 option_info_button,no,yes,dialogbox,option_menu_back,option_who_first_one,option_who_first_two,sbTop,
								 mHelp_button,mMainmenu,multiplayer,google_plus,google_signin,close,arrow_left,arrow_right;
	/**
	 * Tiled like the first group of regions, so it holds a set of frames rather than one image.
	 */
	public static TiledTextureRegion misc_sound;
	//audio
	public static Sound click,move;
	 
}
