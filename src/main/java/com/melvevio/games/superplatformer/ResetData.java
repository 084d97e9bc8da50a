/*
 * A confirmation dialog for wiping saved progress. OK calls resetData, which writes defaults for
 * the map, status, skills, level and items through SuperPlatformer.data, then fires ON_CLOSE.
 * Cancel fires ON_CLOSE without touching data. Because both paths send the same code, a listener
 * only learns that the dialog should close, not whether a reset happened.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageEvent;
import com.badlogic.gdx.utils.Align;

public class ResetData extends Group {

    /**
     * Sent after a completed reset and also on cancel.
     */
    public static final int ON_CLOSE = 1;

    private Image bg;
    private ImageButton OkBtn ,CancelBtn;

    public ResetData(){
        setSize(455 ,270);

        bg = new Image(SuperPlatformer.atlas.findRegion("dialog_uUpgrade"));
        bg.setPosition(0 ,0);
        this.addActor(bg);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0x850000FF);

        Label text = new Label("Do you want" ,style);
        text.setFontScale(0.85f);
        // The offsets of +20 and +30 shift the two prompt lines right of the background's center.
        // The second line sits just under the first.
        text.setPosition(bg.getX(Align.center) - text.getWidth()/2 + 20 ,bg.getY(Align.center) - text.getHeight()/2 + 30);
        this.addActor(text);

        Label text2 = new Label("reset game data ?" , style);
        text2.setFontScale(0.85f);
        text2.setPosition(bg.getX(Align.center) - text2.getWidth()/2 + 30 ,text.getY() - text2.getHeight() + 10);
        this.addActor(text2);

        OkBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uOk")) ,new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uOk_down")));
        // The group is at the origin, so getX(Align.center) is 227.5. OK ends 10px left of it and
        // Cancel starts 10px right of it. Both buttons straddle the bottom edge with y = -height/2
        // + 10.
        OkBtn.setPosition(this.getX(Align.center) - OkBtn.getWidth() - 10 ,-OkBtn.getHeight()/2 + 10);
        OkBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetData();
            }
        });
        this.addActor(OkBtn);

        CancelBtn= new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel")) ,new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel_down")));
        CancelBtn.setPosition(this.getX(Align.center) + 10 ,-CancelBtn.getHeight()/2 + 10);
        CancelBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(ON_CLOSE));
            }
        });
        this.addActor(CancelBtn);
    }

    /**
     * Restores new-game defaults: stats at 5 with no free points, all four skills at 1, level 1
     * with 0 exp, and zero items and money. Every write goes to SuperPlatformer.data before the
     * dialog asks to close.
     */
    private void resetData(){
    	// MAP //
        SuperPlatformer.data.resetWaveProgress();
        // The score is reset with the argument 0.
        SuperPlatformer.data.resetScore(0);

        SuperPlatformer.data.resetWave();
        
        // STATUS //
        SuperPlatformer.data.setHeroStat("vit", 5);
        SuperPlatformer.data.setHeroStat("str", 5);
        SuperPlatformer.data.setHeroStat("agi", 5);
        SuperPlatformer.data.setHeroStat("point",0);
        
        // SKILL //
        SuperPlatformer.data.setHeroSkill(1 ,1);
        SuperPlatformer.data.setHeroSkill(2 ,1);
        SuperPlatformer.data.setHeroSkill(3 ,1);
        SuperPlatformer.data.setHeroSkill(4 ,1);
        
        // STAT //
        SuperPlatformer.data.setHeroLv(1);
        SuperPlatformer.data.setHeroExp(0);
        
        // ITEM //
        SuperPlatformer.data.setDragonBall(0);
        SuperPlatformer.data.setBullet(0);
        SuperPlatformer.data.setPotion(0);
        SuperPlatformer.data.setMoney(0);
        
        // Fired only after every field has been written, so listeners see the reset data.
        fire(new MessageEvent(ON_CLOSE));
    }
}
