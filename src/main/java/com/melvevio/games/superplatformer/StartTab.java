/*
 * Shows a guide background and a start icon centered in the group, with the icon's alpha pulsing
 * continuously.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StartTab extends Group {

	protected Image icon;	
	
	/**
	 * Positions come from the group's current size, so set the size first. Call this before the
	 * first act, because act reads icon.
	 */
	public void addIcon(){
		
		Image bg = new Image(SuperPlatformer.atlas.findRegion("tab_guide"));
		bg.setPosition(getWidth()/2 -bg.getWidth()/2,0);
		addActor(bg);
		
		icon = new Image(SuperPlatformer.atlas.findRegion("tab_start"));
		icon.setX((getWidth()-icon.getWidth())/2);
		icon.setY((getHeight()-icon.getHeight())/2 + 80);
		addActor(icon);
	    
	}
	
	private float alpha = 1;
	private boolean alphaUp;
	
	@Override
	public void act(float delta) {	
		
		if (alphaUp){
			// At 2 per second a fade from 1 to 0 takes 0.5 s, so one full blink lasts 1 s.
			alpha += delta*2;
			if (alpha>1){
				alpha = 1;
				alphaUp = false;
			}
		}else{
			alpha -= delta*2;
			if (alpha<0){
				alpha = 0;
				alphaUp = true;
			}
		}
		icon.setColor(1,1,1,alpha);
		super.act(delta);
	}
}
