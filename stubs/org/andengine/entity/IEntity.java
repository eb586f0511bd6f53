// Stand-in for AndEngine (GLES2-AnchorCenter): what modifiers and menus need of an entity.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
    float getX();

    float getY();

    float getWidth();

    float getHeight();

    void setPosition(float x, float y);

    void setScale(float scale);

    void setAlpha(float alpha);

    boolean unregisterEntityModifier(IEntityModifier modifier);
}
