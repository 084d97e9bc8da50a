/*
 * Shows a single count as white, scaled-down text, and setCount replaces that text with the
 * number's decimal form.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class MeatCounter extends Group{

	public MeatCounter(){

		LabelStyle style = new LabelStyle();
		style.font = SuperPlatformer.font1;
		style.fontColor = new Color(0xffffffff);
		
		// The label is built with a three-digit placeholder and then scaled and reset to 0, so its
		// initial bounds come from the placeholder at full scale.
		label = new Label("555",style);
		addActor(label);

		label.setFontScale(0.55f);
		label.setX(0);
		label.setY(0);
		label.setText("0");
	}


	private Label label;

	public void setCount(int count){
		label.setText(String.valueOf(count));
	}
}
