// Stand-in for AndEngine (GLES2-AnchorCenter): keep the width:height ratio (unused: nothing is drawn).
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    public RatioResolutionPolicy(float width, float height) {
    }
}
