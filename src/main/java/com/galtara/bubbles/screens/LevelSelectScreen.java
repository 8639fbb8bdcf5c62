package com.galtara.bubbles.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.widgets.WidgetFactory;

public abstract class LevelSelectScreen extends BaseScreen {
    int gridY = GameConstants.fallDelay;
    int rows = GameConstants.initialRows;
    int columns = GameConstants.minMatchCount;
    int cellSpacingX = GameConstants.popDelay;
    int cellSpacingY = GameConstants.swapDelay;
    int cellSize = GameConstants.bubbleSize;
    float gridX = GameConstants.dropDelay;
    com.badlogic.gdx.scenes.scene2d.ui.e skin = Assets.skin;
    com.badlogic.gdx.scenes.scene2d.e screenRoot;

    com.badlogic.gdx.scenes.scene2d.e levelButtonsGroup;
    int currentPage;
    com.badlogic.gdx.scenes.scene2d.ui.c prevButton;
    com.badlogic.gdx.scenes.scene2d.ui.c nextButton;




    private com.badlogic.gdx.scenes.scene2d.e createLevelButton(final int levelIndex, String imageName, boolean enabled) {
        final com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton(imageName, 0, 0);


        com.badlogic.gdx.scenes.scene2d.e g = new com.badlogic.gdx.scenes.scene2d.e();
        button.a( new com.badlogic.gdx.scenes.scene2d.utils.b() {
                      @Override
                      public void a (InputEvent event) {
                          if (!Prefs.getPrefs().getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false)) {
                              Ads.setAdsEnabled(true);
                          }
                          openLevel(levelIndex + 1);
                      }
                  }
        );

        button.f_3 = enabled ? Touchable.enabled : Touchable.disabled;

        g.b( button);
        g.b(button.f());
        g.c(button.g());
        return g;
    }

    // Page that holds the first level not yet completed.
    private int currentPageIndex() {
        return (((getCompletedCount() + 1) % (columns * rows)) == 0 ?
                ((getCompletedCount() + 1) / (columns * rows)) - 1 :
                ((getCompletedCount() + 1) / (columns * rows))
        );
    }

    public abstract void openLevel(int li);

    @Override
    public final void populate(final com.badlogic.gdx.scenes.scene2d.e screen) {
        Ads.setAdsEnabled(false);
        this.levelButtonsGroup = new com.badlogic.gdx.scenes.scene2d.e();

        this.screenRoot = screen;
        boolean backgroundUsed = BackgroundTextures.addToStage(screenRoot, BackgroundTextures.Texture.LEVELS_MENU);
        if (!backgroundUsed) {
            com.badlogic.gdx.scenes.scene2d.ui.c heading = new com.badlogic.gdx.scenes.scene2d.ui.c(new com.badlogic.gdx.scenes.scene2d.utils.h(Assets.skin.stringTable.get("levels/level-challange-lbl")));
            heading.a(240.0F - heading.f() / 2.0F, 30.0F);
            screenRoot.b(heading);
        }


        prevButton = WidgetFactory.createButton("levels/slider-prev-level-btn", 0, 0);

        prevButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            @Override
            public void a(InputEvent event) {
                currentPage = currentPage - 1;
                showPage(currentPage);
                updateArrows();
            }
        });

        prevButton.a(Layout.width / 2.0F - GameConstants.warningWidth / 2 - prevButton.f(), GameConstants.warningY);
        nextButton = WidgetFactory.createButton("levels/slider-next-level-btn", 0, GameConstants.warningY);

        nextButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            @Override
            public void a(InputEvent event) {
                currentPage = currentPage + 1;
                showPage(currentPage);
                updateArrows();
            }
        });

        nextButton.a(Layout.width / 2.0F + GameConstants.warningWidth / 2, GameConstants.warningY);
        prevButton.g_3 = false;
        nextButton.g_3 = false;


        screenRoot.b(levelButtonsGroup);
        screenRoot.b(prevButton);
        screenRoot.b(nextButton);


        currentPage = currentPageIndex();
        showPage(currentPageIndex());

        updateArrows();
        GameState.getInstance().setScreen(GameState.Screen.OTHER, 0, 0);

    }

    public final void showPage(int page) {
        levelButtonsGroup.e();
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                int index = rows * page * columns + columns * y + x;

                if (index < getLevelCount()) {
                    com.badlogic.gdx.scenes.scene2d.e button;

                    if (index < getCompletedCount()) {
                        button = createLevelButton(index, "levels/level-complete-btn", true);
                    } else if (index == getCompletedCount()) {
                        button = createLevelButton(index, "levels/level-new-btn", true);
                    } else {
                        button = createLevelButton(index, "levels/level-lock-btn", DeviceInfo.isDevelopment());
                    }

                    Vector2 pos = new Vector2(gridX + x * (cellSize + cellSpacingX), gridY + y * (cellSize + cellSpacingY));
                    button.a(pos.d, pos.e);

                    com.badlogic.gdx.scenes.scene2d.ui.d.a style = new com.badlogic.gdx.scenes.scene2d.ui.d.a();
                    style.a = Assets.bodyFont;

                    com.badlogic.gdx.scenes.scene2d.ui.d label;

                    if ((index < getCompletedCount() && GameConstants.warningVisible) ||
                            (index == getCompletedCount() && GameConstants.bonusEnabled) ||
                            (index > getCompletedCount() && GameConstants.comboEnabled)) {
                        label = new com.badlogic.gdx.scenes.scene2d.ui.d(String.valueOf(++index), style);
                    } else {
                        label = new com.badlogic.gdx.scenes.scene2d.ui.d("", style);
                    }


                    label.f_3 = Touchable.disabled;
                    label.a(pos.d + button.f() / 2 - label.f() / 2, pos.e + GameConstants.labelSize);

                    levelButtonsGroup.b (button);
                    levelButtonsGroup.b(label);
                }
            }
        }

    }

    public abstract int getCompletedCount();

    public abstract int getLevelCount();

    public final void updateArrows() {

        if (currentPage <= 0) {
            prevButton.g_3 = false;
            nextButton.g_3 = true;
        } else if (currentPage == (getLevelCount() % (columns * rows) != 0 ? getLevelCount() / (columns * rows) : (getLevelCount() / (columns * rows)) - 1)) {
            // last page
            prevButton.g_3 = true;
            nextButton.g_3 = false;
        } else {
            prevButton.g_3 = true;
            nextButton.g_3 = true;
        }
    }

    @Override
    protected final void onBackPressed() {
        GameHost.game.setScreen(new MainMenuScreen());
    }
}
