/*
 * Downloads a new level wad when the URL from remote config differs from the last one stored. The
 * file is written to Assets.levelsFile, where Assets picks it up. The check runs on every app
 * resume. LevelParamManager.update runs afterwards whether or not a download happened or
 * succeeded.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.galtara.bubbles.services.Breadcrumb;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.util.ResultCallback;

import java.io.IOException;
import java.io.OutputStream;

public final class LevelUpdater implements ApplicationListener {

    public static void updateLevels() {
        final String url = RemoteConfig.getString(GameConstants.wadUrlKey);
        // LAST_WAD_URL is stored only after the bytes are written, so a failed download counts as
        // outdated again and is retried on the next resume.
        final boolean outdated = !Prefs.getPrefs().getString("LAST_WAD_URL", "").equals(url);
        Gdx.app.log("level-updater", "Outdated? " + outdated + "(" + url + ")");
        if (outdated) {
            Breadcrumb.log("Trying to update levels");
            NetUtils.downloadBytes(url, new ResultCallback<byte[]>() {
                @Override
                public final void onResult(byte[] bytes, boolean succeeded) {
                    Gdx.app.log("level-updater", "Suceeeded? " + succeeded);
                    Breadcrumb.log("Level update succeeded?" + succeeded);
                    if (succeeded) {
                        FileHandle file = Gdx.files.local(Assets.levelsFile);
                        // Passing false overwrites the whole file. A write error is rethrown as
                        // GdxRuntimeException after the finally block closes the stream, and the
                        // URL is then not recorded.
                        OutputStream os = file.write(false);
                        try {
                            os.write(bytes);
                        } catch (IOException ioe) {
                            throw new GdxRuntimeException("Error writing file: " + file.file()
                                    + " (" + file.type() + ")", ioe);
                        } finally {
                            StreamUtils.closeQuietly(os);
                        }
                        Prefs.getPrefs().putString("LAST_WAD_URL", url);
                        Prefs.getPrefs().flush();
                        // Swapping in a LevelFile on the new file makes later reads use the
                        // downloaded levels without reloading assets.
                        Assets.levelsWad = new LevelFile(file);
                    }
                    LevelParamManager.update();
                }
            });
        } else LevelParamManager.update();
    }

    @Override
    public void create() {
    }

    @Override
    public void render() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
        // Each resume checks the remote URL again.
        updateLevels();
    }

    @Override
    public void dispose() {
    }
}
