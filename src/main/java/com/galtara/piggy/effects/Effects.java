/*
 * Holds the game's visual-effect resources in a lazily created singleton: bolt and overlay
 * textures, a combo font, one ParticlePool per effect type, a spark emitter and spawn helpers. The
 * static spawn methods take a particle from the matching pool and fill in its fields, so
 * Lightning, AirBub and Sprite particles get their starting state here rather than in their own
 * classes. Creating the instance loads textures and reads Assets.atlas, so the first getInstance
 * call must come after the atlas is loaded and where Gdx.files and the GL context are available.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.bubbles.AirBubbleTracker;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.ParticleLimiter;
import com.galtara.piggyengine.BouncingParticle;
import com.galtara.piggyengine.animation.AnimationCache;
import com.galtara.piggyengine.animation.AnimationPlayer;
import com.galtara.piggyengine.particles.Particle;
import com.galtara.piggyengine.particles.ParticleEmitter;
import com.galtara.piggyengine.particles.ParticlePool;
import com.galtara.util.MathUtils;

public final class Effects {
    private static Effects instance;

    /**
     * The first call builds the instance, and with it every texture and pool.
     */
    public static Effects getInstance() {
        if (instance == null) {
            instance = new Effects();
        }

        return instance;
    }

    private Effects() {
        // load textures
        boltThickTexture = new Texture(Gdx.files.internal("data/effects/bolt_thick.png"));
        // Repeat wrapping lets drawBolt use u coordinates beyond 1, so a bolt tiles the texture
        // along its length and spinOffset scrolls it.
        boltThickTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltThickTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        boltThinTexture = new Texture(Gdx.files.internal("data/effects/bolt_thin.png"));
        boltThinTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltThinTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        boltGlowTexture = new Texture(Gdx.files.internal("data/effects/bolt_glow.png"));
        boltGlowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltGlowTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        darkOverlayTexture = new Texture(Gdx.files.internal("data/effects/dark_overlay.png"));

        // load fonts
        comboFont = new BitmapFont(Gdx.files.internal("data/fonts/combo.fnt"));

        // init pools
        electroPool = new ParticlePool<Lightning>(400) {
            // Each pool subclass supplies newParticle so the pool can create its concrete particle
            // type when it needs a new instance.
            @Override
            protected final Particle newParticle() {
                return new Lightning();
            }
        };

        shockPool = new ParticlePool<AnimationEffect>(10) {
            @Override
            protected final Particle newParticle() {
                return new AnimationEffect();
            }
        };

        sparkPool = new ParticlePool<Debris>(300) {
            @Override
            protected final Particle newParticle() {
                return new Debris();
            }
        };

        airBubPool = new ParticlePool<AirBub>(400) {
            @Override
            protected final Particle newParticle() {
                return new AirBub();
            }
        };

        spritePool = new ParticlePool<Sprite>(10) {
            @Override
            protected final Particle newParticle() {
                return new Sprite();
            }
        };

        scorePool = new ParticlePool<SpriteParticle>(30) {
            @Override
            protected final Particle newParticle() {
                return new SpriteParticle();
            }
        };

        bubblePool = new ParticlePool<SpriteParticle>(100) {
            @Override
            protected final Particle newParticle() {
                return new SpriteParticle();
            }
        };

        popPool = new ParticlePool<ScorePopup>(30) {
            @Override
            protected final Particle newParticle() {
                return new ScorePopup();
            }
        };

        flashPool = new ParticlePool<Spark>(2) {
            @Override
            protected final Particle newParticle() {
                return new Spark();
            }
        };

        // Debris starts with 4.5 s of life, a depth between 5 and 10 and a velocityY between 0 and
        // 20; the emitter's own speed range is 240 to 700.
        sparkEmitter = new ParticleEmitter<Debris>(sparkPool) {
            @Override
            public final void initParticle(BouncingParticle particle) {
                // set particle data
                Debris debris = (Debris)particle;
                debris.life = 4.5f;
                debris.posZ = MathUtils.randomFloat(5, 10);
                debris.velocityY = MathUtils.randomFloat(0, 20);
            }
        };
        sparkEmitter.rate = 60;
        sparkEmitter.burstSize = 1;
        sparkEmitter.minLife = 6;
        sparkEmitter.maxLife = 15;
        sparkEmitter.minSpeed = 260-20;
        sparkEmitter.maxSpeed = 700;

        limiter = new ParticleLimiter(null, 200);
    }

    public DarkOverlay darkOverlay;

    /**
     * Fades and grows a sprite particle together: alpha and scale both start at 0.6 at age 0,
     * reach about 0.7 at 0.15 s, and stop at the 0.8 cap from about 0.3 s.
     */
    public SpriteParticle.Updater alphaUpdater = new SpriteParticle.Updater() {
        @Override
        public final void update(SpriteParticle particle) {
            particle.alpha = particle.scale = MathUtils.clamp(0.6f + 0.19999999f*particle.age/0.3f, 0, 0.8f);
        }
    };

    /**
     * Field initializers run before the constructor body, so these lookups happen on the first
     * getInstance call and need Assets.atlas to be loaded already.
     */
    public final TextureRegion scoreRegion = Assets.atlas.findRegion("effects/score");
    public final TextureRegion airBubRegion = Assets.atlas.findRegion("effects/air_bub");

    // textures
    public final Texture boltThickTexture;
    public final Texture boltThinTexture;
    public final Texture boltGlowTexture;
    public final Texture darkOverlayTexture;

    // fonts
    private BitmapFont comboFont;

    // pools
    public ParticlePool<Lightning> electroPool;
    public ParticlePool<AnimationEffect> shockPool;
    public ParticlePool<Debris> sparkPool;
    public ParticlePool<AirBub> airBubPool;
    public ParticlePool<Sprite> spritePool;
    public ParticlePool<SpriteParticle> scorePool;
    public ParticlePool<SpriteParticle> bubblePool;
    public ParticlePool<ScorePopup> popPool;
    public ParticlePool<Spark> flashPool;

    public ParticleEmitter<Debris> sparkEmitter;

    public final BubbleBurst burstPool = new BubbleBurst();

    public final AirBubbleTracker airBubbleTracker = new AirBubbleTracker();

    public ParticleLimiter limiter;

    /**
     * Resets a pooled label to the region's size, pivot at its centre, scale 1, rotation 0 and
     * white. Clearing removed keeps it alive until remove() runs.
     */
    public static Sprite spawnScore(TextureRegion region, float x, float y) {
        final Sprite label = getInstance().spritePool.obtain();
        label.clear();
        label.removed = false;

        label.sprite = region;
        label.setWidth(region.getRegionWidth());
        label.setHeight(region.getRegionHeight());

        label.setPosition(x, y);
        // Integer division puts the pivot at the pixel centre rounded down; for example, a region
        // 45 wide gives 22.
        label.setOrigin(region.getRegionWidth()/2, region.getRegionHeight()/2);
        label.setScale(1);
        label.setRotation(0);
        label.setColor(1, 1, 1, 1);
        return label;
    }

    public static void spawnAirBubbles(float x, float y) {
        Effects effects = Effects.getInstance();

        for (int i = 0; i < MathUtils.randomInt(30, 45); ++i) {
            final AirBub effect = effects.airBubPool.obtain();

            float halfSize = 22.5f;

            float length = halfSize * 2.0f;
            // Each bubble bounces inside a 45 by 45 square centred on the spawn point and is
            // placed within it using randomUnit times the side length.
            effect.bounds.set(x - halfSize, y - halfSize, length, length);

            // This speed is the depth oscillation rate that AirBub.update uses, separate from the
            // launch velocity set below.
            effect.speed = MathUtils.randomFloat(AirBub.minBounceSpeed, AirBub.maxBounceSpeed);

            float posX = x - halfSize + MathUtils.randomUnit() * length;
            float posY = y - halfSize + MathUtils.randomUnit() * length;
            float posZ = MathUtils.randomSkew();
            effect.posX = posX;
            effect.posY = posY;
            effect.posZ = posZ;

            float speed = MathUtils.randomFloat(AirBub.minLaunchSpeed, AirBub.maxLaunchSpeed);
            // The launch velocity is speed along an angle between 0 and pi, a half circle of
            // directions.
            float angle = MathUtils.randomFloat(0, (float)Math.PI);
            effect.velX = MathUtils.cosine(angle)*speed;
            effect.velY = MathUtils.sine(angle)*speed;

            effect.phase = MathUtils.randomFloat(0.9f, 1);
        }
    }

    public static void spawnElectro(float x, float y, float x2, float y2) {
        Effects effects = Effects.getInstance();
        final Lightning effect = effects.electroPool.obtain();

        float dirX = (x2-x);
        float dirY = (y2-y);
        // Start and end must differ, or the divide by length gives NaN. The midpoint lies halfway
        // between them.
        float length = (float)Math.sqrt(dirX*dirX+dirY*dirY);

        effect.startX = x;
        effect.startY = y;
        effect.endX = x2;
        effect.endY = y2;
        effect.midX = x+length*0.5f*(dirX/length);
        effect.midY = y+length*0.5f*(dirY/length);

        // Setting age to 0 restarts the 0.35 s lifetime that a reused Lightning checks in isDead.
        effect.age = 0;

        effect.spin = MathUtils.randomUnit()*60;

        // init ring animation
        effect.ring = new AnimationPlayer(AnimationCache.get("effects/electro_ring", 20, Animation.PlayMode.LOOP));
        // Each bolt gets its own looping ring player, and a random start time puts the rings of
        // bolts spawned together out of step.
        effect.ring.stateTime = MathUtils.randomUnit()*60;
    }

    public static void resetOverlay() {
        Effects effects = Effects.getInstance();
        // A fresh overlay starts again at alpha 0 and reuses the texture loaded in the
        // constructor.
        effects.darkOverlay = new DarkOverlay(effects.darkOverlayTexture);
    }
}
