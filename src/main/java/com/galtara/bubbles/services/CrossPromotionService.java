/*
 * Loads cross-promotion campaigns from a server, caches their images as CIM files under the local
 * /promo/ folder and their settings as JSON in preferences, and builds images or looping
 * animations from them. init restores the cache and calls initFromServer when the cache is
 * missing, broken or past its deadline. initFromServer fetches JSON that initFromJsonString
 * stores; it then clears the old cache and turns each entry into a campaign through the
 * asynchronous CampaignOptions.fromJson. All state is static: the campaign list, the rotating
 * index, the probability and the cache time are shared by the loaders and by getNextCampaign,
 * getRandomCampaign and isEnabled.
 */
package com.galtara.bubbles.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.NetUtils;
import com.galtara.bubbles.Prefs;
import com.galtara.util.AnimatedImage;
import com.galtara.util.ResultCallback;

import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public final class CrossPromotionService {
    private static final String TAG = "CrossPromotionService";
    private static final String PROBABILITY_TAG = "CrossPromotionService_PROBABILITY";
    private static final String RECACHE_TIME_TAG = "CrossPromotionService_RECACHE_TIME";
    private static final String PROMO_MEMORY_CONFIG_TAG = "CrossPromotionService_PROMO_MEMORY_CONFIG";
    
    private static final String CROSS_PROMOTION_VER = "0.3";
    private static final String CROSS_PROMOTION_SERVER = GameConstants.serverUrl;
    /**
     * Built once at class load with the raw model name. initFromServer overwrites it with the
     * encoded model and query parameters before each request.
     */
    private static String CROSS_PROMOTION_REQUEST =
        CROSS_PROMOTION_SERVER + "/cross-promotion/" + DeviceInfo.getModel();

    /**
     * Filled by init from the cache or by fromJson callbacks, cleared by initFromJsonString, and
     * read by both campaign pickers.
     */
    private static Array<CampaignOptions> loadedImagesCampaigns = new Array<CampaignOptions>();
    private static boolean enabled = GameConstants.crossPromotionEnabled;
    /**
     * Stays 0 until prefs or the server supply a value, so isEnabled returns false until then.
     */
    private static float adsProbability = 0f;
    /**
     * Rotating cursor for getNextCampaign. It is never reset here, only taken modulo the list
     * size.
     */
    private static int idx = 0;
    /**
     * In initFromJsonString this is the refresh delay in milliseconds; init instead loads it from
     * the stored refresh deadline.
     */
    private static long cacheTime = 0;
    /**
     * Daemon timer shared by every scheduled refresh.
     */
    private static final Timer timer = new Timer(true);

    /**
     * Builds a looping animation with frame1 first, then etc in order. Frames are flipped
     * vertically. framesPerSecond "10" gives 0.1 s per frame.
     */
    public static Animation animationFromMultipleTextures(final String framesPerSecond, Texture frame1, Texture... etc) {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(frame1));
        for (int i = 0; i < etc.length; i++) {
            frames.add(new TextureRegion(etc[i]));
        }

        for (TextureRegion frame : frames) {
            frame.flip(false, true);
        }
        // Float.parseFloat throws NumberFormatException when the rate is not numeric.
        return new Animation(1f / Float.parseFloat(framesPerSecond), frames, Animation.PlayMode.LOOP);

    }


    /**
     * frameWidth and frameHeight go to TextureRegion.split as tile width and height in pixels, not
     * as counts. A 256x128 texture with "64","64" gives 2 rows of 4 frames.
     */
    public static Animation animationFromTexture(final String frameWidth, final String frameHeight, final String framesPerSecond, Texture textureImage) {

        // split makes width/tileWidth columns and height/tileHeight rows and drops pixels beyond
        // whole tiles, so a 100-pixel-wide texture split at 64 yields one column.
        TextureRegion[][] tmp = TextureRegion.split(textureImage, Integer.parseInt(frameWidth), Integer.parseInt(frameHeight));

        Array<TextureRegion> frames = new Array<TextureRegion>();

        // Frames are added row by row, so in the 2x4 example the top row gives frames 0 to 3 and
        // the next row gives frames 4 to 7.
        for (int i = 0; i < tmp.length; i++) {
            for (int j = 0; j < tmp[0].length; j++) {
                frames.add(tmp[i][j]);
            }
        }

        for (TextureRegion frame : frames) {
            frame.flip(false, true);
        }
        return new Animation(1f / Float.parseFloat(framesPerSecond), frames, Animation.PlayMode.LOOP);
    }

    /**
     * Walks the list once from idx looking for a campaign tagged with tag. It returns the first
     * match and leaves idx just past it. If no campaign matches after a full lap, it returns the
     * campaign at the cursor regardless of tag. It returns null when the list is empty.
     */
    public static CampaignOptions getNextCampaign(String tag) {
        if (loadedImagesCampaigns.size != 0) {
            int stopIdx = idx % loadedImagesCampaigns.size;
            do {
                CampaignOptions campaign = loadedImagesCampaigns.get(idx++ % loadedImagesCampaigns.size);
                if (campaign.tags.contains(tag, false)) {
                    return campaign;
                }
            } while (idx % loadedImagesCampaigns.size != stopIdx);
            return loadedImagesCampaigns.get(idx++ % loadedImagesCampaigns.size);
        }
        return null;
    }

    public static CampaignOptions getRandomCampaign() {
        return getRandomCampaign("default");
    }

    /**
     * Picks one campaign at random, weighted by probability. It chooses among campaigns whose tags
     * contain tag, or among all campaigns when tag is "default". tag must not be null. Returns
     * null when nothing qualifies.
     */
    public static CampaignOptions getRandomCampaign(String tag) {
        Array<CampaignOptions> validPromos = new Array<CampaignOptions>();
        for (CampaignOptions campaign : loadedImagesCampaigns) {
            if (campaign.tags.contains(tag, false) || tag.equals("default")) {
                validPromos.add(campaign);
            }
        }

        double total = 0;

        for (CampaignOptions item : validPromos) {
            total += item.probability;
        }

        // Example: probabilities 1 and 3 give a total of 4. A draw of 2.5 passes the first item
        // (running sum 1) and returns the second (sum 4 >= 2.5). If every probability is 0, the
        // draw is 0 and the first item is returned.
        final double value = Math.random() * total;
        double current = 0;
        for (CampaignOptions item : validPromos) {
            current += item.probability;

            if (current >= value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Restores campaigns cached by an earlier run and decides whether to ask the server; with no
     * cache it always sends a request. Restored campaigns can be used at once while failed images
     * are retried in the background.
     */
    public static void init() {
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        String configString = Prefs.getPrefs().getString(PROMO_MEMORY_CONFIG_TAG, null);
        if (configString != null) {
            try {
                // getLong and getFloat return 0 when the key was never stored.
                cacheTime = Prefs.getPrefs().getLong(RECACHE_TIME_TAG);

                adsProbability = Prefs.getPrefs().getFloat(PROBABILITY_TAG);
                // Parses the stored array of CampaignMemoryConfig; JSON fields that class lacks
                // are skipped.
                final Array<CampaignOptions.CampaignMemoryConfig> configs =
                    json.readValue(Array.class,
                           CampaignOptions.CampaignMemoryConfig.class, new JsonReader().parse(configString));

                for (CampaignOptions.CampaignMemoryConfig config : configs) {
                    // fromMemory throws FileNotFoundException when any cached image file is gone,
                    // which sends control to the catch below.
                    final CampaignOptions campaignOptions = CampaignOptions.fromMemory(config);
                    CrossPromotionService.loadedImagesCampaigns.add(campaignOptions);
                    final long recacheTime = Prefs.getPrefs().getLong(RECACHE_TIME_TAG);
                    // fromMemory keeps a reference to the same config object that sits in configs.
                    // So when a retried download succeeds, it updates that element's paths and
                    // pending URLs, and this callback writes the whole configs array back into
                    // preferences.
                    campaignOptions.retryDownloadFailed(
                    new ResultCallback<Pixmap>() {
                        @Override
                        public void onResult(Pixmap image, boolean success) {
                            // Saving is skipped once the deadline has passed, because the server
                            // refresh started below will replace the cached config.
                            if (System.currentTimeMillis() < recacheTime) {
                                String configString = json.toJson(configs, Array.class,
                                                             CampaignOptions.CampaignMemoryConfig.class);
                                Prefs.getPrefs().putString(PROMO_MEMORY_CONFIG_TAG, configString);
                                Prefs.getPrefs().flush();
                            }
                        }
                    });
                }
            }
            catch (Exception e) {
                // Any failure while restoring, such as a parse error or a missing image file,
                // falls back to a fresh server request. The return stops the check below from
                // sending a second request.
                initFromServer();
                return;
            }
        }

        // Refreshes when the stored deadline has passed or when nothing was cached. A missing key
        // reads as 0, which is always in the past.
        if (System.currentTimeMillis() >= Prefs.getPrefs().getLong(RECACHE_TIME_TAG) || configString == null) {
            initFromServer();
        }
    }

    /**
     * Applies a server response: stores the probability and refresh deadline, schedules the next
     * refresh, wipes the previous cache and starts loading every campaign listed under "ads".
     */
    public static void initFromJsonString(String jsonString) {
        JsonReader jsonParser = new JsonReader();

        JsonValue json = jsonParser.parse(jsonString);
        adsProbability = json.getFloat("all_probability", 0.0f);
        JsonValue cacheTimeProperty = json.get("cache_time");
        // The cache time never goes below RefreshIntervals.dayMillis. A missing, non-numeric or
        // smaller cache_time, such as 1000, is raised to that value.
        cacheTime = Math.max((cacheTimeProperty != null && cacheTimeProperty.isNumber()) ? cacheTimeProperty.asLong() : 0, RefreshIntervals.dayMillis);

        // Stored as an absolute deadline, now plus cacheTime, which init compares with the clock
        // on the next start.
        Prefs.getPrefs().putLong(RECACHE_TIME_TAG, System.currentTimeMillis() + cacheTime);
        Prefs.getPrefs().putFloat(PROBABILITY_TAG, adsProbability);
        Prefs.getPrefs().flush();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                initFromServer();
            }
        };
        // A refresh runs again after cacheTime, and that refresh schedules the next, all on one
        // daemon timer thread, which does not keep the application alive.
        timer.schedule(task, cacheTime);

        final Array<CampaignOptions.CampaignMemoryConfig> configs = new Array<CampaignOptions.CampaignMemoryConfig>();
        final Json jsonWriter = new Json();

        // The list is cleared before new campaigns arrive, so the pickers see none until the first
        // fromJson callback succeeds.
        loadedImagesCampaigns.clear();
        try {
            // When an earlier config exists, its image folder and its preference entry are both
            // removed before the new campaigns are saved.
            if (Prefs.getPrefs().getString(PROMO_MEMORY_CONFIG_TAG, null) != null) {
                FileHandle promotions = Gdx.files.local("/promo/");
                promotions.deleteDirectory();

                Prefs.getPrefs().remove(PROMO_MEMORY_CONFIG_TAG);
                Prefs.getPrefs().flush();
            }
        }
        catch (SerializationException e) {
            Prefs.getPrefs().remove(PROMO_MEMORY_CONFIG_TAG);
            Prefs.getPrefs().flush();
        }

        JsonValue campaignsOptions = json.get("ads");
        for (int i = 0; i < campaignsOptions.size; i++) {
            // Each campaign reports back once all of its own image downloads have finished, in any
            // order across campaigns. Only campaigns with at least one image arrive with success
            // true.
            CampaignOptions.fromJson(campaignsOptions.get(i), new ResultCallback<CampaignOptions>() {
                @Override
                public void onResult(CampaignOptions options, boolean success) {
                    if (success) {
                        CrossPromotionService.loadedImagesCampaigns.add(options);
                        // save writes the campaign's images to new files. The growing configs
                        // array is written out again after every success, so preferences hold
                        // every campaign loaded so far.
                        configs.add(options.save());
                        String out = jsonWriter.toJson(configs, Array.class, CampaignOptions.CampaignMemoryConfig.class);
                        Prefs.getPrefs().putString(PROMO_MEMORY_CONFIG_TAG, out);
                        Prefs.getPrefs().flush();
                    }
                }
            });
        }
    }

    /**
     * Does nothing when GameConstants.crossPromotionEnabled is false; this reads the constant, not
     * the enabled field.
     */
    public static void initFromServer() {
        if (GameConstants.crossPromotionEnabled) {
            // Spaces in the model name are encoded for the path, and the language is the part
            // before the first "_" of the default locale.
            CROSS_PROMOTION_REQUEST =CROSS_PROMOTION_SERVER + "/cross-promotion/" + DeviceInfo.getModel().replace(" ", "%20") + "?ver=" + CROSS_PROMOTION_VER + "&app-ver=" + DeviceInfo.getSource().getVersionCode() + "&sdk-ver=" + DeviceInfo.getSource().getApiLevel() + "&lang=" + Locale.getDefault().toString().split("_")[0];
            HttpRequestBuilder builder = new HttpRequestBuilder();
            builder.newRequest();
            builder.method("GET").url(CROSS_PROMOTION_REQUEST).header("Content-Type", "text/plain");
            Net.HttpRequest httpRequest = builder.build();
            Gdx.app.log("CrossPromotionService", "Requesting cross promotion configurations");
            // Transport failures are only logged and cancellation is ignored; neither one touches
            // the loaded campaigns or schedules another request.
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    // A non-200 status is only logged; the cached campaigns stay.
                    if (httpResponse.getStatus().getStatusCode() != 200) {
                        Gdx.app.log(TAG, "Http error code:" + httpResponse.getStatus().getStatusCode());
                        return;
                    }
                    CrossPromotionService.initFromJsonString(httpResponse.getResultAsString());
                }

                @Override
                public void failed(Throwable t) {
                    Gdx.app.log(TAG, "Http exception:", t);
                }

                @Override
                public void cancelled() {
                }
            });
        }
    }

    /**
     * True only when the build enables cross promotion and a positive all_probability has been
     * loaded from prefs or the server.
     */
    public static boolean isEnabled() {
        return enabled && adsProbability > 0;
    }

    /**
     * Contains raw information about cross promotion campaign.
     */
    public static class CampaignOptions {

        public String campaignName;
        public Array<String> tags;

        /**
         * Entries are added in step with imagesRaw, so rawData.get(i) describes imagesRaw.get(i),
         * in the order downloads complete rather than URL order.
         */
        public Array<String> rawData;

        /**
         * Set only by fromMemory; retryDownloadFailed updates it so the restored cache can be
         * saved again.
         */
        private CampaignMemoryConfig relatedPromoConfig;

        /**
         * Weight used by getRandomCampaign, read from ad_probability.
         */
        private float probability;

        private Array<Pixmap> imagesRaw;
        /**
         * URLs whose download failed, kept so that retryDownloadFailed can try them again.
         */
        private Array<String> downloadFailed;

        private String targetUrl;

        /**
         * Builds a campaign from one "ads" entry and downloads its images asynchronously.
         * target_url, ad_probability and images are required; campaign_name defaults to "None" and
         * tags to an empty list. campaignHandler fires once, after the last download finishes,
         * with success true when at least one image loaded. With an empty images array it never
         * fires.
         */
        public static void fromJson(final JsonValue json, final ResultCallback<CampaignOptions> campaignHandler) {
            final CampaignOptions options = new CampaignOptions();
            options.targetUrl = json.getString("target_url");
            final JsonValue images = json.get("images");

            JsonValue probability = json.get("ad_probability");
            if (probability == null) {
                throw new IllegalArgumentException("Named value not found: " + "ad_probability");
            }

            options.probability = probability.asFloat();

            options.campaignName = json.getString("campaign_name", "None");

            options.imagesRaw = new Array<Pixmap>();
            options.downloadFailed = new Array<String>();
            options.tags = new Array<String>();
            options.rawData = new Array<String>();

            final JsonValue tags = json.get("tags");
            if(tags != null) {
                for (int i = 0; i < tags.size; ++i) {
                    options.tags.add(tags.getString(i));
                }
            }

            for (int i = 0; i < images.size; i++) {
                final int finalIdx = i;
                NetUtils.downloadImage(images.getString(i), new ResultCallback<Pixmap>() {
                    @Override
                    public void onResult(Pixmap image, boolean success) {
                        if (success) {
                            options.imagesRaw.add(image);
                            final String imageUrl = images.getString(finalIdx);
                            // The descriptor sits in the URL between "DATA" and "END"; for
                            // example, "pic_DATA1_spring_10_64_64END.png" gives
                            // "1_spring_10_64_64". An empty string is added when "DATA" is not
                            // before "END", which includes both being absent (-1 >= -1). This
                            // keeps rawData aligned with imagesRaw.
                            if(imageUrl.indexOf("DATA") >= imageUrl.indexOf("END")){
                                options.rawData.add(new String());
                            } else {
                                try {
                                    String rawData = imageUrl.substring(imageUrl.indexOf("DATA") + 4, imageUrl.indexOf("END"));
                                    options.rawData.add(rawData);
                                } catch (Exception e){
                                    options.rawData.add(new String());
                                    Breadcrumb.logError(e);
                                    Analytics.logEvent("CrossPromotion","Fail", "Parse image data", 1L);
                                    if(DeviceInfo.isDevelopment()) {
                                        // Development builds rethrow the error; other builds keep
                                        // the empty entry.
                                        throw e;
                                    }
                                }
                            }
                        }
                        else {
                            options.downloadFailed.add(images.getString(finalIdx));
                        }
                        // Runs after every download, successful or not. The sum reaches
                        // images.size exactly once, when the last download finishes.
                        if (options.imagesRaw.size + options.downloadFailed.size == images.size) {
                            campaignHandler.onResult(options, options.imagesRaw.size > 0);
                        }
                    }
                });
            }
        }

        /**
         * Rebuilds a campaign from a cached config, reading each image from its local CIM file.
         * The lists are the config's own arrays, not copies, so later changes to the campaign show
         * up in the config.
         */
        public static CampaignOptions fromMemory(CampaignOptions.CampaignMemoryConfig memoryConfig) throws FileNotFoundException {
            CampaignOptions campaignOptions = new CampaignOptions();
            campaignOptions.relatedPromoConfig = memoryConfig;
            campaignOptions.targetUrl = memoryConfig.targetUrl;
            campaignOptions.probability = memoryConfig.probability;
            campaignOptions.downloadFailed = memoryConfig.unloadedUrls;
            campaignOptions.campaignName = memoryConfig.campaignName;
            campaignOptions.rawData = memoryConfig.rawData;
            campaignOptions.tags = memoryConfig.tags;

            campaignOptions.imagesRaw = new Array<Pixmap>();
            for (String localPath : memoryConfig.imagesLocalPaths) {
                if (!Gdx.files.local(localPath).exists()) {
                    throw new FileNotFoundException(localPath + " does not exists");
                }
                campaignOptions.imagesRaw.add(PixmapIO.readCIM(Gdx.files.local(localPath)));
            }

            return campaignOptions;
        }

        /**
         * A rawData entry has the form type_campaign_speed_... Type 1 adds frameWidth_frameHeight for one
         * sprite sheet. Type 2 adds indexes of other images used as later frames. An empty entry
         * gives a static image.
         */
        private PromoOptions getPromo(int idx) {
            PromoOptions promoOptions = new PromoOptions();
            // An empty or missing entry, including one blanked after a parse error, takes the
            // static-image branch below.
            if(rawData != null && rawData.get(idx) != null && !rawData.get(idx).isEmpty()) {
                try {
                    final String[] splitData = rawData.get(idx).split("_");
                    final String animationType = splitData[0];
                    final String campaign = splitData[1];
                    final String speed = splitData[2];
                    Animation animation;
                    Texture texture;
                    // Appends the percent-encoded "&utm_campaign=" followed by campaignName and
                    // the entry's campaign field; for example, "Spring" and "a" give
                    // "...%26utm_campaign%3DSpring_a".
                    promoOptions.targetUrl = targetUrl + "%26utm_campaign%3D" + campaignName + "_" + campaign;

                    final int animationKind = Integer.parseInt(animationType);
                    switch (animationKind) {
                        case ONE_IMAGE_ANIMATION:
                            final String frameWidth = splitData[3];
                            final String frameHeight = splitData[4];
                            // The sprite sheet is the image at idx itself, which
                            // animationFromTexture cuts into tiles.
                            texture = new Texture(imagesRaw.get(idx));
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            animation = animationFromTexture(frameWidth, frameHeight, speed, texture);
                            promoOptions.image = new AnimatedImage(animation);
                            break;
                        case MULTIPLE_IMAGE_ANIMATION:
                            // Fields after speed are indexes into imagesRaw. For example,
                            // "2_a_8_1_2" animates image idx and then images 1 and 2 at 8 frames
                            // per second. With no extra fields, the image at idx is shown still.
                            final int[] frameIndexes = new int[splitData.length - 3];
                            for (int i = 3; i < splitData.length; i++) {
                                frameIndexes[i - 3] = Integer.parseInt(splitData[i]);
                            }

                            texture = new Texture(imagesRaw.get(idx));
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            promoOptions.targetUrl = targetUrl + "%26utm_campaign%3D" + campaignName + "_" + campaign;

                            if (frameIndexes.length > 0) {
                                final Texture[] textures = new Texture[frameIndexes.length];
                                for (int i = 0; i < textures.length; i++) {
                                    textures[i] = new Texture(imagesRaw.get(frameIndexes[i]));
                                    textures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                }
                                animation = animationFromMultipleTextures(speed, texture, textures);
                                promoOptions.image = new AnimatedImage(animation);
                            } else {
                                TextureRegion frame = new TextureRegion(texture);
                                frame.flip(false, true);
                                promoOptions.image = new Image(frame);
                            }
                            break;
                    }
                } catch (Exception e){
                    // Any parse or index error lands here. It is logged and rethrown in
                    // development builds. Otherwise the method returns null and blanks the entry,
                    // so the next call for this idx shows the plain image.
                    Breadcrumb.logError(new Exception("data is set wrong: " + rawData.get(idx), e));
                    Analytics.logEvent("CrossPromotion","Fail", "data is set wrong", 1L);

                    if(DeviceInfo.isDevelopment()) {
                        throw e;
                    }
                    promoOptions = null;
                    rawData.set(idx, new String());
                }
            }else {
                // The static image links to targetUrl without a campaign suffix.
                promoOptions.targetUrl = targetUrl;
                final Texture texture = new Texture(imagesRaw.get(idx));
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                TextureRegion frame = new TextureRegion(texture);
                frame.flip(false, true);
                promoOptions.image = new Image(frame);
            }
            return promoOptions;
        }

        /**
         * Retries each previously failed URL. On success it removes the URL from the pending
         * lists, adds the image and its descriptor, saves the image under a new random name in
         * /promo/ and notifies handler. Failed retries stay pending and do not call handler. Needs
         * relatedPromoConfig, which only fromMemory sets.
         */
        private void retryDownloadFailed(ResultCallback<Pixmap> handler) {
            for (final String urlPath : downloadFailed) {
                NetUtils.downloadImage(urlPath, new ResultCallback<Pixmap>() {
                    @Override
                    public void onResult(Pixmap image, boolean success) {
                        if (success) {
                            downloadFailed.removeValue(urlPath, false);
                            imagesRaw.add(image);
                            rawData.add(urlPath.indexOf("DATA") >= urlPath.indexOf("END") ? new String() : urlPath.substring(urlPath.indexOf("DATA") + 4, urlPath.indexOf("END")));

                            relatedPromoConfig.unloadedUrls.removeValue(urlPath, false);
                            String imageName = UUID.randomUUID().toString();
                            PixmapIO.writeCIM(Gdx.files.local("/promo/" + imageName), image);
                            relatedPromoConfig.imagesLocalPaths.add("/promo/" + imageName);
                            handler.onResult(image, true);
                        }
                    }
                });
            }
        }

        /**
         * Writes every image to a fresh UUID-named CIM file, including images saved before. The
         * returned config shares this campaign's other lists by reference.
         */
        private CampaignMemoryConfig save() {
            CampaignMemoryConfig config = new CampaignMemoryConfig();
            config.targetUrl = targetUrl;
            config.probability = probability;
            config.imagesLocalPaths = new Array<String>();
            config.unloadedUrls = downloadFailed;
            config.campaignName = campaignName;
            config.tags = tags;
            config.rawData = rawData;
            for (Pixmap image : imagesRaw) {
                String imageName = UUID.randomUUID().toString();
                PixmapIO.writeCIM(Gdx.files.local("/promo/" + imageName), image);
                config.imagesLocalPaths.add("/promo/" + imageName);
            }

            return config;
        }

        public PromoOptions getRandomPromo() {
            // Picks an image uniformly at random. With no images the index is 0 and imagesRaw.get
            // throws.
            int index = (int) Math.floor(Math.random() * imagesRaw.size);
            return getPromo(index);
        }

        /**
         * Inner, non-static class that only getPromo creates; it pairs the widget to show with its
         * link.
         */
        public class PromoOptions {
            private Image image;

            private String targetUrl;

            private PromoOptions() {
            }

            public Image getImage() {
                return image;
            }

            public String getTargetUrl() {
                return targetUrl;
            }
        }

        /**
         * Saved form of a campaign, written and read by libGDX Json; it holds file paths instead
         * of pixel data.
         */
        public static class CampaignMemoryConfig {
            public float probability;
            public Array<String> imagesLocalPaths;
            @Deprecated
            private void deleteImages() {
                for (String localPath : imagesLocalPaths) {
                    FileHandle file = Gdx.files.local(localPath);
                    file.delete();
                }
                imagesLocalPaths.clear();
            }
            
            public Array<String> unloadedUrls;
            public Array<String> tags;
            public Array<String> rawData;
            
            public String campaignName;
            public String targetUrl;
        }
        /**
         * Values of the first rawData field that choose the animation branch in getPromo.
         */
        public final static int ONE_IMAGE_ANIMATION = 1;
        public final static int MULTIPLE_IMAGE_ANIMATION = 2;
    }
}
