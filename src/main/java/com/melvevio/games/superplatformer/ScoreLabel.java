/*
 * Builds a one-line score banner as a scene2d group of five labels in a row: the hi-score caption,
 * the score from data.getScore(0), a slash, the wave from data.getWave() and a WAVE caption. The
 * labels alternate between a plain style and a colored style. Score and wave are read once in the
 * constructor, so the text stays fixed after construction.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class ScoreLabel extends Group {

	public ScoreLabel(){
		
		LabelStyle style = new LabelStyle();
		style.font = SuperPlatformer.fontbasic;
		style.fontColor = new Color(255);
		
		// Same font as style, so the two styles differ only in color.
		LabelStyle stylecolor = new LabelStyle();
		stylecolor.font = SuperPlatformer.fontbasic;
		stylecolor.fontColor = new Color(0xE60000FF);
		
		//HI-SCORE
		Label scoreLbl = new Label("HI-SCORE : ",style);
		scoreLbl.setFontScale(1.25f);
		scoreLbl.setX(0);
		scoreLbl.setY(0);
		addActor(scoreLbl);
		
		//SCORE
		Label scoreLbl2 = new Label(" "+SuperPlatformer.data.getScore(0),stylecolor);
		scoreLbl2.setFontScale(1.25f);
		// Each label is placed at the previous label's right edge plus a gap, so spacing holds
		// whatever width the numbers take.
		scoreLbl2.setX(scoreLbl.getRight()+30);
		scoreLbl2.setY(0);
		addActor(scoreLbl2);
		
		//"/"
		Label scoreLbl3 = new Label("/",style);
		scoreLbl3.setFontScale(1.25f);
		scoreLbl3.setX(scoreLbl2.getRight()+30);
		scoreLbl3.setY(0);
		addActor(scoreLbl3);
		
		// WAVE number
		Label scoreLbl4 = new Label(""+SuperPlatformer.data.getWave(),stylecolor);
		scoreLbl4.setFontScale(1.25f);
		scoreLbl4.setX(scoreLbl3.getRight()+20);
		scoreLbl4.setY(0);
		addActor(scoreLbl4);
		
		Label scoreLbl5 = new Label("WAVE",style);
		scoreLbl5.setFontScale(1.25f);
		scoreLbl5.setX(scoreLbl4.getRight()+20);
		scoreLbl5.setY(0);
		addActor(scoreLbl5);
		
		// The gaps placed above total 100 (30+30+20+20), and 120 is what gets added to the summed
		// label widths. Height is taken from the first label only.
		setSize(120 + scoreLbl.getWidth()+scoreLbl2.getWidth()+scoreLbl3.getWidth()+scoreLbl4.getWidth()+scoreLbl5.getWidth(), scoreLbl.getHeight());
		
	}
}
