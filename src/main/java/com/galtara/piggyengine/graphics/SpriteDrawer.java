package com.galtara.piggyengine.graphics;

/** Shared drawing helper of the bubble classes; it holds no state. */
public final class SpriteDrawer {
}
