// Stand-in for AndEngine (GLES2-AnchorCenter): a scene of menu items. A DOWN on an item selects it;
// the UP on the same item unselects it and reports the click.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene menuScene, IMenuItem menuItem, float menuItemLocalX, float menuItemLocalY);
    }

    private final Camera camera;
    private final ArrayList<IMenuItem> menuItems = new ArrayList<>();
    private IOnMenuItemClickListener listener;
    private IMenuItem selectedItem;

    public MenuScene(Camera camera) {
        this.camera = camera;
    }

    public void addMenuItem(IMenuItem item) {
        menuItems.add(item);
        attachChild(item);
        registerTouchArea(item);
    }

    public ArrayList<IMenuItem> getMenuItems() {
        return menuItems;
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /** Lays the items out in a column centred on the camera's centre, the first on top. */
    public void buildAnimations() {
        // Sets each item's position directly and starts no animation, unlike AndEngine, whose menu
        // animator may also animate the items as it lays them out.
        float total = 0;
        for (IMenuItem item : menuItems) {
            total += item.getHeight();
        }
        float top = camera.getCenterY() + total / 2;
        for (IMenuItem item : menuItems) {
            item.setPosition(camera.getCenterX(), top - item.getHeight() / 2);
            top -= item.getHeight();
        }
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent event) {
        boolean handled = super.onSceneTouchEvent(event);
        if (!handled && (event.isActionUp() || event.isActionCancel())) {
            select(null);
        }
        return handled;
    }

    @Override
    protected boolean onAreaTouchEvent(TouchEvent event, ITouchArea area, float localX, float localY) {
        if (!(area instanceof IMenuItem item)) {
            return super.onAreaTouchEvent(event, area, localX, localY);
        }
        // A MOVE onto another item selects nothing in this stub, while AndEngine's MenuScene
        // selects the item under the finger on MOVE as well as on DOWN.
        if (event.isActionDown()) {
            select(item);
        } else if (event.isActionUp() || event.isActionCancel()) {
            boolean clicked = event.isActionUp() && selectedItem == item;
            select(null);
            if (clicked && listener != null) {
                return listener.onMenuItemClicked(this, item, localX, localY);
            }
        }
        return true;
    }

    private void select(IMenuItem item) {
        if (selectedItem != null) {
            selectedItem.onUnselected();
        }
        selectedItem = item;
        if (item != null) {
            item.onSelected();
        }
    }
}
