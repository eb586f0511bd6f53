// Stand-in for AndEngine (GLES2-AnchorCenter): a node of the scene graph. Positions are centres, y
// points up, a child's position is measured from its parent's lower-left corner. Nothing is drawn.
package org.andengine.entity;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity, ITouchArea {
    // Copy-on-write: changed while being iterated by an update, or from another thread.
    private final CopyOnWriteArrayList<Entity> children = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IUpdateHandler> updateHandlers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IEntityModifier> entityModifiers = new CopyOnWriteArrayList<>();
    private volatile Entity parent;
    private float x, y, width, height;
    private float scaleX = 1, scaleY = 1, rotation;
    private float offsetCenterX = 0.5f, offsetCenterY = 0.5f;
    private float red = 1, green = 1, blue = 1, alpha = 1;
    private boolean visible = true, ignoreUpdate;
    private int zIndex;

    public Entity(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    protected void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The anchor as a fraction of the size: with no size (a scene) it moves nothing. */
    public void setOffsetCenter(float offsetCenterX, float offsetCenterY) {
        this.offsetCenterX = offsetCenterX;
        this.offsetCenterY = offsetCenterY;
    }

    @Override
    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setColor(Color color) {
        setColor(color.getRed(), color.getGreen(), color.getBlue());
        alpha = color.getAlpha();
    }

    /** An android.graphics.Color ARGB int. */
    public void setColor(int argb) {
        setColor(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f);
        alpha = (argb >>> 24) / 255f;
    }

    public Color getColor() {
        return new Color(red, green, blue, alpha);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Stable: children of equal z-index keep their order. */
    public void sortChildren() {
        children.sort(Comparator.comparingInt(Entity::getZIndex));
    }

    public Entity getParent() {
        return parent;
    }

    public void attachChild(IEntity child) {
        Entity entity = (Entity) child;
        if (entity.parent != null) {
            throw new IllegalStateException("The entity already has a parent");
        }
        entity.parent = this;
        children.add(entity);
    }

    public boolean detachChild(IEntity child) {
        Entity entity = (Entity) child;
        if (entity == null || entity.parent != this) {
            return false;
        }
        children.remove(entity);
        entity.parent = null;
        return true;
    }

    public boolean detachSelf() {
        Entity p = parent;
        return p != null && p.detachChild(this);
    }

    public void registerUpdateHandler(IUpdateHandler handler) {
        updateHandlers.add(handler);
    }

    public void unregisterUpdateHandler(IUpdateHandler handler) {
        updateHandlers.remove(handler);
    }

    /** A modifier already registered is not added a second time. */
    public void registerEntityModifier(IEntityModifier modifier) {
        entityModifiers.addIfAbsent(modifier);
    }

    @Override
    public boolean unregisterEntityModifier(IEntityModifier modifier) {
        return entityModifiers.remove(modifier);
    }

    public void clearEntityModifiers() {
        entityModifiers.clear();
    }

    public void setIgnoreUpdate(boolean ignoreUpdate) {
        this.ignoreUpdate = ignoreUpdate;
    }

    public boolean isIgnoreUpdate() {
        return ignoreUpdate;
    }

    public void onUpdate(float secondsElapsed) {
        if (!ignoreUpdate) {
            onManagedUpdate(secondsElapsed);
        }
    }

    /** Update handlers, then entity modifiers, then children; whatever is removed meanwhile is skipped. */
    protected void onManagedUpdate(float secondsElapsed) {
        for (IUpdateHandler handler : updateHandlers) {
            if (updateHandlers.contains(handler)) {
                handler.onUpdate(secondsElapsed);
            }
        }
        for (IEntityModifier modifier : entityModifiers) {
            if (entityModifiers.contains(modifier)) {
                modifier.onUpdate(secondsElapsed, this);
            }
        }
        for (Entity child : children) {
            if (child.parent == this) {
                child.onUpdate(secondsElapsed);
            }
        }
    }

    /** Never called: nothing is drawn. Exists so that the game's overrides compile. */
    protected void preDraw(GLState glState, Camera camera) {
    }

    // The lower-left corner of the box, in scene coordinates (scale and rotation are ignored).
    private float originX() {
        Entity p = parent;
        return (p == null ? 0 : p.originX()) + x - offsetCenterX * width;
    }

    private float originY() {
        Entity p = parent;
        return (p == null ? 0 : p.originY()) + y - offsetCenterY * height;
    }

    @Override
    public boolean contains(float sceneX, float sceneY) {
        float[] local = convertSceneCoordinatesToLocalCoordinates(sceneX, sceneY);
        // A zero-size entity never contains a point here; AndEngine's rectangular shapes test
        // their scaled, rotated outline.
        return width > 0 && height > 0 && local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
    }

    @Override
    public float[] convertSceneCoordinatesToLocalCoordinates(float sceneX, float sceneY) {
        // Only a translation here; AndEngine applies the entity's full inverse transformation,
        // scale and rotation included.
        return new float[] {sceneX - originX(), sceneY - originY()};
    }

    @Override
    public float[] convertLocalCoordinatesToSceneCoordinates(float localX, float localY) {
        return new float[] {originX() + localX, originY() + localY};
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        return false;
    }
}
