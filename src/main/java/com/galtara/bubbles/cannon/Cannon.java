package com.galtara.bubbles.cannon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The loaded bubble and the next one, shown at the cannon line.
 */
public interface Cannon {

    void startReplace();

    void startShoot();

    void update(float dt, float lineY);

    void draw(Batch batch);

    /**
     * primary is the loaded bubble, next the one shown after it.
     */
    void setTextures(TextureRegion primary, TextureRegion next);
}
