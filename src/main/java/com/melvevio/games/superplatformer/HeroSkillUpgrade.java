/*
 * Builds a 455 by 270 dialog for one skill id. It shows the skill's icon, the level the skill
 * would reach and the price, then offers Upgrade and Cancel buttons. The price and next level are
 * computed once in the constructor from SuperPlatformer.data. Upgrade charges money, raises the
 * stored level and fires ON_UPGRADE, while Cancel fires ON_CLOSE; removing the dialog is left to
 * whoever listens for these messages.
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

public class HeroSkillUpgrade extends Group{
	public static final int ON_CLOSE = 1;
	public static final int ON_UPGRADE = 2;
	
	// indexed by skill id (1..4)
	private String [] iconSkill = new String[] {"btn_sRange","btn_sRange","btn_sMulti","btn_sBuff","btn_sUnti"};
	
	private int SkillID, UpgradePrice, SkillLevel;
	private Image bg, icon,moneybg;
	private ImageButton UpgradeBtn,CancelBtn;
	private Label SkillLv;
			
	public HeroSkillUpgrade(final int id) {
		SkillID = id;
		
		// The next level is the current level plus one, and the price is the current level times
		// 500. For example, a skill at level 3 shows Lv 4 and a price of 1500, and a skill at
		// level 0 costs 0.
		SkillLevel = SuperPlatformer.data.getHeroSkill(id)+1;
		UpgradePrice = SuperPlatformer.data.getHeroSkill(id)*500 ;
		
		setSize(455,270);
		
		bg = new Image(SuperPlatformer.atlas.findRegion("dialog_uUpgrade"));
		bg.setPosition(0,30);
		addActor(bg);
		
		icon= new Image(SuperPlatformer.atlas.findRegion(iconSkill[id]));
		icon.setPosition(getX(Align.center)-icon.getWidth()/2,getY(Align.center) + 15.0f);
		addActor(icon);
		
		LabelStyle style=new LabelStyle();
		style.font=SuperPlatformer.font1;
		style.fontColor=new Color(0x333333FF);
		// Once the current level is 10 or more, SkillLevel exceeds 10 and the dialog shows Lv Max;
		// the same bound disables the upgrade button below.
		if (SkillLevel > 10) {
			SkillLv=new Label("Lv Max",style);
		} else {
			SkillLv=new Label("Lv "+SkillLevel,style);	
		}
		
		SkillLv.setFontScale(0.9f);
		SkillLv.setX(25);
		SkillLv.setY(getHeight()-SkillLv.getHeight() + 15.0f);
		addActor(SkillLv);
		
		moneybg= new Image(SuperPlatformer.atlas.findRegion("hero_skill_moneybg"));
		moneybg.setPosition(getX(Align.center)- moneybg.getWidth()/2,icon.getY()-moneybg.getHeight());
		addActor(moneybg);
		
		LabelStyle style2=new LabelStyle();
		style2.font=SuperPlatformer.font1;
		style2.fontColor=new Color(0xffffffff);
		
		Label price=new Label("" + UpgradePrice,style2);
		price.setFontScale(0.75f);
		price.setX(moneybg.getX(Align.center)-price.getWidth()/2 + 15);
		price.setY(moneybg.getY(Align.center)-price.getHeight()/2);
		addActor(price);
		
		// Only an affordable skill that is not yet maxed gets the clickable button. Otherwise a
		// button using the disabled texture for both states, with no click listener, is placed in
		// the same spot.
		if ((SuperPlatformer.data.getMoney() >= UpgradePrice) && (SkillLevel <= 10)){
			UpgradeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uUpgrade")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uUpgrade_down")));
			// getX(Align.center) is 227.5 here because the dialog is still at its origin. Upgrade
			// ends 10 left of center and Cancel starts 10 right of it.
			UpgradeBtn.setPosition(getX(Align.center) - UpgradeBtn.getWidth() -10 ,0);
	
			UpgradeBtn.addListener(new ClickListener(){
		
				@Override
				public void clicked(InputEvent event, float x, float y) {
					skillUpgrade(SkillID);

				}
			});
			addActor(UpgradeBtn);
		}else{
			UpgradeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uUpgrade_disble")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uUpgrade_disble")));
			UpgradeBtn.setPosition(getX(Align.center)- UpgradeBtn.getWidth() -10 ,0);
			
			addActor(UpgradeBtn);
		}
		
		CancelBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel_down")));
		CancelBtn.setPosition(getX(Align.center) + 10,0);
		
		CancelBtn.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(ON_CLOSE));
			}
		});
		
		addActor(CancelBtn);
	}
	private void skillUpgrade(int id){
		// Money is checked again on click because it is read fresh from the shared data, not taken
		// from the value seen when the dialog was built.
		if(SuperPlatformer.data.getMoney()>=UpgradePrice) {
			SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney()-UpgradePrice);
					
			
			SuperPlatformer.data.setHeroSkill(id, SuperPlatformer.data.getHeroSkill(id)+1);
			
			SuperPlatformer.media.playSound("coin");			
			// Fired from the dialog itself, so the listener the owner added to it receives this
			// message after the data has already been updated.
			fire(new MessageEvent(ON_UPGRADE));
		}

	}

}
