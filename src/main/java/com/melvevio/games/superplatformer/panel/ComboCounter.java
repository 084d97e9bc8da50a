/*
 * Shows a combo count as a large number above a smaller fixed caption. The constructor lays out
 * both labels, and setCombo replaces the number and centers it again.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class ComboCounter extends Group{
	private Label label;
	private Label combo;

	public ComboCounter(){
		LabelStyle style = new LabelStyle();
		style.font = SuperPlatformer.fontpixel;
		style.fontColor = new Color(0xffb200ff);
		

		label = new Label(" combo ",style);
		label.setX(0);
		label.setY(0);
		addActor(label);

		combo = new Label("2",style);
		combo.setFontScale(1.5f);
		combo.setX(label.getWidth()/2 - combo.getWidth()/2 -10);
		combo.setY(label.getTop() - 30);
		addActor(combo);

		setSize(label.getWidth(),label.getHeight()+combo.getHeight());

	}


	public void setCombo(int count){
		combo.setText(""+count);
		// Centering uses getPrefWidth because it follows the new text, while getWidth keeps the
		// size set at construction. For example, a caption 120 wide and a number 24 wide give x =
		// 60 - 12 - 10 = 38.
		combo.setX(label.getWidth()/2 - combo.getPrefWidth()/2 -10);
	}
}
