// Stand-in for AndEngine (GLES2-AnchorCenter): a text of at most maxCharacters characters (newlines
// not counted); a longer text throws. Its size is only a rough guess from the font size, and its
// options (alignment) change nothing, since nothing is drawn.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class Text extends Entity {
    private final Font font;
    private final int maxCharacters;
    private CharSequence text;

    public Text(float x, float y, Font font, CharSequence text, int maxCharacters, VertexBufferObjectManager vbom) {
        this(x, y, font, text, maxCharacters, new TextOptions(HorizontalAlign.LEFT), vbom);
    }

    public Text(float x, float y, Font font, CharSequence text, int maxCharacters, TextOptions textOptions,
            VertexBufferObjectManager vbom) {
        super(x, y, 0, 0);
        this.font = font;
        this.maxCharacters = maxCharacters;
        applyText(text);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        applyText(text);
    }

    private void applyText(CharSequence text) {
        int characters = 0, lines = 1, line = 0, longestLine = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
                line = 0;
            } else {
                characters++;
                longestLine = Math.max(longestLine, ++line);
            }
        }
        if (characters > maxCharacters) {
            throw new OutOfCharactersException("'" + text + "' has " + characters
                    + " characters; this Text holds at most " + maxCharacters);
        }
        this.text = text;
        setSize(longestLine * font.getSize() * 0.6f, lines * font.getSize() * 1.2f);
    }

    public static class OutOfCharactersException extends RuntimeException {
        public OutOfCharactersException(String message) {
            super(message);
        }
    }
}
