/*
 * A two-layer bar: a nine-patch track, with the fill bar inset 2 px on top of it, whose width
 * setValue scales from a health ratio.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EnemyHealthBar extends Group{

	private Image bar;
	private Image track;
	private float fullWidth = 99;
	
	public EnemyHealthBar() {
		NinePatch trackPatch = new NinePatch(SuperPlatformer.atlas.findRegion("enemy_gate_hp"),6,6,6,6);
		track = new Image(trackPatch);
		track.setX(0);
		track.setY(0);
		addActor(track);
		
		NinePatch barPatch = new NinePatch(SuperPlatformer.atlas.findRegion("enemy_bar_hp"),1,1,1,1);
		bar = new Image(barPatch);
		addActor(bar);
		bar.setX(2);
		bar.setY(2);
		
		setSize(track.getWidth(),track.getHeight());
	}
	
	public void setValue(float ratio) {
		float w = ratio * fullWidth;
		// The fill patch has 1 px left and right edges, so widths under 2 are hidden; ratio 0.5
		// gives 49.5, while ratio 0.01 gives 0.99 and hides the bar.
		if (w < 2)
			bar.setVisible(false);
		else bar.setVisible(true);
		
		bar.setWidth(w);
	}
	
}
