/*
 * Builds the upgrade screen from a left panel holding a hero preview and a right panel with a
 * stats panel stacked above a skills panel. Either lower panel reports a change by sending
 * ON_UPDATE, and the screen answers by calling updateView on the preview. That message is the only
 * link between the three views. The home button and the Back/Escape keys report ON_BACK to the
 * owner through call.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.HeroSkill;
import com.melvevio.games.superplatformer.HeroStatus;
import com.melvevio.games.superplatformer.HeroView;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Upgrade extends StageGame {

    public static final int ON_BACK = 1;

    /**
     * Kept as a field so both panel listeners can refresh the same preview.
     */
    private HeroView heroview;
    private HeroStatus herostatus;
    private HeroSkill heroskill;
    public Upgrade() {

        NinePatch pp2 = new NinePatch(SuperPlatformer.atlas.findRegion("bg_home"), 2, 2, 2, 2);
        Image bg = new Image(pp2);
        fillScreen(bg, true, false);
        addChild(bg);


        // Left Dialog
        Group DialogLeft = new Group();
        Image dialogLeftBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uLeft"));
        DialogLeft.addActor(dialogLeftBg);
        // The group takes the background image's full size, with no narrowing as on the settings
        // screen.
        DialogLeft.setSize(dialogLeftBg.getWidth(), dialogLeftBg.getHeight());
        DialogLeft.setPosition(0,50);

        heroview = new HeroView();
        heroview.setPosition(0,0);
        DialogLeft.addActor(heroview);

        addChild(DialogLeft);

        // Right Dialog
        Group DialogRight = new Group();
        Image dialogBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uRight"));
        DialogRight.addActor(dialogBg);
        // Fixed 545 width, with its right edge aligned to the screen edge on the next line,
        // matching the settings screen's right panel.
        DialogRight.setSize(545, dialogBg.getHeight());
        DialogRight.setPosition(getWidth() - DialogRight.getWidth() ,50);

        herostatus = new HeroStatus();
        // The stats panel's top sits 60 units below the right panel's top, inset 15 from the left.
        herostatus.setPosition(15, DialogRight.getHeight() - herostatus.getHeight()-60);
        herostatus.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // ON_UPDATE from the stats panel tells the preview to redraw after a change. Other
                // messages are ignored.
                if (message == HeroStatus.ON_UPDATE) {
                    heroview.updateView();
                }
            }
        });
        DialogRight.addActor(herostatus);

        heroskill = new HeroSkill();
        // The skills panel's top meets the stats panel's bottom, so this depends on herostatus's Y
        // being set first.
        heroskill.setPosition(15,herostatus.getY() - heroskill.getHeight());
        heroskill.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // Same refresh rule as the stats panel: only ON_UPDATE redraws the preview.
                if (message == HeroSkill.ON_UPDATE) {
                    heroview.updateView();
                }
            }
        });
        DialogRight.addActor(heroskill);

        addChild(DialogRight);


        // Home button
        ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")));
        // Bottom-left here, unlike the bottom-right placement on the settings and tutorial
        // screens.
        homeBtn.setPosition(30, 0);
        homeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                call(ON_BACK);
            }
        });
        addChild(homeBtn);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handle = false;
        // Back and Escape behave like the home button; other keys are passed to the superclass.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE ) {
            call(ON_BACK);
            SuperPlatformer.media.playSound("click");
            handle = true;
        }
        if (!handle) return super.keyDown(keycode);
        return true;
    }
}
