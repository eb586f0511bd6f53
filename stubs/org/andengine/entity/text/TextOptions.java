// Stand-in for AndEngine (GLES2-AnchorCenter): how a Text lays out its lines.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
    private final HorizontalAlign horizontalAlign;

    public TextOptions(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }
}
