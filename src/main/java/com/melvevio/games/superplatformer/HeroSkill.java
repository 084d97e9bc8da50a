/*
 * Shows a 530 by 180 panel with four skill buttons, each with a plus badge below it that carries a
 * "Lv N" label read from SuperPlatformer.data. Clicking a button calls upgradeSkill with that
 * skill's id (range 1, multi 2, buff 3, unti 4), which opens a HeroSkillUpgrade dialog inside this
 * group. When the dialog reports ON_UPGRADE, all four labels are reread from the shared data and
 * this group fires ON_UPDATE. ON_CLOSE only removes the dialog.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.badlogic.gdx.utils.Align;

public class HeroSkill extends Group {
	/**
	 * Fired by the dialog listener in upgradeSkill after a skill level changed; listeners on this
	 * group or its ancestors receive it as a MessageEvent.
	 */
	public static final int ON_UPDATE = 1;
	
	/**
	 * Holds the most recently opened dialog; each click builds a new dialog rather than reusing
	 * this reference.
	 */
	private HeroSkillUpgrade heroUpgrade; 
	private ImageButton multiSkill, rangeSkill, buffSkill, untiSkill;
	private Image rangePlus, multiPlus, buffPlus, untiPlus;
	private Label rangeLv, multiLv, buffLv, untiLv;
	
	public HeroSkill() {
		setSize(530,180);
		
		multiSkill = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sMulti")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sMulti_down")));
		// At construction the group is still at its origin, so getX(Align.center) is half the
		// width, 265, and getY(Align.center) is 90. The button's right edge ends 11 left of that
		// center, and the button is lifted 15 above the vertical center.
		multiSkill.setPosition(getX(Align.center)-multiSkill.getWidth()-11,getY(Align.center)-multiSkill.getHeight()/2+15);
		
		multiSkill.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				upgradeSkill(2);
			}
			
		});
		
		addActor(multiSkill);
		
		rangeSkill = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sRange")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sRange_down")));
		// Placed relative to multiSkill, so multiSkill must be positioned first; its right edge
		// ends 22 units left of multiSkill.
		rangeSkill.setPosition(multiSkill.getX()-rangeSkill.getWidth()-22,getY(Align.center)-rangeSkill.getHeight()/2+15);
		
		rangeSkill.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				upgradeSkill(1);
			}
			
		});
		
		addActor(rangeSkill);
		
		buffSkill = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sBuff")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sBuff_down")));
		// Mirrors multiSkill: the left edge sits 11 right of center, which leaves a 22 unit gap
		// between the two middle buttons.
		buffSkill.setPosition(getX(Align.center)+11,getY(Align.center)-buffSkill.getHeight()/2+15);
		
		buffSkill.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				upgradeSkill(3);
			}
			
		});
		
		addActor(buffSkill);
		
		untiSkill = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sUnti")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_sUnti_down")));
		// Chained off buffSkill's right edge, so buffSkill has to be placed first.
		untiSkill.setPosition(buffSkill.getRight()+22,getY(Align.center)-untiSkill.getHeight()/2+15);
		
		untiSkill.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				upgradeSkill(4);
			}
			
		});
		
		addActor(untiSkill);
		
		rangePlus = new Image(SuperPlatformer.atlas.findRegion("hero_skill_plus"));
		// Each badge is centered horizontally under its button, 60 below the button's bottom edge.
		rangePlus.setPosition(rangeSkill.getX(Align.center)-rangePlus.getWidth()/2, rangeSkill.getY()-60);
		addActor(rangePlus);
		
		multiPlus = new Image(SuperPlatformer.atlas.findRegion("hero_skill_plus"));
		multiPlus.setPosition(multiSkill.getX(Align.center)-multiPlus.getWidth()/2, multiSkill.getY()-60);
		addActor(multiPlus);
		
		buffPlus = new Image(SuperPlatformer.atlas.findRegion("hero_skill_plus"));
		buffPlus.setPosition(buffSkill.getX(Align.center)-buffPlus.getWidth()/2, buffSkill.getY()-60);
		addActor(buffPlus);
		
		untiPlus = new Image(SuperPlatformer.atlas.findRegion("hero_skill_plus"));
		untiPlus.setPosition(untiSkill.getX(Align.center)-untiPlus.getWidth()/2, untiSkill.getY()-60);
		addActor(untiPlus);
		
		LabelStyle style=new LabelStyle();
		style.font=SuperPlatformer.font1;
		// One style is shared by all four level labels.
		style.fontColor=new Color(0xffffffff);
		
		// The level text is built here and is rebuilt only in the ON_UPGRADE branch of the dialog
		// listener.
		rangeLv=new Label("Lv "+ SuperPlatformer.data.getHeroSkill(1),style);
		rangeLv.setFontScale(0.55f);
		// The label's left edge sits 2 left of the badge center, and the label is vertically
		// centered on the badge, nudged 2 up.
		rangeLv.setPosition(rangePlus.getX(Align.center)-2, rangePlus.getY(Align.center)-rangeLv.getHeight()/2+2);
		addActor(rangeLv);
		
		multiLv=new Label("Lv "+ SuperPlatformer.data.getHeroSkill(2),style);
		multiLv.setFontScale(0.55f);
		multiLv.setPosition(multiPlus.getX(Align.center)-2, multiPlus.getY(Align.center)-multiLv.getHeight()/2+2);
		addActor(multiLv);
		
		buffLv=new Label("Lv "+ SuperPlatformer.data.getHeroSkill(3),style);
		buffLv.setFontScale(0.55f);
		buffLv.setPosition(buffPlus.getX(Align.center)-2, buffPlus.getY(Align.center)-buffLv.getHeight()/2+2);
		addActor(buffLv);
		
		untiLv=new Label("Lv "+ SuperPlatformer.data.getHeroSkill(4),style);
		untiLv.setFontScale(0.55f);
		untiLv.setPosition(untiPlus.getX(Align.center)-2, untiPlus.getY(Align.center)-untiLv.getHeight()/2+2);
		addActor(untiLv);
	}
	
	private void upgradeSkill(final int id) {
		// The dialog reads the skill's level and the player's money when it is built, so its price
		// and button state reflect the moment of the click.
		heroUpgrade = new HeroSkillUpgrade(id);
		// Centers the dialog horizontally in this group, shifted 15 to the left, at y 50.
		heroUpgrade.setPosition(getWidth()/2-heroUpgrade.getWidth()/2-15,50);
		
		heroUpgrade.addListener(new MessageListener(){

			@Override
			protected void receivedMessage(int message, Actor actor) {
				// Both branches remove the dialog and then detach this listener from it, so a
				// later message from the removed dialog is not handled here.
				if(message==HeroSkillUpgrade.ON_CLOSE){
					removeActor(actor);
					actor.removeListener(this);
				}else if(message==HeroSkillUpgrade.ON_UPGRADE){
					removeActor(actor);
					actor.removeListener(this);
					
					// The upgrade has already changed the data, so all four labels are reread
					// rather than only the chosen one.
					rangeLv.setText("Lv "+ SuperPlatformer.data.getHeroSkill(1));
					multiLv.setText("Lv "+ SuperPlatformer.data.getHeroSkill(2));
					buffLv.setText("Lv "+ SuperPlatformer.data.getHeroSkill(3));
					untiLv.setText("Lv "+ SuperPlatformer.data.getHeroSkill(4));
					
					// Fired from this group, so it reaches this group's listeners and its
					// ancestors, not the dialog's.
					fire(new MessageEvent(HeroSkill.ON_UPDATE));
				}
				
			}
			
		});
		
		addActor(heroUpgrade);
	}
}
