/*
 * Shows one tutorial image centred over a full-screen background, with a back button in the
 * bottom-right corner. Clicking the button or pressing Back/Escape plays a click sound and reports
 * ON_BACK to the owner through call.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Tutorial extends StageGame {

    /**
     * The only code this screen sends through call.
     */
    public static final int ON_BACK = 1;
    private Image tutorial;

    public Tutorial() {

        NinePatch pp2 = new NinePatch(SuperPlatformer.atlas.findRegion("bg_home"), 2, 2, 2, 2);
        Image bg = new Image(pp2);
        fillScreen(bg, true, false);
        addChild(bg);

        tutorial = new Image(SuperPlatformer.atlas.findRegion("tutorial1"));
        // Centred on the stage by subtracting half the image size from half the stage size.
        tutorial.setPosition(getWidth() / 2 - tutorial.getWidth() / 2, getHeight() / 2 - tutorial.getHeight() / 2);
        addChild(tutorial);


        // Home button
        ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")));
        // Bottom-right corner, 30 units in from the right edge, as in the settings screen.
        homeBtn.setPosition(getWidth()-homeBtn.getWidth() - 30, 0);
        homeBtn.addListener(new ClickListener(){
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
        // Back and Escape mirror the home button; other keys fall through to the superclass.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE ) {
            call(ON_BACK);
            SuperPlatformer.media.playSound("click");
            handle = true;
        }
        if (!handle) return super.keyDown(keycode);
        return true;
    }
}
