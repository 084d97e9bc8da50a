/*
 * Builds the pre-level screen for one level id: a right dialog holding a HeroItem, a left dialog
 * holding a HeroStage for that level, and a back button. The screen reports the user's choice
 * through call with ON_START, ON_BACK_HOME or ON_BACK_MAP. The start signal comes only from the
 * HeroStage's own ON_START message.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input.Keys;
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
import com.melvevio.games.superplatformer.HeroItem;
import com.melvevio.games.superplatformer.HeroStage;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Ready extends StageGame{
	
	public static final int ON_BACK_HOME = 2;
	public static final int ON_BACK_MAP = 3;
	public static final int ON_START = 1;
	
	private HeroItem heroitem;
	private HeroStage herostage;
	/**
	 * Fixed by the constructor and passed to HeroStage. It also decides where the back button
	 * returns.
	 */
	public int levelId;
	
	public Ready(int id){
		
		this.levelId = id;
		
		NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_home"),2,2,2,2);
		Image bg = new Image(patch);
		fillScreen(bg,true,false);
		addChild(bg);
		
		Group DialogRight = new Group();
		Image dialogBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uRight"));
		DialogRight.addActor(dialogBg);
		// The width is fixed at 545 rather than taken from the image, so the group's right edge
		// meets the screen edge. The group sits 50 px above the bottom.
		DialogRight.setSize(545, dialogBg.getHeight());
		DialogRight.setPosition( getWidth() - DialogRight.getWidth(), 50);
		
		heroitem = new HeroItem();
		heroitem.setPosition(15, 0);
		DialogRight.addActor(heroitem);
		
		addChild(DialogRight);
		
		Group DialogLeft = new Group();
		Image dialogLeftBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uLeft"));
		DialogLeft.addActor(dialogLeftBg);
		DialogLeft.setSize(dialogLeftBg.getWidth(), dialogLeftBg.getHeight());
		DialogLeft.setPosition( 0, 50);
		
		herostage = new HeroStage(levelId);
		herostage.setPosition(0, 0);
		// ON_START from the stage panel starts the level; other messages are ignored.
		herostage.addListener(new MessageListener(){
			@Override
			protected void receivedMessage(int message, Actor sender) {
				if(message == HeroStage.ON_START)call(ON_START);
			} 
		});
		DialogLeft.addActor(herostage);
		
		addChild(DialogLeft);
		
		ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")));
		homeBtn.setPosition(getWidth() - homeBtn.getWidth() - 30, 0);
		homeBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				SuperPlatformer.media.playSound("click");
				// Level 0 returns to home, and any other id returns to the map.
				if(levelId == 0)call(ON_BACK_HOME);
				else call(ON_BACK_MAP);
			}
		});
		addChild(homeBtn);
	}
	
	public boolean keyDown(int keycode) {
		
		boolean result ;
		
		// The back and escape keys send ON_BACK_HOME whatever levelId is. Other keys go to
		// StageGame.
		if(keycode == Keys.BACK || keycode == Keys.ESCAPE){
			call(ON_BACK_HOME);
			SuperPlatformer.media.playSound("click");
			result = true;
		}
		else{
			result = super.keyDown(keycode);
		}
		
		return result;
	}
	
}
