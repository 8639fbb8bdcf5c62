/*
 * Fills the exit confirmation screen. When exit buttons are disabled it asks the app to exit at
 * once and paints only the main menu background. Otherwise it records the screen state and draws
 * the exit background, or a fallback background with a centred label image. It then adds the yes
 * and no buttons and, behind their own flags, a share button and a cross-promotion image. Yes
 * exits the app, while no and the back key both open a new MainMenuScreen.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.Events;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.CrossPromotionService;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.bubbles.widgets.WidgetFactory;
import com.galtara.util.ActorUtils;

/**
 * Exit confirmation screen. GameConstants.exitButtonsEnabled is read once per populate and decides
 * between a bare background and the full yes/no layout.
 */
public final class ExitScreen extends BaseScreen {

	@Override
	protected void populate(com.badlogic.gdx.scenes.scene2d.Group root) {
		if(!GameConstants.exitButtonsEnabled) {
			// Gdx.app.exit() requests shutdown rather than stopping immediately, so the method
			// still adds a background for any frames drawn before the app closes.
			com.badlogic.gdx.Gdx.app.exit();
			
			BackgroundTextures.addToStage(root, BackgroundTextures.Texture.MAIN_MENU);
			return;
		} else {
			// Records the current screen as OTHER with both extra values zeroed before anything is
			// drawn.
			GameState.getInstance().setScreen(GameState.Screen.OTHER, 0, 0);

			// When addToStage reports false for the exit texture, the in-game background plus a
			// separate label image stand in for it.
			if(!BackgroundTextures.addToStage(root, BackgroundTextures.Texture.EXIT)) {
				BackgroundTextures.addToStage(root, BackgroundTextures.Texture.INGAME);

				com.badlogic.gdx.scenes.scene2d.ui.Image txt = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.skin.getAtlas().findRegion("exit/exit-lbl")));
				// Centres the label on x = 240, so a 200-wide label starts at 140, at a fixed y of
				// 200.
				txt.setPosition(240.0F - txt.getWidth() / 2, 200);
				root.addActor(txt);
			}
			
			// The yes and no buttons are built here with their listeners, but they are attached to
			// root only at the end of this branch.
			com.badlogic.gdx.scenes.scene2d.ui.Image yes = WidgetFactory.createButton("exit/yes-btn", GameConstants.yesButtonX, GameConstants.yesButtonY);
			yes.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {					
					com.badlogic.gdx.Gdx.app.exit();
				}
			});
			
			com.badlogic.gdx.scenes.scene2d.ui.Image no = WidgetFactory.createButton("exit/no-btn", GameConstants.noButtonX, GameConstants.noButtonY);
			no.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameHost.instance.setScreen(new MainMenuScreen());
				}
			});
			
			if(GameConstants.shareEnabled) {
				com.badlogic.gdx.scenes.scene2d.ui.Image share = WidgetFactory.createButton("social/share-btn", GameConstants.shareButtonX, GameConstants.shareButtonY);
				share.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// A share tap fires Events.trigger() and logs one analytics event tagged
						// with the exit screen.
						Events.trigger();
						Analytics.logEvent("Share", "Exit screen", "0", 0L);
					}
				});
				root.addActor(share);
			}
			
			// The promo group is added to the root even when no campaign comes back, so it can be
			// empty.
			if(GameConstants.exitPromotionEnabled) {
				com.badlogic.gdx.scenes.scene2d.Group promoGroup = new com.badlogic.gdx.scenes.scene2d.Group();				
				
				// The campaign is picked by a tag whose value comes from remote config.
				final CrossPromotionService.CampaignOptions randomCampaign = CrossPromotionService.getRandomCampaign(RemoteConfig.getString("CROSSPROMOTION_APP_EXIT_TAG_KEY_STRING"));
				
				if(randomCampaign != null) {
					final CrossPromotionService.CampaignOptions.PromoOptions randomPromo = randomCampaign.getRandomPromo();
					com.badlogic.gdx.scenes.scene2d.ui.Image promoImage = randomPromo.getImage();
					// Scales both sides first and then centres using the scaled width: a 300x100
					// image at scale 0.5 becomes 150x50 and starts at Layout.width / 2 - 75.
					promoImage.setSize(promoImage.getWidth() * GameConstants.exitPromoScale, promoImage.getHeight() * GameConstants.exitPromoScale);
					promoImage.setPosition(Layout.width / 2.0F - promoImage.getWidth() / 2, GameConstants.exitPromoY);
					// One tap fires both click listeners on this image: this one opens the promo's
					// target URL and logs two analytics events, and the later one plays the button
					// sound.
					promoImage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							com.badlogic.gdx.Gdx.net.openURI(randomPromo.getTargetUrl());
							Analytics.logSelectContent("CrossPromotionEnter", randomCampaign.campaignName);
							Analytics.logEvent("CrossPromotion", "ExitEnter", randomCampaign.campaignName, 1L);
						}
					});
					ActorUtils.addPressFeedback(promoImage);
					promoImage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							SoundPlayer.playButtonPress();
						}
					});
					
					promoGroup.addActor(promoImage);
				}
				root.addActor(promoGroup);
			}
			
			// The yes and no buttons are added last, after share and promo, so they are the
			// root's final children.
			root.addActor(yes);	
			root.addActor(no);	
		}
	}
	
	/**
	 * Messages are ignored on this screen.
	 */
	@Override
	public void onMessage(String msg) { }

	@Override
	protected void onBackPressed() {
		// Back does the same as the no button and returns to a new main menu.
		GameHost.instance.setScreen(new MainMenuScreen());
	}
}
