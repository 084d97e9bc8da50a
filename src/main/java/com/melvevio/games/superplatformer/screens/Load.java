/*
 * Shows a centered loading image whose alpha pulses between 0 and 1.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Load extends StageGame{
	
	
	private Image loading = new Image(SuperPlatformer.atlas.findRegion("loading"));
	private float hiliteAlpha;
	private boolean hiliteUp;
	
	public Load(){
		
		centerActorXY(loading);
		addChild(loading);
	}
	
	/**
	 * Alpha moves by the full delta each frame, so each sweep between 0 and 1 lasts one second. It
	 * starts at 0 and falling, so on the first frame it is clamped at 0 and then rises.
	 */
	@Override
	public void update(float delta) {
		if (hiliteUp) {
			hiliteAlpha += delta ;
			if (hiliteAlpha > 1) {
				hiliteAlpha = 1;
				hiliteUp = false;
			}
		} else {
			hiliteAlpha -= delta ;
			if (hiliteAlpha < 0) {
				hiliteAlpha = 0;
				hiliteUp = true;
			}
		}
		
		loading.setColor(1, 1, 1, hiliteAlpha);
	}

}
