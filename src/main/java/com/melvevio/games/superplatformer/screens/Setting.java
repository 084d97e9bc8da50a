/*
 * Builds a settings screen over a full-screen background, with a left panel and a right panel. The
 * left panel holds sound, music and vibrate toggles. Each toggle starts from the stored preference
 * and writes it back when switched. Sound and music changes are followed by media.updateState;
 * vibrate only stores its flag. The right panel holds a reset button that opens a popup, plus two
 * lines of text. The credit button, the home button and the Back/Escape keys all report to the
 * screen's owner through call with ON_CREDIT or ON_BACK.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.ResetData;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.ToggleButton;
import com.badlogic.gdx.utils.Align;

/**
 * ON_CREDIT and ON_BACK are the codes passed to call; a receiver must use these values, because
 * Upgrade and Tutorial use 1 for their own ON_BACK.
 */
public class Setting extends StageGame {
    public static final int ON_CREDIT = 1;
    public static final int ON_BACK = 2;

    private Group DialogLeft;
    private Group DialogRight;
    public Setting() {
        // The 2-unit border on every side keeps the region's edges unstretched while fillScreen
        // scales the middle to cover the screen.
        NinePatch pp2 = new NinePatch(SuperPlatformer.atlas.findRegion("bg_home"), 2, 2, 2, 2);
        Image bg = new Image(pp2);
        fillScreen(bg, true, false);
        addChild(bg);
        DialogLeft = new Group();
        Image dialogBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uLeft"));
        dialogBg.setPosition(0,0);
        // The group is 10 units narrower than its background image, so getX(Align.center) used to place
        // the toggles sits 5 units left of the image centre.
        DialogLeft.setSize(dialogBg.getWidth()-10, dialogBg.getHeight());
        DialogLeft.setPosition(0, 50);
        DialogLeft.addActor(dialogBg);
        addChild(DialogLeft);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0x555555ff);

        Label.LabelStyle stylebasic = new Label.LabelStyle();
        stylebasic.font = SuperPlatformer.fontbasic;
        stylebasic.fontColor = new Color(0x222222ff);

        Label.LabelStyle stylewhite = new Label.LabelStyle();
        stylewhite.font = SuperPlatformer.fontbasic;
        stylewhite.fontColor = new Color(0xffffffff);
        Label settingLbl = new Label("Setting", style);
        settingLbl.setFontScale(1f);
        settingLbl.setX(25);
        // The y axis grows upward, so subtracting the label height and 25 from the panel height
        // puts the label's top 25 units below the panel's top edge.
        settingLbl.setY(DialogLeft.getHeight() - settingLbl.getHeight() - 25);
        DialogLeft.addActor(settingLbl);

        // Sound toggle button
        ToggleButton soundBtn = new ToggleButton( new Image(SuperPlatformer.atlas.findRegion("btn_dSound_on")), new Image(SuperPlatformer.atlas.findRegion("btn_dSound_off")));
        // Group child coordinates are local, so getX(Align.center) of a group placed at x=0 also serves
        // as its local centre.
        soundBtn.setX(DialogLeft.getX(Align.center) + 40);
        // The button is centred vertically on the panel and then raised 40. The music and vibrate
        // buttons are placed from the previous button's Y, so this Y must be set before theirs.
        soundBtn.setY(DialogLeft.getY(Align.center) - soundBtn.getHeight()/2 + 40);
        // Sound is stored as a muted flag, so the toggle's on state is its inverse.
        soundBtn.setOn(!SuperPlatformer.data.isSoundMuted());
        DialogLeft.addActor(soundBtn);
        soundBtn.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // Message 1 clears the mute flag and message 2 sets it; any other value is
                // ignored. updateState follows each write so playback reflects the new flag.
                if (message == 1) {
                    SuperPlatformer.data.setSoundMute(false);
                    SuperPlatformer.media.updateState();
                } else if (message == 2) {
                    SuperPlatformer.data.setSoundMute(true);
                    SuperPlatformer.media.updateState();
                }
            }
        });


        // Music toggle button
        ToggleButton musicBtn = new ToggleButton( new Image(SuperPlatformer.atlas.findRegion("btn_dMusic_on")), new Image(SuperPlatformer.atlas.findRegion("btn_dMusic_off")));
        musicBtn.setX(DialogLeft.getX(Align.center) + 40);
        // Stacks the music button below the sound button with a 10-unit gap; for example, a sound
        // button at y=200 and a music button 80 high gives y=110.
        musicBtn.setY(soundBtn.getY() - musicBtn.getHeight() - 10);
        musicBtn.setOn(!SuperPlatformer.data.isMusicMuted());
        DialogLeft.addActor(musicBtn);
        musicBtn.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == 1) {
                    SuperPlatformer.data.setMusicMute(false);
                    SuperPlatformer.media.updateState();
                } else if (message == 2) {
                    SuperPlatformer.data.setMusicMute(true);
                    SuperPlatformer.media.updateState();
                }
            }
        });


        // Vibrate toggle button
        ToggleButton vibrateBtn = new ToggleButton( new Image(SuperPlatformer.atlas.findRegion("btn_dVibrate_on")), new Image(SuperPlatformer.atlas.findRegion("btn_dVibrate_off")));
        vibrateBtn.setX(DialogLeft.getX(Align.center) + 40);
        vibrateBtn.setY(musicBtn.getY() - vibrateBtn.getHeight() - 10);
        // Vibrate is stored as an on flag, so no inversion is needed, unlike sound and music.
        vibrateBtn.setOn(SuperPlatformer.data.isVibrateON());
        DialogLeft.addActor(vibrateBtn);
        vibrateBtn.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // Same message mapping as the other toggles, but there is no updateState call
                // because the flag has no playback effect here.
                if (message == 1) {
                    SuperPlatformer.data.setVibrate(true);
                } else if (message == 2) {
                    SuperPlatformer.data.setVibrate(false);
                }
            }
        });

        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.font = SuperPlatformer.font1;
        style2.fontColor = new Color(0x555555ff);

        // Sound label
        Label soundLbl = new Label("Sound", style2);
        soundLbl.setFontScale(0.8f);
        // Each label sits a fixed distance left of its button (125 units here, 150 for Vibrate)
        // and is vertically centred on the button, then raised 5.
        soundLbl.setX(soundBtn.getX() - 125);
        soundLbl.setY(soundBtn.getY(Align.center) - soundLbl.getHeight() / 2 + 5);
        DialogLeft.addActor(soundLbl);

        // Music label
        Label musicLbl = new Label("Music", style2);
        musicLbl.setFontScale(0.8f);
        musicLbl.setX(musicBtn.getX() - 125);
        musicLbl.setY(musicBtn.getY(Align.center) - musicLbl.getHeight() / 2 + 5);
        DialogLeft.addActor(musicLbl);

        // Vibrate label
        Label vibrateLbl = new Label("Vibrate", style2);
        vibrateLbl.setFontScale(0.8f);
        vibrateLbl.setX(vibrateBtn.getX() - 150);
        vibrateLbl.setY(vibrateBtn.getY(Align.center) - vibrateLbl.getHeight() / 2 + 5);
        DialogLeft.addActor(vibrateLbl);



        // Right dialog
        DialogRight = new Group();
        Image dialogRBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uRight"));
        dialogRBg.setPosition(0,0);
        // The width is fixed at 545 rather than taken from the image, and the next line aligns
        // that width to the screen's right edge.
        DialogRight.setSize(545, dialogRBg.getHeight());
        DialogRight.setPosition(getWidth() - DialogRight.getWidth(),50);
        DialogRight.addActor(dialogRBg);
        addChild(DialogRight);


        // Game data label
        Label resetLbl = new Label("Game Data", style);
        resetLbl.setFontScale(1f);
        resetLbl.setX(35);
        resetLbl.setY(DialogRight.getHeight() - resetLbl.getHeight() - 25);
        DialogRight.addActor(resetLbl);

        ImageButton resetBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dReset")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dReset")));
        // The position is in panel-local coordinates: the button is centred horizontally, and its
        // top is 100 units below the panel's top.
        resetBtn.setPosition(DialogRight.getWidth()/2 - resetBtn.getWidth()/2, DialogRight.getHeight() - resetBtn.getHeight() - 100);
        resetBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                resetData();
            }
        });
        DialogRight.addActor(resetBtn);

        // Credit button
        ImageButton creditBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")));
        // The credit button is a stage child, not a panel child, so X is screen-based and puts it
        // flush with the right edge. Its Y reuses the reset button's local Y plus the panel's
        // 50-unit offset, so both buttons share a screen height. For example, a local y of 200
        // gives a screen y of 250 for both.
        creditBtn.setX(getWidth() - creditBtn.getWidth() );
        creditBtn.setY(resetBtn.getY() + 50);
        creditBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                call(ON_CREDIT);
            }
        });
        addChild(creditBtn);

        // Description background
        Image descbg = new Image(SuperPlatformer.atlas.findRegion("hero_item_descbg"));
        // Centred horizontally in the panel, with its top 20 units below the reset button's
        // bottom.
        descbg.setPosition(DialogRight.getWidth()/2 - descbg.getWidth()/2 , resetBtn.getY() - descbg.getHeight() - 20);
        DialogRight.addActor(descbg);

        // Version label
        Label gameLbl = new Label("V1.1 - Develop by Example Studio", stylewhite);
        gameLbl.setX(descbg.getX() + 15);
        // The first text line's top sits 10 units below the top of the description background,
        // inset 15 from its left edge.
        gameLbl.setY(descbg.getTop() - gameLbl.getHeight() - 10);
        DialogRight.addActor(gameLbl);

        // Rating request label
        Label gameLbl2 = new Label("If you like it, please support us by rating it .", stylewhite);
        gameLbl2.setFontScale(0.75f);
        gameLbl2.setX(descbg.getX() + 15);
        // The second line is scaled to 0.75 and placed 5 units below the first line.
        gameLbl2.setY(gameLbl.getY() - gameLbl2.getHeight() - 5);
        DialogRight.addActor(gameLbl2);





        // Home button
        ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")));
        // Bottom-right corner, 30 units in from the screen edge.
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
    /**
     * Each call creates a new ResetData popup, so repeated clicks add one popup each, every popup
     * with its own listener.
     */
    private void resetData(){
        ResetData resetdata = new ResetData();
        // DialogRight is a stage child, so its centre X is in screen coordinates. The popup is
        // centred on it, then shifted right 5, at a fixed y of 200.
        resetdata.setPosition(DialogRight.getX(Align.center) - resetdata.getWidth()/2 + 5,200);
        resetdata.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // ON_CLOSE closes the popup. The listener removes itself so the detached actor
                // keeps no reference back to this screen.
                if (message == ResetData.ON_CLOSE) {
                    removeChild(actor);
                    actor.removeListener(this);

                }
            }
        });
        // Added last, so the popup draws above every other child of the screen.
        addChild(resetdata);
    }
    @Override
    public boolean keyDown(int keycode) {
        boolean handle = false;
        // Back (Android) and Escape both leave the screen as the home button does; call runs
        // before the click sound plays.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE ) {
            call(ON_BACK);
            SuperPlatformer.media.playSound("click");
            handle = true;
        }
        // Keys other than Back and Escape go to the superclass, which decides whether they are
        // handled.
        if (!handle) return super.keyDown(keycode);
        return true;
    }
}
