// Stand-in for AndEngine (GLES2-AnchorCenter): an entry of a MenuScene.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
    int getID();

    void onSelected();

    void onUnselected();
}
