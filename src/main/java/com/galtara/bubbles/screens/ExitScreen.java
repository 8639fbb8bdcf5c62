package com.galtara.bubbles.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.Assets.atlas.StringTable;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.Events;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.CrossPromotionService;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.bubbles.widgets.WidgetFactory;
import com.galtara.bubbles.widgets.WidgetFactory$2;
import com.galtara.util.ActorUtils;

/**
 * Exit confirmation screen. GameConstants.shakeEnabled is read once per populate and decides
 * between a bare background and the full yes/no layout.
 */
public final class ExitScreen extends BaseScreen {

	@Override
	protected void populate(com.badlogic.gdx.scenes.scene2d.e stage) {
		// With the flag off, the call below runs at once and only the main-menu background is
		// added. No buttons are built and the screen state is left unchanged.
		if(!GameConstants.shakeEnabled) {
			com.badlogic.gdx.e.a.d();
			
			BackgroundTextures.addToStage(stage, BackgroundTextures.Texture.MAIN_MENU);
			return;
		} else {
			// Reports OTHER with zero arguments before any actor is built.
			GameState.getInstance().setScreen(GameState.Screen.OTHER, 0, 0);

			// When the EXIT background is not added (addToStage returns false), the in-game
			// background plus a text label take its place.
			if(!BackgroundTextures.addToStage(stage, BackgroundTextures.Texture.EXIT)) {
				BackgroundTextures.addToStage(stage, BackgroundTextures.Texture.INGAME);

				com.badlogic.gdx.scenes.scene2d.ui.c txt = new com.badlogic.gdx.scenes.scene2d.ui.c(new com.badlogic.gdx.scenes.scene2d.utils.h(StringTable.get("exit/exit-lbl")));
				// Centres the label on x = 240 - width/2, so a 100-wide label starts at 190. y is
				// fixed at 200.
				txt.a(240.0F - txt.f() / 2, 200);
				stage.b(txt);
			}
			
			com.badlogic.gdx.scenes.scene2d.ui.c yes = WidgetFactory.createButton("exit/yes-btn", GameConstants.panelOffsetX, GameConstants.panelOffsetY);
			yes.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
				@Override
				public void a(InputEvent event) {					
					// This is the same call the disabled branch makes at the top of populate.
					com.badlogic.gdx.e.a.d();
				}
			});
			
			com.badlogic.gdx.scenes.scene2d.ui.c no = WidgetFactory.createButton("exit/no-btn", GameConstants.leftPanelX, GameConstants.topPanelY);
			no.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
				
				@Override
				public void a(InputEvent event) {
					// "No" replaces this screen with a new main menu. It does not reuse an
					// existing one.
					GameHost.instance.a(new MainMenuScreen());
				}
			});
			
			if(GameConstants.shareEnabled) {
				com.badlogic.gdx.scenes.scene2d.ui.c share = WidgetFactory.createButton("social/share-btn", GameConstants.gridSpacing, GameConstants.gridPaddingLeft);
				share.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
					@Override
					public void a(InputEvent event) {
						Events.trigger();
						Analytics.logEvent("Share", "Exit screen", "0", 0L);
					}
				});
				stage.b(share);
			}
			
			// The promo group is added to the stage even when no campaign comes back, so it can be
			// empty.
			if(GameConstants.cheatsEnabled) {
				com.badlogic.gdx.scenes.scene2d.e promoGroup = new com.badlogic.gdx.scenes.scene2d.e();				
				
				final CrossPromotionService.CampaignOptions randomCampaign = CrossPromotionService.getRandomCampaign(RemoteConfig.getString("CROSSPROMOTION_APP_EXIT_TAG_KEY_STRING"));
				
				if(randomCampaign != null) {
					final CrossPromotionService.CampaignOptions.PromoOptions randomPromo = randomCampaign.getRandomPromo();
					com.badlogic.gdx.scenes.scene2d.ui.c promoImage = randomPromo.getImage();
					// Both sides are scaled by the same factor, which keeps the aspect ratio:
					// 200x100 at 0.5 becomes 100x50.
					promoImage.b(promoImage.f() * GameConstants.panelAlpha, promoImage.g() * GameConstants.panelAlpha);
					// Centring reads the width after scaling, so the resize has to come first.
					promoImage.a(ScreenSize.width / 2.0F - promoImage.f() / 2, GameConstants.rightPanelX);
					promoImage.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
						@Override
						public void a(InputEvent event) {
							com.badlogic.gdx.e.f.a(randomPromo.getTargetUrl());
							Analytics.logSelectContent("CrossPromotionEnter", randomCampaign.campaignName);
							Analytics.logEvent("CrossPromotion", "ExitEnter", randomCampaign.campaignName, 1L);
						}
					});
					ActorUtils.addPressFeedback(promoImage);
					promoImage.a(new WidgetFactory$2());
					
					promoGroup.b(promoImage);
				}
				stage.b(promoGroup);
			}
			
			// The yes and no buttons are added last, after share and promo, so they are the
			// stage's final children.
			stage.b(yes);	
			stage.b(no);	
		}
	}
	
	@Override
	public void onMessage(String msg) { }

	@Override
	protected void onBackPressed() {
		// Back behaves like "no" and never takes the confirming path.
		GameHost.instance.a(new MainMenuScreen());
	}
}
