/*
 * Builds a 405 by 450 panel before a run. It shows a view background with a HeroViewChar on it, a
 * hero level badge, a stage badge showing wave progress, a score row and a start button. All
 * values are read once in the constructor from SuperPlatformer.data, with the score taken for the
 * given id, so the panel has to be rebuilt to show newer data. Pressing start plays a sound and
 * fires ON_START for listeners on this group or its ancestors.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageEvent;
import com.badlogic.gdx.utils.Align;

public class HeroStage extends Group {
	/**
	 * The only message this panel fires; it is raised by the start button's click listener.
	 */
	public static final int ON_START = 1;
	private int score, wave;
	private String levelStage;
	private Image bg, lvBg, stageBg, scoreBg;
	private Label heroLv, stageLbl, hiScoreLbl, hiScoreLbl2, scoreLbl, scoreLbl2, scoreLbl3, scoreLbl4;
		
	public HeroStage(int id) {
		// The score depends on the id passed in, while the wave and the stage text are read from
		// data without an id.
		score	= SuperPlatformer.data.getScore(id);  
		wave = SuperPlatformer.data.getWave();
		// Converted to text once here for stageLbl.
		levelStage = SuperPlatformer.data.getWaveProgress()+"";
		
		setSize(405,450);
		
		LabelStyle style=new LabelStyle();
		style.font=SuperPlatformer.font1;
		style.fontColor=new Color(0xffffffff);
		
		LabelStyle style2=new LabelStyle();
		style2.font=SuperPlatformer.fontbasic;
		style2.fontColor=new Color(0xffffffff);
		
		LabelStyle style3=new LabelStyle();
		style3.font=SuperPlatformer.fontbasic;
		style3.fontColor=new Color(0xfff600ff);
		
		LabelStyle style4=new LabelStyle();
		style4.font=SuperPlatformer.font1;
		style4.fontColor=new Color(0x000000FF);
		
		bg = new Image(SuperPlatformer.atlas.findRegion("hero_view_bg"));
		// The view background is pinned near the top: its top edge sits 45 below the panel's top.
		// It is centered horizontally and then shifted 6 left, the same shift used for the score
		// panel and the start button.
		bg.setPosition(getX(Align.center)-bg.getWidth()/2-6,getHeight()-bg.getHeight()-45.0f);
		addActor(bg);
		
		HeroViewChar hero = new HeroViewChar();
		// Placed at the background's center point.
		hero.setPosition(bg.getX(Align.center),bg.getY(Align.center));
		addActor(hero);
		
		lvBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_lvbg"));
		// Centers the level badge 20 right of and 20 below the background's top-left corner, so
		// the badge overhangs that corner.
		lvBg.setPosition(bg.getX()-lvBg.getWidth()/2+20,bg.getTop() - lvBg.getHeight()/2-20);
		addActor(lvBg);
		
		heroLv = new Label(SuperPlatformer.data.getHeroLv()+"",style);
		heroLv.setFontScale(0.75f);
		heroLv.setX(lvBg.getX(Align.center));
		heroLv.setY(lvBg.getY(Align.center)-heroLv.getHeight()/2+2);
		addActor(heroLv);
		
		stageBg = new Image(SuperPlatformer.atlas.findRegion("hero_stage_level"));
		// Centers the badge 5 left of the panel's right edge at the background's vertical center,
		// so roughly half of it extends past the panel.
		stageBg.setPosition(getWidth() - stageBg.getWidth()/2-5, bg.getY(Align.center) - stageBg.getHeight()/2);
		addActor(stageBg);
		
		stageLbl = new Label(levelStage,style4);
		stageLbl.setFontScale(1.25f);
		stageLbl.setX(stageBg.getX(Align.center)-stageLbl.getWidth()/2);
		stageLbl.setY(stageBg.getY(Align.center)-stageLbl.getHeight()/2-10);
		addActor(stageLbl);
		
		scoreBg = new Image(SuperPlatformer.atlas.findRegion("hero_stage_bg"));
		// Sits 10 below the view background, so bg must be placed first.
		scoreBg.setPosition(getX(Align.center)-scoreBg.getWidth()/2-6,bg.getY()-scoreBg.getHeight()-10);
		addActor(scoreBg);
				
		hiScoreLbl = new Label("HIGH",style2);
		hiScoreLbl.setFontScale(1);
		hiScoreLbl.setX(scoreBg.getX()+15);
		hiScoreLbl.setY(scoreBg.getY(Align.center)-5);
		addActor(hiScoreLbl);
		
		hiScoreLbl2 = new Label("SCORE",style2);
		hiScoreLbl2.setFontScale(0.85f);
		hiScoreLbl2.setX(scoreBg.getX()+10);
		// SCORE is stacked under HIGH on the panel's left side; the rest of the row starts after
		// HIGH's right edge.
		hiScoreLbl2.setY(scoreBg.getY(Align.center)- hiScoreLbl.getHeight()/2 - 12);
		addActor(hiScoreLbl2);
		
		scoreLbl  = new Label(score+"",style3);
		scoreLbl.setFontScale(1.25f);
		// Each row label is placed 10 past the previous label's right edge, so the labels must be
		// created in this order. Every row label computes its y from scoreLbl's height so that
		// they share one line.
		scoreLbl.setX(hiScoreLbl.getRight() + 15);
		scoreLbl.setY(scoreBg.getY(Align.center)-scoreLbl.getHeight()/2);
		addActor(scoreLbl);
		
		scoreLbl2  = new Label(" / ",style2);
		scoreLbl2.setFontScale(1.50f);
		scoreLbl2.setX(scoreLbl.getRight() + 10);
		scoreLbl2.setY(scoreBg.getY(Align.center)-scoreLbl.getHeight()/2);
		addActor(scoreLbl2);
		
		scoreLbl3 = new Label(wave+"",style3);
		scoreLbl3.setFontScale(1.25f);
		scoreLbl3.setX(scoreLbl2.getRight() + 10);
		scoreLbl3.setY(scoreBg.getY(Align.center)-scoreLbl.getHeight()/2);
		addActor(scoreLbl3);
		
		scoreLbl4 = new Label(" WAVE",style2);
		scoreLbl4.setFontScale(1.00f);
		scoreLbl4.setX(scoreLbl3.getRight() + 10);
		scoreLbl4.setY(scoreBg.getY(Align.center)-scoreLbl.getHeight()/2);
		addActor(scoreLbl4);
	
		ImageButton startBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dStart")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dStart_down")));
		startBtn.setX(getX(Align.center)-startBtn.getWidth()/2-6);
		// The start button sits 15 below the score panel.
		startBtn.setY(scoreBg.getY()- startBtn.getHeight()-15);
		startBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The sound is played before the message is fired, so it starts even if a listener
				// removes this panel.
				SuperPlatformer.media.playSound("level_completed");
				fire(new MessageEvent(ON_START));
			}
		});
		addActor(startBtn);
	
	}
}
