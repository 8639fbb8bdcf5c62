/*
 * Keeps one full-screen background image per enum entry and places it behind menus and game
 * screens. getLoadedPaths first marks each entry whose file exists and returns those paths.
 * loadTextures then builds an Image for every marked entry from textures already held by
 * Assets.assets. Only after that can addToStage or either addToGroup attach an image. The loaded
 * flags on the enum constants and the static sprites array are the shared state linking these
 * steps; a texture never marked stays unusable, and its add calls return false.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.screens.ViewportActor;
import com.galtara.util.MathUtils;

import java.util.ArrayList;

public final class BackgroundTextures {

    public enum Texture {
        EXIT("backgrounds/exit.jpg"),
        GAME_COMPLETED("backgrounds/game-completed.jpg"),
        GAME_OVER("backgrounds/game-over.jpg"),
        GAME_WIN("backgrounds/game-win.jpg"),
        INGAME("backgrounds/ingame.jpg"),
        LEVELS_MENU("backgrounds/levels-menu.jpg"),
        MAIN_MENU("backgrounds/main-menu.jpg"),
        NEW_GAME("backgrounds/new-game.jpg"),
        RATE_US("backgrounds/rate-us.jpg");

        /**
         * Internal asset path, used both for the existence check and as the key into
         * Assets.assets.
         */
        String path;
        /**
         * Set only by getLoadedPaths; it gates both Image creation and every add call.
         */
        private boolean loaded;

        Texture(String path) {
            this.path = path;
            this.loaded = false;
        }
    }

    /**
     * Indexed by Texture ordinal; entries stay null for textures whose file was not found.
     */
    private static Image[] sprites;

    private static int textureCount = BackgroundTextures.Texture.values().length;

    /**
     * Resizes and centres the image in layout coordinates. An image narrower than the design width
     * is first stretched to the full design size. The scale is screen height over the fitted
     * height and is applied only when above 1, so the image can grow here but never shrink. For
     * example, a fitted height of 720 on a 1080-pixel-high screen gives 1.5, and a 1000 by 1500
     * image becomes 1500 by 2250 before it is centred on the layout midpoint.
     */
    private static void fitToScreen(Image actor) {
        if (actor.getWidth() < GameConstants.designWidth)
            actor.setSize(GameConstants.designWidth, GameConstants.designHeight);

        Rectangle sourceRectangle = new Rectangle();
        Rectangle targetRectangle = new Rectangle();

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        sourceRectangle.set(0, 0, Layout.width, actor.getHeight());
        targetRectangle.set(0, 0, screenWidth, screenHeight);
        MathUtils.fitRectangle(sourceRectangle, targetRectangle);
        float scale = screenHeight / sourceRectangle.height;
        if(scale>1) {
            actor.setSize(actor.getWidth()*scale, actor.getHeight()*scale);
        }

        actor.setPosition(Layout.width/2 - actor.getWidth()/2, Layout.height/2 - actor.getHeight()/2);
    }

    /**
     * Fits the shared Image again on every call, so a changed screen size is picked up. scene2d
     * moves an actor that already has a parent, so showing the same background in a second group
     * takes it out of the first.
     */
    public static boolean addToStage(Group group, BackgroundTextures.Texture texture) {
        if (texture.loaded) {
            fitToScreen(sprites[texture.ordinal()]);
            group.addActor(sprites[texture.ordinal()]);
            return true;
        }

        return false;
    }

    public static boolean addToGroup(Stage stage, BackgroundTextures.Texture texture) {
        if (texture.loaded) {
            fitToScreen(sprites[texture.ordinal()]);
            // Wraps the image in an actor whose view transform maps layout space onto the screen.
            ViewportActor viewportActor = new ViewportActor() {
                // Reused on every viewTransform call, so the returned matrix is overwritten by the
                // next call.
                Matrix4 transform = new Matrix4();
                Rectangle designRect = new Rectangle();
                Rectangle screenRect = new Rectangle();

                // Fits the design area into the screen and centres it.
                @Override
                public final Matrix4 viewTransform() {
                    float screenWidth = Gdx.graphics.getWidth();
                    float screenHeight = Gdx.graphics.getHeight();
                    designRect.set(0, 0, Layout.width, Layout.height);
                    screenRect.set(0, 0, screenWidth, screenHeight);
                    MathUtils.fitRectangle(designRect, screenRect);
                    // Centres the fitted area: a fitted width of 900 on a 1080-wide screen leaves
                    // x at 90.
                    designRect.x = (screenWidth - designRect.width) / 2;
                    designRect.y = (screenHeight - designRect.height) / 2;
                    MathUtils.setLinearMapping(this.transform, Layout.width, Layout.height, designRect.x, designRect.y, designRect.x + designRect.width, designRect.y + designRect.height);
                    return transform;
                }
            };
            viewportActor.addActor(sprites[texture.ordinal()]);
            stage.addActor(viewportActor);
            return true;
        }

        return false;
    }

    /**
     * For a group that already lies in layout space, such as an overlay inside a game screen's
     * viewport: the image is added as addToStage adds it.
     */
    public static boolean addToGroup(Group group, BackgroundTextures.Texture texture) {
        return addToStage(group, texture);
    }

    /**
     * Sets the loaded flag as a side effect, so it must run before loadTextures. A file that does
     * not exist is left out of the returned array; flags are set here but never cleared.
     */
    public static String[] getLoadedPaths() {
        ArrayList<String> ret = new ArrayList<String>();
        for (int i = 0; i < textureCount; i++) {
            if (Gdx.files.internal(Texture.values()[i].path).exists()) {
                Texture.values()[i].loaded = true;
                ret.add(Texture.values()[i].path);
            }
        }
        return ret.toArray(new String[0]);
    }

    public static void loadTextures() {
        // Replaces the whole array, so calling this again drops the earlier Image instances.
        sprites = new Image[textureCount];
        for (int i = 0; i < textureCount; i++) {
            if (Texture.values()[i].loaded) {
                // Assets.assets must already hold a Texture under each marked path; the cast
                // expects that type.
                TextureRegion region = new TextureRegion((com.badlogic.gdx.graphics.Texture) Assets.assets.get(Texture.values()[i].path));
                // The vertical flip is applied once, when the Image is built, and every later
                // placement draws this same flipped region.
                region.flip(false, true);
                sprites[i] = new Image(region);
            }
        }
    }
}
