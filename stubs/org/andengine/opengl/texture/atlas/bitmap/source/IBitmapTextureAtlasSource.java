// Stand-in for AndEngine (GLES2-AnchorCenter): an image source of a bitmap atlas (a type argument only).
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
