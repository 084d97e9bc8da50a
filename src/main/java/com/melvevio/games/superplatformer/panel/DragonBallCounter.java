/*
 * Displays up to three identical atlas icons in a row, 10 px apart, and setDB shows the first few
 * of them to reflect an amount. The group's size covers all three icons plus both gaps.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class DragonBallCounter extends Group{
	private Image db1 = new Image(SuperPlatformer.atlas.findRegion("panel_dragonball"));
	private Image db2;
	private Image db3;

	public DragonBallCounter() {
		db1.setPosition(0,0);
		addActor(db1);

		db2 = new Image(SuperPlatformer.atlas.findRegion("panel_dragonball"));
		db2.setPosition(db1.getRight()+10,0);
		addActor(db2);

		db3 = new Image(SuperPlatformer.atlas.findRegion("panel_dragonball"));
		db3.setPosition(db2.getRight()+10,0);
		addActor(db3);

		setSize(db1.getWidth()*3+20,db1.getHeight());
	}

	/**
	 * Icons are revealed left to right, so 2 shows the first two. Any value outside 1 to 3,
	 * negatives included, hides all three just as 0 does. Until the first call all three icons
	 * stay visible.
	 */
	public void setDB(int amount){
		if(amount == 0){
			db1.setVisible(false);
			db2.setVisible(false);
			db3.setVisible(false);
		}
		else if(amount == 1){
			db1.setVisible(true);
			db2.setVisible(false);
			db3.setVisible(false);
		}
		else if(amount == 2){
			db1.setVisible(true);
			db2.setVisible(true);
			db3.setVisible(false);
		}
		else if(amount ==3){
			db1.setVisible(true);
			db2.setVisible(true);
			db3.setVisible(true);
		}
		else{
			db1.setVisible(false);
			db2.setVisible(false);
			db3.setVisible(false);
		}
	}
}
