/*
 * Builds the home menu: a full-screen background, three buttons along the bottom, a credit button
 * on the right edge, and a score label and level icon stacked above the bottom row. Each control
 * plays a click sound and reports the choice by passing one of the ON_ constants to call. The back
 * and escape keys report ON_BACK.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.LevelIcon;
import com.melvevio.games.superplatformer.ScoreLabel;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Home extends StageGame{
	
	public static final int ON_ICON_SELECTED = 1;
	public static final int ON_BACK = 2;
	public static final int ON_UPGRADE = 3;
	public static final int ON_SETTING = 4;
	public static final int ON_TUTORIAL = 5;
	public static final int ON_CREDIT = 6;

	/**
	 * Set just before ON_ICON_SELECTED is sent, so it holds the chosen level while that message is
	 * handled. The icon listener always sets it to 0.
	 */
	public int levelId;
	private ClickListener iconListener = new ClickListener(){
		public void clicked(InputEvent event, float x, float y){

			levelId = 0;
			call(ON_ICON_SELECTED);
			SuperPlatformer.media.playSound("click");
		}
	};
	
			
	
	public Home(){
		
		NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_home"),2,2,2,2);
		Image bg = new Image(patch);
		fillScreen(bg,true,false);
		addChild(bg);
		
		ImageButton upgradeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mStatus")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mStatus")));
		// The upgrade button is centered horizontally and anchors the other bottom buttons and the
		// stack above them.
		upgradeBtn.setX(getWidth()/2 - upgradeBtn.getWidth()/2); 
		upgradeBtn.setY(0);
		upgradeBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				SuperPlatformer.media.playSound("click");
				call(ON_UPGRADE);
			}
		});
		
		ImageButton settingBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mSetting")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mSetting")));
		// Sits left of the upgrade button with a 10 px overlap. The help button mirrors this on
		// the right side.
		settingBtn.setX(upgradeBtn.getX()-settingBtn.getWidth() +10);
		settingBtn.setY(0);
		settingBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				SuperPlatformer.media.playSound("click");
				call(ON_SETTING);
			}
		});
		addChild(settingBtn);
		
		ImageButton howtoBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mHowto")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mHowto")));
		howtoBtn.setX(upgradeBtn.getRight()-10); 
		howtoBtn.setY(0);
		howtoBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				SuperPlatformer.media.playSound("click");
				call(ON_TUTORIAL);
			}
		});
		addChild(howtoBtn);
		
		ImageButton creditBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")));
		// Pinned to the right screen edge and centered vertically.
		creditBtn.setX(getWidth()-creditBtn.getWidth()); 
		creditBtn.setY(getHeight()/2-creditBtn.getHeight()/2);
		creditBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				SuperPlatformer.media.playSound("click");
				call(ON_CREDIT);
			}
		});
		addChild(creditBtn);
		
		
		// Added after the side buttons, so it is drawn on top of their overlapping 10 px edges.
		addChild(upgradeBtn);
		
		ScoreLabel scoreLbl = new ScoreLabel();
		// The score label and the level icon each sit 25 px above the top of the actor below them.
		scoreLbl.setPosition(getWidth()/2 - scoreLbl.getWidth() /2, upgradeBtn.getTop()+25);
		addChild(scoreLbl);
		
		LevelIcon levelIcon = new LevelIcon();
		levelIcon.setPosition(getWidth()/2 - levelIcon.getWidth() /2, scoreLbl.getTop()+25);
		levelIcon.addListener(iconListener);
		addChild(levelIcon);
	}
	
	public boolean keyDown(int keycode) {
		
		boolean result ;
		
		// Back and escape both map to ON_BACK. Other keys fall through to StageGame.
		if(keycode == Keys.BACK || keycode == Keys.ESCAPE){
			call(ON_BACK);
			SuperPlatformer.media.playSound("click");
			result = true;
		}
		else{
			result = super.keyDown(keycode);
		}
		
		return result;
	}

}
