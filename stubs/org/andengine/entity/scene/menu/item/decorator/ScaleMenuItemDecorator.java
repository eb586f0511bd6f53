// Stand-in for AndEngine (GLES2-AnchorCenter): a menu item scaled while selected. The decorator is
// itself the entity placed in the menu; the wrapped item gives it its ID and size.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
    private final IMenuItem menuItem;
    private final float selectedScale, unselectedScale;

    public ScaleMenuItemDecorator(IMenuItem menuItem, float selectedScale, float unselectedScale) {
        super(menuItem.getX(), menuItem.getY(), menuItem.getWidth(), menuItem.getHeight());
        this.menuItem = menuItem;
        this.selectedScale = selectedScale;
        this.unselectedScale = unselectedScale;
        setScale(unselectedScale);
    }

    @Override
    public int getID() {
        return menuItem.getID();
    }

    @Override
    public void onSelected() {
        setScale(selectedScale);
    }

    @Override
    public void onUnselected() {
        setScale(unselectedScale);
    }
}
