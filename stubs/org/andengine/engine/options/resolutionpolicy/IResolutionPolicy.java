// Stand-in for AndEngine (GLES2-AnchorCenter): how the render view is sized (not used: nothing is drawn).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
