/*
 * Builds the credits screen: a full-screen background, a centered dialog image whose alpha pulses
 * each frame, a centered column of text labels and a back button at the bottom. Leaving, by the
 * button or by the back or escape key, plays a click sound and sends ON_BACK through call, so the
 * owner of this StageGame decides where to go next.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.badlogic.gdx.utils.Align;

public class Credit extends StageGame{
	
	/**
	 * Message code passed to call when the user leaves this screen.
	 */
	public static final int ON_BACK = 1;
	
	/**
	 * Current alpha of the dialog image. It starts at 0, and once update runs it stays between 0.4
	 * and 1.
	 */
	private float hiliteAlpha;
	private boolean hiliteUp = false;
	private Image creditBg;
	
	public Credit(){
		NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_home"),2,2,2,2);
		Image bg = new Image(patch);
		fillScreen(bg,true,false);
		addChild(bg);
		
		creditBg = new Image(SuperPlatformer.atlas.findRegion("dialog_cCredit"));
		creditBg.setPosition(getWidth()/2 - creditBg.getWidth()/2, getHeight()/2 - creditBg.getHeight()/2);
		addChild(creditBg);
		
		LabelStyle style = new LabelStyle();
		style.font = SuperPlatformer.font1;
		style.fontColor = new Color(0xffffffff);
		
		Label text = new Label("              PixelFox",style);
		text.setFontScale(0.75f);
		// The labels stack upward. This one sits 120 px below center, and each later one is
		// centered 30 or 40 px above the top of the one before, so moving this label moves the
		// whole column.
		text.setPosition(getWidth()/2,getHeight()/2-120, Align.center);
		addChild(text);
		
		Label text2 = new Label("    SoundTrack",style);
		text2.setFontScale(0.9f);
		text2.setPosition(getWidth()/2,text.getTop()+30, Align.center);
		addChild(text2);
		
		Label text3 = new Label("         Harlow , Benton",style);
		text3.setFontScale(0.75f);
		text3.setPosition(getWidth()/2,text2.getTop()+40, Align.center);
		addChild(text3);
		
		Label textSub = new Label("        Sprite sheet ripped by",style);
		textSub.setFontScale(0.85f);
		textSub.setPosition(getWidth()/2,text3.getTop()+30, Align.center);
		addChild(textSub);
		
		Label textTitle = new Label("Credit",style);
		textTitle.setPosition(getWidth()/2,textSub.getTop()+40, Align.center);
		addChild(textTitle);
		
		ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")),new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mBack")));
		homeBtn.setPosition(getWidth()/2-homeBtn.getWidth()/2,0);
		homeBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				SuperPlatformer.media.playSound("click");
				call(ON_BACK);
			}
		});
		addChild(homeBtn);
	}
	
	
	/**
	 * Alpha moves by half of delta per frame and reverses at each end, so one sweep from 0.4 to 1
	 * takes 1.2 seconds. On the first frame alpha drops below 0.4 from its start of 0, is clamped
	 * to 0.4 and begins rising.
	 */
	public void update(float delta) {

		if (hiliteUp) {
			hiliteAlpha += delta / 2;
			if (hiliteAlpha > 1) {
				hiliteAlpha = 1;
				hiliteUp = false;
			}
		} else {
			hiliteAlpha -= delta / 2;
			if (hiliteAlpha < 0.4f) {
				hiliteAlpha = 0.4f;
				hiliteUp = true;
			}
		}
		creditBg.setColor(1, 1, 1, hiliteAlpha);
	}
	
public boolean keyDown(int keycode) {
		
		boolean result ;
		
		// Back and escape leave the screen. Other keys go to StageGame's own handling.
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
