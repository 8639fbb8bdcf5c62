package com.galtara.bubbles.screens;

public abstract class AppListenerAdapter implements com.badlogic.gdx.i {
    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
