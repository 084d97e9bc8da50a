/*
 * Draws a wave number centered over a background image. The group takes the image's size, and
 * setWave rewrites the text and centers it horizontally again.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class WaveCounter extends Group{
	private Image bg = new Image(SuperPlatformer.atlas.findRegion("panel_wave"));

	public WaveCounter(){
		addActor(bg);

		LabelStyle style = new LabelStyle();
		style.font = SuperPlatformer.font1;
		style.fontColor = new Color(0xffffffff);
		

		label = new Label("",style);
		label.setFontScale(0.75f);
		label.setX( bg.getWidth()/2 - label.getWidth() /2 -10);
		label.setY( bg.getHeight()/2 - label.getHeight() /2 - 10);
		addActor(label);
		
		setSize(bg.getWidth(), bg.getHeight());
		
		// Puts 0 in the label so it is not left empty after construction.
		setWave(0);

	}

	private Label label;

	public void setWave(int wave){
		label.setText(wave+"");
		// Centering uses the text's preferred width less a 10 px shift: a background 200 wide with
		// text 30 wide gives x = 100 - 15 - 10 = 75. The y set in the constructor is kept.
		label.setX( bg.getWidth()/2 - label.getPrefWidth() /2 - 10);
	}
}
