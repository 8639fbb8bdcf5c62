package com.galtara.bubbles;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galtara.bubbles.screens.BaseScreen;

/**
 * Test helper: the real GameHost on libGDX's headless backend, driven frame by frame from the test
 * thread. GL calls go to a GL that accepts everything (shaders compile, ids are 1).
 */
public final class HeadlessGame {

	private static HeadlessApplication app;
	public static GameHost host;

	/** Starts the game with fresh preferences: assets load and the main menu is shown. */
	public static GameHost start() {
		// The headless application is built once per JVM. Later starts reuse it and only reset
		// preferences and build a new host.
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// Frames advance only from the test thread through frame(). The backend's own listener
			// is an empty adapter, and the negative rate keeps its loop from rendering on its own.
			config.updatesPerSecond = -1;
			// The headless backend resolves the preferences directory under the user's home. The
			// path is therefore made relative to home, so preferences land in target/test-prefs.
			config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
					.relativize(Paths.get("target/test-prefs").toAbsolutePath()) + "/";
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			// This replaces the graphics the backend installed in its constructor, so it must come
			// after it. The screen is then always 480x800 and every frame exactly 1/60 s, which
			// lets tests count time in frames.
			Gdx.graphics = new MockGraphics() {
				@Override
				public int getWidth() {
					return 480;
				}

				@Override
				public int getHeight() {
					return 800;
				}

				@Override
				public float getDeltaTime() {
					return 1 / 60f;
				}
			};
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
					(proxy, method, args) -> {
						String name = method.getName();
						// Shader compile and link queries report success, so shader programs built
						// at load time do not fail.
						if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
								&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
							((IntBuffer) args[2]).put(0, 1);
						Class<?> type = method.getReturnType();
						// Generated and created GL objects get id 1 rather than 0, so they are not
						// taken as failed. Every other int query returns 0.
						if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
						if (type == boolean.class) return false;
						if (type == float.class) return 0f;
						// Other reference returns, such as buffers, are null.
						return type == String.class ? "" : null;
					});
		}
		// Preferences are cleared on every start, so progress saved by an earlier test does not
		// carry into the next one.
		Prefs.getPrefs().clear();
		Prefs.getPrefs().flush();
		host = new GameHost();
		host.create();
		// The host is resized before the first frame, so viewports are laid out for the mock
		// screen size.
		host.resize(480, 800);
		frame();
		return host;
	}

	/** One frame: posted runnables run, then the current screen renders. */
	public static void frame() {
		app.executeRunnables();
		host.render();
	}

	/** Runs frames of 1/60 s each. */
	public static void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	/** The image showing the named skin region on the current menu screen, or null. */
	public static Actor find(String region) {
		return find(((BaseScreen) screen()).getViewport(), Assets.skin.getAtlas().findRegion(region));
	}

	private static Actor find(Group group, Object region) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region) return actor;
			// The search is depth-first and returns the first match in child order.
			Actor found = actor instanceof Group ? find((Group) actor, region) : null;
			if (found != null) return found;
		}
		return null;
	}

	public static Screen screen() {
		return host.getScreen();
	}

	/** Clicks an actor as a player would: a touch down and up at its centre. */
	public static void click(Actor actor) {
		Stage stage = actor.getStage();
		InputEvent down = new InputEvent();
		down.setType(InputEvent.Type.touchDown);
		down.setStage(stage);
		// Both events target the actor's centre, converted to stage coordinates.
		down.setStageX(actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2)).x);
		down.setStageY(actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2)).y);
		InputEvent up = new InputEvent();
		up.setType(InputEvent.Type.touchUp);
		up.setStage(stage);
		up.setStageX(down.getStageX());
		up.setStageY(down.getStageY());
		actor.fire(down);
		actor.fire(up);
		// The frame afterwards runs whatever the click listeners posted, such as a screen change.
		frame();
	}

	/** Presses at (x, y) in the actor's own coordinates and lets go a frame later, as a finger does. */
	public static void press(Actor actor, float x, float y) {
		com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(x, y));
		for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(at.x);
			event.setStageY(at.y);
			actor.fire(event);
			// A frame passes between down and up, and again after up, as a real press would span
			// frames.
			frame();
		}
	}
}
