/*
 * Builds a panel for spending hero stat points on vitality, strength and agility. The constructor
 * lays out three stat icons, a "+" button above each, value labels and a point badge, all read
 * from SuperPlatformer.data. A click on a "+" button calls upgradeStatus, which moves one point
 * into that stat, refreshes every label, re-runs checkStatusPoint to show or hide the buttons, and
 * fires an ON_UPDATE MessageEvent. Stored data stays the only source of truth, so the labels are
 * always rewritten from it rather than updated in place.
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

public class HeroStatus extends Group {

    /**
     * Message code carried by the MessageEvent fired after each successful point spend.
     */
    public static final int ON_UPDATE = 1;

    private Image bg;
    private Image strBtn ,vitBtn ,agiBtn;
    private ImageButton vitPlus ,strPlus ,agiPlus;
    private Label vitStat ,strStat ,agiStat ,statPoint;

    public HeroStatus(){
        // The size must be set first, because every position below is derived from
        // getWidth/getHeight.
        setSize(530 ,180);

        bg = new Image(SuperPlatformer.atlas.findRegion("hero_right_bg"));
        bg.setPosition(this.getWidth()/2 - bg.getWidth()/2 ,0);
        this.addActor(bg);

        strBtn = new Image(SuperPlatformer.atlas.findRegion("hero_status_iStr"));
        // The group is still at the origin here, so getX/getY(Align.center) resolve to the local
        // center (265, 90). Strength sits there, and vitality and agility are placed 8px to its
        // left and right.
        strBtn.setPosition(this.getX(Align.center) - strBtn.getWidth()/2 ,this.getY(Align.center) - strBtn.getHeight()/2);
        this.addActor(strBtn);

        vitBtn = new Image(SuperPlatformer.atlas.findRegion("hero_status_iVit"));
        vitBtn.setPosition(strBtn.getX() - vitBtn.getWidth() - 8 ,this.getY(Align.center) - vitBtn.getHeight()/2 );
        this.addActor(vitBtn);

        agiBtn = new Image(SuperPlatformer.atlas.findRegion("hero_status_iAgi"));
        agiBtn.setPosition(strBtn.getRight() + 8 ,this.getY(Align.center) - agiBtn.getHeight()/2 );
        this.addActor(agiBtn);

        // The same drawable serves as both up and down image, so pressing gives no visual change.
        vitPlus = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("hero_status_plus")) ,new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("hero_status_plus")));
        // Centered on the vitality icon horizontally, with the button's middle 5px below the
        // icon's top edge, so it overlaps the icon's top.
        vitPlus.setPosition(vitBtn.getX(Align.center) - vitPlus.getWidth()/2 ,vitBtn.getTop() - vitPlus.getHeight()/2 - 5);
        vitPlus.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // These keys ("vit", "str", "agi") must match the keys getHeroStat/setHeroStat use
                // elsewhere in this file.
                upgradeStatus("vit");
            }
        });
        this.addActor(vitPlus);

        strPlus = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("hero_status_plus")) ,new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("hero_status_plus")));
        strPlus.setPosition(strBtn.getX(Align.center) - strPlus.getWidth()/2 ,strBtn.getTop() - strPlus.getHeight()/2 - 5);
        strPlus.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                upgradeStatus("str");
            }
        });
        this.addActor(strPlus);

        agiPlus = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("hero_status_plus")) ,new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("hero_status_plus")));
        agiPlus.setPosition(agiBtn.getX(Align.center) - agiPlus.getWidth()/2 ,agiBtn.getTop() - agiPlus.getHeight()/2 - 5);
        agiPlus.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                upgradeStatus("agi");
            }
        });
        this.addActor(agiPlus);

        // A single white style is shared by the three stat labels.
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0xFFFFFFFF);

        vitStat = new Label(""+SuperPlatformer.data.getHeroStat("vit") ,style);
        vitStat.setFontScale(1.25f);
        // The +6 lifts the number slightly above the icon's geometric center.
        vitStat.setPosition(vitBtn.getX(Align.center) - vitStat.getWidth()/2 ,vitBtn.getY(Align.center) - vitStat.getHeight()/2 + 6);
        this.addActor(vitStat);

        strStat = new Label(""+SuperPlatformer.data.getHeroStat("str") ,style);
        strStat.setFontScale(1.25f);
        strStat.setPosition(strBtn.getX(Align.center) - strStat.getWidth()/2 ,strBtn.getY(Align.center) - strStat.getHeight()/2 + 6);
        this.addActor(strStat);

        agiStat = new Label(""+SuperPlatformer.data.getHeroStat("agi") ,style);
        agiStat.setFontScale(1.25f);
        agiStat.setPosition(agiBtn.getX(Align.center) - agiStat.getWidth()/2 ,agiBtn.getY(Align.center) - agiStat.getHeight()/2 + 6);
        this.addActor(agiStat);

        Image pointBg = new Image(SuperPlatformer.atlas.findRegion("hero_status_Point"));
        // The negative x puts the badge's center 10px left of the group's left edge, so it sticks
        // out past the group's bounds.
        pointBg.setPosition(- pointBg.getWidth()/2 - 10 ,this.getHeight()/2 - pointBg.getHeight()/2 + 10 );
        this.addActor(pointBg);

        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.font = SuperPlatformer.font1;
        style2.fontColor = new Color(0x000000FF);

        statPoint = new Label(""+SuperPlatformer.data.getHeroStat("point") ,style2);
        statPoint.setFontScale(1.15f);
        statPoint.setX(pointBg.getX(Align.center) - statPoint.getWidth()/2);
        statPoint.setY(pointBg.getY(Align.center) - statPoint.getHeight()/2 + 12);
        this.addActor(statPoint);

        // Initial button visibility comes from the stored point count.
        this.checkStatusPoint();
    }

    /**
     * The plus buttons are visible only while at least one point is stored. This runs once at
     * construction and again after every upgrade.
     */
    private void checkStatusPoint(){
        if(SuperPlatformer.data.getHeroStat("point") > 0  ){
            vitPlus.setVisible(true);
            strPlus.setVisible(true);
            agiPlus.setVisible(true);
        }else{
            vitPlus.setVisible(false);
            strPlus.setVisible(false);
            agiPlus.setVisible(false);
        }
    }

    private void upgradeStatus(String stat){

        // This guard keeps the point count from going below zero if the method is reached with no
        // points left.
        if(SuperPlatformer.data.getHeroStat("point") > 0){
            // Example: with vit 5 and point 2, the result is vit 6 and point 1. Spending the last
            // point leaves point 0, and checkStatusPoint then hides all three buttons.
            SuperPlatformer.data.setHeroStat(stat ,SuperPlatformer.data.getHeroStat(stat) +1);
            SuperPlatformer.data.setHeroStat("point" ,SuperPlatformer.data.getHeroStat("point")-1);

            SuperPlatformer.media.playSound("coin");

            // All four labels are reread from data, not just the one for the changed stat.
            statPoint.setText(""+SuperPlatformer.data.getHeroStat("point"));

            vitStat.setText(""+SuperPlatformer.data.getHeroStat("vit"));
            strStat.setText(""+SuperPlatformer.data.getHeroStat("str"));
            agiStat.setText(""+SuperPlatformer.data.getHeroStat("agi"));

            checkStatusPoint();
            // Fired last, once the data and the labels agree.
            fire(new MessageEvent(ON_UPDATE));
        }
    }

}
