// Stand-in for AndEngine (GLES2-AnchorCenter): an image's place in an atlas; only its size matters here.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
