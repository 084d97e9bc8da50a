/*
 * Shows the hero's derived combat stats beside an animated portrait, plus the level and the money
 * total. setStat turns the stored vit/str/agi values into hp, sp, atk, aspd, cri and flee. The
 * constructor calls it before building the labels that print those fields. After stats change,
 * updateView recomputes them and rewrites the label texts. The positions set in the constructor
 * are never recomputed.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class HeroView extends Group{

    private Image bg ,lvBg ,hpBg ,spBg ,atkBg ,aspdBg ,criBg ,freeBg ,MoneyBg;
    private Label heroLv ,hpStat ,spStat ,atkStat ,aspdStat ,criStat ,freeStat , Money;
    /**
     * These are cached derived values, written only by setStat and updateView.
     */
    private int hp ,sp ,atk ,cri ,flee;
    private float aspd;

    public HeroView(){
        setSize(405 ,450);

        // This must run before the labels below are created, since they print these fields.
        setStat();

        bg = new Image(SuperPlatformer.atlas.findRegion("hero_view_bg"));
        // With the group at the origin, getX(Align.center) is 202.5. The background is centered
        // there minus 6px, with its top 60px below the group's top.
        bg.setPosition(getX(Align.center) - bg.getWidth()/2 - 6 ,getHeight() - bg.getHeight() - 60 );
        this.addActor(bg);

        HeroViewChar hero = new HeroViewChar();
        // The character's position is set to the background's center point.
        hero.setPosition(bg.getX(Align.center) ,bg.getY(Align.center));
        this.addActor(hero);

        lvBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_lvbg"));
        // The level badge is centered on the background's top-left corner, pulled 20px inward on
        // each axis.
        lvBg.setPosition(bg.getX() - lvBg.getWidth()/2 + 20 ,bg.getTop() - lvBg.getHeight()/2 - 20);
        this.addActor(lvBg);

        hpBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iHp"));
        // The stat plates form two columns, left-aligned to the background's left edge and
        // right-aligned to its right edge. Rows stack downward with a 10px gap under the
        // background and 8px between rows.
        hpBg.setPosition(bg.getX() ,bg.getY() - hpBg.getHeight() - 10);
        this.addActor(hpBg);

        spBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iSp"));
        spBg.setPosition(bg.getRight() - spBg.getWidth() ,bg.getY() - spBg.getHeight() - 10);
        this.addActor(spBg);

        atkBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iAtk"));
        atkBg.setPosition(bg.getX() ,hpBg.getY() - atkBg.getHeight() - 8);
        this.addActor(atkBg);

        aspdBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iAspd"));
        aspdBg.setPosition(bg.getRight() - aspdBg.getWidth() ,spBg.getY() - aspdBg.getHeight() - 8);
        this.addActor(aspdBg);

        criBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iCri"));
        criBg.setPosition(bg.getX() ,atkBg.getY() - criBg.getHeight() - 8);
        this.addActor(criBg);

        freeBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iFree"));
        freeBg.setPosition(bg.getRight() - freeBg.getWidth() ,aspdBg.getY() - freeBg.getHeight() - 8);
        this.addActor(freeBg);

        MoneyBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_money"));
        // The money plate is inset 22px from the group's bottom-right corner.
        MoneyBg.setPosition(this.getWidth() - MoneyBg.getWidth() - 22 ,22);
        this.addActor(MoneyBg);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0xFFFFFFFF);

        heroLv = new Label(""+SuperPlatformer.data.getHeroLv() ,style);
        heroLv.setFontScale(0.75f);
        // The label's left edge, not its center, starts at the badge's center.
        heroLv.setX(lvBg.getX(Align.center));
        heroLv.setY(lvBg.getY(Align.center) - heroLv.getHeight()/2 + 2);
        this.addActor(heroLv);

        hpStat = new Label("Hp  " + hp  ,style);
        hpStat.setFontScale(0.65f);
        hpStat.setX(hpBg.getX(Align.center) - 25);
        hpStat.setY(hpBg.getY(Align.center) - hpStat.getHeight()/2 + 2);
        this.addActor(hpStat);

        spStat = new Label("Sp  "+ sp ,style);
        spStat.setFontScale(0.65f);
        spStat.setX(spBg.getX(Align.center) - 25);
        spStat.setY(spBg.getY(Align.center) - spStat.getHeight()/2 + 2);
        this.addActor(spStat);

        atkStat = new Label("Atk  "+ atk ,style);
        atkStat.setFontScale(0.65f);
        atkStat.setX(atkBg.getX(Align.center) - 25);
        atkStat.setY(atkBg.getY(Align.center) - atkStat.getHeight()/2 + 2);
        this.addActor(atkStat);

        // The value is printed with two decimals, e.g. 0.6 shows as "0.60".
        aspdStat = new Label("DS  "+ String.format("%.02f" ,aspd) ,style);
        aspdStat.setFontScale(0.65f);
        aspdStat.setX(aspdBg.getX(Align.center) - 28);
        aspdStat.setY(aspdBg.getY(Align.center) - aspdStat.getHeight()/2 + 2);
        this.addActor(aspdStat);

        criStat = new Label("Cri "+ cri +"%" ,style);
        criStat.setFontScale(0.65f);
        criStat.setX(criBg.getX(Align.center) - 25);
        criStat.setY(criBg.getY(Align.center) - criStat.getHeight()/2 + 2);
        this.addActor(criStat);

        freeStat = new Label("Flee "+flee +"%" ,style);
        freeStat.setFontScale(0.65f);
        freeStat.setX(freeBg.getX(Align.center) - 28);
        freeStat.setY(freeBg.getY(Align.center) - freeStat.getHeight()/2 + 2);
        this.addActor(freeStat);

        Money = new Label(""+SuperPlatformer.data.getMoney() ,style);
        Money.setFontScale(0.65f);
        Money.setX(MoneyBg.getX(Align.center) - 15);
        Money.setY(MoneyBg.getY(Align.center) - Money.getHeight()/2);
        this.addActor(Money);
    }

    private void setStat(){
        // Example with vit 5, str 5, agi 5: hp = 50 and atk = 10. aspd is about 0.625, and cri is
        // 10% and flee 5%.
        hp = 5 * SuperPlatformer.data.getHeroStat("vit") + 25;
        sp = 50;
        atk = 5 + SuperPlatformer.data.getHeroStat("str");
        // Dividing by 200f keeps this a float division; an int divisor would truncate small agi
        // values to zero.
        aspd = 0.65f - (SuperPlatformer.data.getHeroStat("agi") / 200f);
        cri = 5 + SuperPlatformer.data.getHeroStat("agi");
        flee = SuperPlatformer.data.getHeroStat("agi");
        // Clamps aspd at zero, which happens once agi reaches 130 (0.65 × 200).
        if (aspd < 0.0f) aspd = 0.0f;
    }

    /**
     * Refreshes the stat texts and money from current data. The level label and the label
     * positions are left as they are.
     */
    public void updateView(){
        this.setStat();

        hp = 5 * SuperPlatformer.data.getHeroStat("vit") + 25;
        sp = 50;
        atk = (5 + SuperPlatformer.data.getHeroStat("str"));
        aspd = 0.65f - (SuperPlatformer.data.getHeroStat("agi") / 200f);
        cri = 5 + SuperPlatformer.data.getHeroStat("agi");
        flee = SuperPlatformer.data.getHeroStat("agi");
        if (aspd < 0.0f) aspd = 0.0f;

        hpStat.setText("Hp  " + hp);
        spStat.setText("Sp  "+ sp);
        atkStat.setText("Atk  "+ atk);
        aspdStat.setText("DS  "+ String.format("%.02f" ,aspd) );
        criStat.setText("Cri "+ cri + "%");
        freeStat.setText("Flee "+ flee + "%");
        Money.setText(""+SuperPlatformer.data.getMoney());
    }
}
