/*
 * Static helpers for the game: a fixed-size colored rectangle, move-animation durations,
 * long/byte-array conversion, difficulty scores, and packing the game settings into one variant
 * number. getVariant reads the Settings mode, board size and three rule flags into an integer, and
 * decodeVariant writes them back through decodeGameRules and toBinary. The rule tables in
 * getGameRulesVariant and decodeGameRules must stay exact inverses, or a decoded variant restores
 * different rules.
 */
package com.ralranex.game.damhaji;

import java.nio.ByteBuffer;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.ralranex.game.damhaji.Settings.BoardSize;
import com.ralranex.game.damhaji.Settings.Level;
import com.ralranex.game.damhaji.Settings.Mode;

public class Utility {
	/**
	 * create a solid rectangle with specified color
	 * @param pX
	 * @param pY
	 * @param red
	 * @param green
	 * @param blue
	 * @param vertexBufferObjectManager
	 * @return
	 */
	public static Rectangle makeColoredRectangle(final float pX, final float pY, 
			final float red, final float green, final float blue, VertexBufferObjectManager vertexBufferObjectManager) {
		// The rectangle is always 480 wide and 800 high, whatever the position given.
		final float CAMERA_HEIGHT = 800;
		final float CAMERA_WIDTH = 480;
		Rectangle coloredRect = new Rectangle(pX, pY, CAMERA_WIDTH, CAMERA_HEIGHT, vertexBufferObjectManager);
		coloredRect.setColor(red, green, blue);
		return coloredRect;
	}
	public static float getMotionDuration(int fromRow, int toRow, int fromCol, int toCol){
		int distanceRow, distanceColumn,distance;
		distanceRow = Math.abs(fromRow - toRow);
		distanceColumn = Math.abs(fromCol - toCol);
		// The row difference is used unless it is zero, so diagonal moves and vertical moves both
		// count rows. For example, (2,3) to (5,6) gives distance 3 and 0.7 seconds.
		if (distanceRow == 0){
			distance = distanceColumn;
		}
		else{
			distance = distanceRow;
		}
			
		switch (distance){
		case 2:
			return 0.5f;
		case 3:
			return 0.7f;
		case 4:
			return 0.8f;
		case 5:
			return 0.9f;
		case 6:
			return 1f;
		case 7:
			return 1.1f;
		case 8:
			return 1.2f;
		case 9:
			return 1.3f;
		case 10:
			return 1.4f;	
		// Distances 0, 1 and anything above 10 all get the shortest duration.
		default:
			return 0.4f;
		}
	}
	public static byte[] longToBytes(long x) {
	    ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
	    // The absolute put leaves the position at 0, and the backing array holds the 8 bytes in
	    // big-endian order.
	    buffer.putLong(0, x);
	    return buffer.array();
	}

	public static long bytesToLong(byte[] bytes) {
	    ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
	    // The input must be exactly 8 bytes. More overflows the buffer, and fewer makes getLong
	    // underflow once flip sets the limit to the bytes written.
	    buffer.put(bytes, 0, bytes.length);
	    buffer.flip();//need flip 
	    return buffer.getLong();
	}
	public static int getVariant(){
		int mode,boardSize;
		int variant=0;
		if (Settings.mode == Mode.STANDARD){
			mode = 1;
		}
		else if (Settings.mode == Mode.SUAP){
			mode = 2;
		}
		else{//Settings.mode == Mode.KAPIT
			mode = 3;
		}
			
		if (Settings.boardSize == BoardSize.EIGHT){
			boardSize = 1;
		}
		else{
			boardSize = 2;
		}
		
		// Each mode gets a block of 16, split into 8 for the eight board and 8 for the rest. For
		// example, SUAP on a ten board with rules value 3 gives 27.
		if (mode==1){
			if (boardSize == 1){
				variant = getGameRulesVariant();
			}
			else{
				variant = getGameRulesVariant() + 8;
			}
		}
		else if ( mode == 2){
			if (boardSize == 1){
				variant = getGameRulesVariant() + 16;
			}
			else{
				variant = getGameRulesVariant() + 24;
			}
		}
		else{
			if (boardSize == 1){
				variant = getGameRulesVariant() + 32;
			}
			else{
				variant = getGameRulesVariant() + 40;
			}
		}
		// A twelve board also takes the ten-board offset, so standard twelve variants run from 109
		// to 116.
		if (Settings.boardSize == BoardSize.TWELVE){
			variant = variant + 100;
		}
		return variant;
	}
	private static int getGameRulesVariant(){
		//gamerules should be from 1 to 8
		boolean[] bool = new boolean[3];
		int decoded=0;
		bool[0] = Settings.forceJump;
		bool[1] = Settings.longMove;
		bool[2] = Settings.greedyJump;
		// The flags form a 3-bit number with forceJump as the most significant bit. For example,
		// true, false, true gives 5, which maps to rules value 7.
		for (int i=0;i<3;i++){
			decoded = decoded * 2 + (bool[i]?1:0);
		}
		switch(decoded){
		case 0:
			return 8;
		case 1:
			return 6;
		case 2:
			return 4;
		case 3:
			return 5;
		case 4:
			return 1;
		case 5:
			return 7;
		case 6:
			return 2;
		case 7:
			return 3;
		default:
			return 1;
				
		}
	}
	public static void decodeVariant(int variant){
		boolean isTwelve=false;
		if (variant>100){
			isTwelve=true;//12by12 board
			variant = variant - 100;
		}
		else{
			isTwelve=false;
		}
		// After the 100 is removed, values outside 1 to 48 leave mode and rules unchanged.
		if (variant > 0 && variant <=16){
			Settings.mode = Mode.STANDARD;
			if (variant > 0 && variant <= 8){
				Settings.boardSize = BoardSize.EIGHT;
				decodeGameRules(variant);
			}
			else{
				Settings.boardSize = BoardSize.TEN;
				decodeGameRules(variant-8);
			}
		}
		else if (variant > 16 && variant <=32){
			Settings.mode = Mode.SUAP;
			if (variant > 16 && variant <= 24){
				Settings.boardSize = BoardSize.EIGHT;
				decodeGameRules(variant-16);
			}
			else{
				Settings.boardSize = BoardSize.TEN;
				decodeGameRules(variant-24);
			}
		}
		else if (variant > 32 && variant <= 48){
			Settings.mode = Mode.KAPIT;
			if (variant > 32 && variant <= 40){
				Settings.boardSize = BoardSize.EIGHT;
				decodeGameRules(variant-32);
			}
			else{
				Settings.boardSize = BoardSize.TEN;
				decodeGameRules(variant-40);
			}
		}
		// The TEN set above is replaced here, mirroring how getVariant encodes twelve on top of
		// the ten offset.
		if (isTwelve)
			Settings.boardSize=  BoardSize.TWELVE;
	}
	private static void decodeGameRules(int gameRules){
		int val = gameRules;
		// Unknown values fall back to 4, which sets only forceJump.
		switch( val ) {
		case 1:
			val = 4;
			break;
		case 6:
			val=1;
			break;
		case 4:
			val=2;
			break;
		case 5:
			val=3;
			break;
		case 3:
			val=7;
			break;
		case 7:
			val=5;
			break;
		case 2:
			val=6;
			break;
		case 8:
			val=0;
			break;
		default:
			val = 4;
			break;
		}
		boolean[] boolRep = toBinary(val,3);
		Settings.forceJump=boolRep[0];
		Settings.longMove=boolRep[1];
		Settings.greedyJump=boolRep[2];
	}
	private static boolean[] toBinary (int value, int numOfBits) {
	    boolean[] result = new boolean[numOfBits];
	    for (int i = 0; i < numOfBits; i++) {
	        // Bit 0 goes to the last slot, so the array reads most significant bit first. This
	        // matches the flag order used when encoding.
	        int index = result.length - 1 - i;
	        result[index] = (value & (1 << i)) != 0;
	    }
	    return result;
	}
	public static int getScore(){
		if (Level.INTERMEDIATE == Settings.level)
			return 3;
		else if (Level.EXPERT == Settings.level)
			return 5;
		else{
			// Any level other than intermediate or expert scores 1.
			return 1;
		}
	}
}
