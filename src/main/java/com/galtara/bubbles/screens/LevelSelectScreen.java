/*
 * Builds a paged grid of level buttons whose look and clickability depend on how many levels a
 * subclass reports as completed. populate lays out the background, the grid group and the two
 * arrow buttons, then opens the page holding the next level to play. showPage rebuilds the grid
 * for one page, and updateArrows shows or hides the arrows for the current page. Subclasses supply
 * getLevelCount, getCompletedCount and openLevel, which receives a one-based level number.
 */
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
    /**
     * Grid geometry is copied from GameConstants when the screen is constructed, so a page holds
     * rows times columns cells.
     */
    int gridY = GameConstants.levelGridY;
    int rows = GameConstants.levelGridRows;
    int columns = GameConstants.levelGridColumns;
    int cellSpacingX = GameConstants.levelSpacingX;
    int cellSpacingY = GameConstants.levelSpacingY;
    int cellSize = GameConstants.levelCellSize;
    float gridX = GameConstants.levelGridX;
    com.badlogic.gdx.scenes.scene2d.ui.Skin skin = Assets.skin;
    com.badlogic.gdx.scenes.scene2d.Group screenRoot;

    com.badlogic.gdx.scenes.scene2d.Group levelButtonsGroup;
    int currentPage;
    com.badlogic.gdx.scenes.scene2d.ui.Image prevButton;
    com.badlogic.gdx.scenes.scene2d.ui.Image nextButton;




    /**
     * Wraps the button in a Group sized to it, so callers position and measure the group. The
     * listener passes levelIndex + 1 because levelIndex is zero-based and openLevel takes
     * one-based numbers.
     */
    private com.badlogic.gdx.scenes.scene2d.Group createLevelButton(final int levelIndex, String imageName, boolean enabled) {
        final com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton(imageName, 0, 0);


        com.badlogic.gdx.scenes.scene2d.Group g = new com.badlogic.gdx.scenes.scene2d.Group();
        button.addListener( new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                      @Override
                      public void clicked(InputEvent event, float x, float y) {
                          // Ads are switched back on before a level opens unless the ads-free
                          // purchase is stored in preferences.
                          if (!Prefs.getPrefs().getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false)) {
                              Ads.setAdsEnabled(true);
                          }
                          openLevel(levelIndex + 1);
                      }
                  }
        );

        // A disabled button stays drawn but ignores taps.
        button.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);

        g.addActor( button);
        g.setWidth(button.getWidth());
        g.setHeight(button.getHeight());
        return g;
    }

    // Page that holds the first level not yet completed, or the last page once all are.
    private int currentPageIndex() {
        // Worked example with 15 cells per page: 14 completed gives 15, which divides evenly, so
        // page 0 (level index 14); 15 completed gives 16/15 = page 1 (level index 15). The min
        // caps the result at the last page, (levelCount - 1) / 15.
        return Math.min((((getCompletedCount() + 1) % (columns * rows)) == 0 ?
                ((getCompletedCount() + 1) / (columns * rows)) - 1 :
                ((getCompletedCount() + 1) / (columns * rows))
        ), (getLevelCount() - 1) / (columns * rows));
    }

    public abstract void openLevel(int levelNumber);

    @Override
    public final void populate(final com.badlogic.gdx.scenes.scene2d.Group screen) {
        // Ads stay off while this menu is shown; they come back only when a level is clicked.
        Ads.setAdsEnabled(false);
        this.levelButtonsGroup = new com.badlogic.gdx.scenes.scene2d.Group();

        this.screenRoot = screen;
        // The text heading is drawn only when no background texture was added. It is centred on x
        // = 240 near the top.
        boolean backgroundUsed = BackgroundTextures.addToStage(screenRoot, BackgroundTextures.Texture.LEVELS_MENU);
        if (!backgroundUsed) {
            com.badlogic.gdx.scenes.scene2d.ui.Image heading = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.skin.getAtlas().findRegion("levels/level-challange-lbl")));
            heading.setPosition(240.0F - heading.getWidth() / 2.0F, 30.0F);
            screenRoot.addActor(heading);
        }


        prevButton = WidgetFactory.createButton("levels/slider-prev-level-btn", 0, 0);

        // Paging relies on updateArrows hiding the arrow at either end, which keeps currentPage
        // inside the page range.
        prevButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                currentPage = currentPage - 1;
                showPage(currentPage);
                updateArrows();
            }
        });

        // The two arrows sit symmetrically about the screen centre, separated by levelArrowsGap.
        prevButton.setPosition(Layout.width / 2.0F - GameConstants.levelArrowsGap / 2 - prevButton.getWidth(), GameConstants.levelArrowsY);
        nextButton = WidgetFactory.createButton("levels/slider-next-level-btn", 0, GameConstants.levelArrowsY);

        nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                currentPage = currentPage + 1;
                showPage(currentPage);
                updateArrows();
            }
        });

        nextButton.setPosition(Layout.width / 2.0F + GameConstants.levelArrowsGap / 2, GameConstants.levelArrowsY);
        // Both arrows start hidden, and updateArrows decides their visibility once the first page
        // is known.
        prevButton.setVisible(false);
        nextButton.setVisible(false);


        // The grid group is added before the arrows, so the arrows draw above it.
        screenRoot.addActor(levelButtonsGroup);
        screenRoot.addActor(prevButton);
        screenRoot.addActor(nextButton);


        // The field must be set before updateArrows, which reads it.
        currentPage = currentPageIndex();
        showPage(currentPageIndex());

        updateArrows();
        GameState.getInstance().setScreen(GameState.Screen.OTHER, 0, 0);

    }

    public final void showPage(int page) {
        // Clears the previous page's buttons and labels before adding the new ones.
        levelButtonsGroup.clearChildren();
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // Cells are numbered row by row within a page. With 5 columns and 3 rows, page 1,
                // x = 2, y = 1 gives 15 + 5 + 2 = 22.
                int index = rows * page * columns + columns * y + x;

                // On the last page, cells beyond the level count are left empty.
                if (index < getLevelCount()) {
                    com.badlogic.gdx.scenes.scene2d.Group button;

                    // Completed levels and the next level are playable. Later levels show a lock
                    // and can only be tapped on a development device.
                    if (index < getCompletedCount()) {
                        button = createLevelButton(index, "levels/level-complete-btn", true);
                    } else if (index == getCompletedCount()) {
                        button = createLevelButton(index, "levels/level-new-btn", true);
                    } else {
                        button = createLevelButton(index, "levels/level-lock-btn", DeviceInfo.isDevelopment());
                    }

                    Vector2 pos = new Vector2(gridX + x * (cellSize + cellSpacingX), gridY + y * (cellSize + cellSpacingY));
                    button.setPosition(pos.x, pos.y);

                    com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
                    style.font = Assets.bodyFont;

                    com.badlogic.gdx.scenes.scene2d.ui.Label label;

                    // Each button state has its own flag deciding whether the number is drawn.
                    if ((index < getCompletedCount() && GameConstants.levelNumberOnCompleted) ||
                            (index == getCompletedCount() && GameConstants.levelNumberOnNew) ||
                            (index > getCompletedCount() && GameConstants.levelNumberOnLocked)) {
                        // The pre-increment turns the zero-based index into the one-based number
                        // shown. It runs after the button has already captured the zero-based
                        // value.
                        label = new com.badlogic.gdx.scenes.scene2d.ui.Label(String.valueOf(++index), style);
                    } else {
                        label = new com.badlogic.gdx.scenes.scene2d.ui.Label("", style);
                    }


                    // The label lies over the button, and disabling its touch lets taps reach the
                    // button underneath.
                    label.setTouchable(Touchable.disabled);
                    // Centred horizontally on the button and raised by levelNumberOffsetY from its
                    // bottom.
                    label.setPosition(pos.x + button.getWidth() / 2 - label.getWidth() / 2, pos.y + GameConstants.levelNumberOffsetY);

                    levelButtonsGroup.addActor(button);
                    levelButtonsGroup.addActor(label);
                }
            }
        }

    }

    public abstract int getCompletedCount();

    public abstract int getLevelCount();

    public final void updateArrows() {

        if (currentPage <= 0) {
            prevButton.setVisible(false);
            // On the first page, next appears only when the levels fill more than one page.
            nextButton.setVisible(getLevelCount() > columns * rows);
        } else if (currentPage == (getLevelCount() % (columns * rows) != 0 ? getLevelCount() / (columns * rows) : (getLevelCount() / (columns * rows)) - 1)) {
            // last page
            prevButton.setVisible(true);
            // The last page index is the page count minus one. For 30 levels with 15 per page that
            // is 1; for 31 levels it is 2.
            nextButton.setVisible(false);
        } else {
            prevButton.setVisible(true);
            nextButton.setVisible(true);
        }
    }

    @Override
    protected final void onBackPressed() {
        // Back always returns to a new main menu.
        GameHost.game.setScreen(new MainMenuScreen());
    }
}
