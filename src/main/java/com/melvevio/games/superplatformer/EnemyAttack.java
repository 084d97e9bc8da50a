/*
 * An enemy projectile that flies without gravity or land collision and signals its own end by
 * firing a MessageEvent rather than removing itself. setAttack and setImageAttack configure it,
 * and launch sends it left or right using the speed that setAttack stored, so setAttack must run
 * first. Hitting land, a wall or the hero, losing all health, or running out its timer fires
 * REMOVE. onSkipUpdate fires REMOVE_NO_EXP instead. Listeners can read getDamage and getExpStyle
 * while handling these events.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class EnemyAttack extends Entity{

	private float health = 10;
	private float speed = 400;
	private float damage = 1;
	private float radius = 10;
	private int expStyle = REMOVE;
	private float time;
	
	public static final int REMOVE = 1;
	public static final int REMOVE_NO_EXP = 2;
	
	private Image img;
	
	public EnemyAttack() {
		
		setRadius(radius);
		
		noGravity = true; // no gravity
		
		noLandCollision = true;
		img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
		setImage(img);
		
		airFriction = 0;
		friction = 0;
		aFriction = 0;
		restitution = 1;
		
		edgeUpdateLimRatio = 0.7f;
		
	}
	
	public void setImageAttack(String image) {
		
		// Both visuals are cleared first so an earlier clip or image never stays attached beside
		// the new one; any value no branch matches falls back to the attack_null region.
		setImage(null);
		setClip(null);
		
		if (image == "") {
			Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
			setImage(img);
		}
		else if (image == "eatk_bullet") {
			// The bullet variants play six entries at 12 FPS with each frame listed twice, so
			// frames 0, 1 and 2 each stay up for 2/12 s, about 0.17 s.
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_bullet"), 80, 80);
			clip.setFPS(12);
			setClip(clip);
			
			clip.playFrames(new int[]{0,0,1,1,2,2}, false); 
		}
		else if (image == "eatk_bullet_blue") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_bullet_blue"), 80, 80);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,0,1,1,2,2}, false); 
		}
		else if (image == "eatk_bullet_green") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_bullet_green"), 80, 80);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,0,1,1,2,2}, false); 
		}
		else if (image == "eatk_bullet_pink") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_bullet_pink"), 80, 80);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,0,1,1,2,2}, false); 
		}
		else if (image == "eatk_cannon_green") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cannon_green"), 150, 150);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,1,2,3,4}, true); 
		}
		else if (image == "eatk_cannonball") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cannonball"), 300, 300);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,1}, true); 
		}
		else if (image == "eatk_dark") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_dark"), 150, 150);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,0,1}, true); 
		}
		else if (image == "eatk_darkball") {
			Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_darkball"));
			setImage(img);

		}
		else if (image == "eatk_lasor") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_lasor"), 300, 100);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,1,2}, false); 
		}
		else if (image == "eatk_metoer") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_metoer"), 150, 150);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,1}, false); 
		}
		else if (image == "eatk_metoer_green") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_metoer_green"), 150, 150);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,1}, false); 
		}
		else if (image == "eatk_metoer_pink") {
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_metoer_pink"), 150, 150);
			clip.setFPS(12);
			setClip(clip);

			clip.playFrames(new int[]{0,1}, false); 
		}
		else if (image == "eatk_wave") {
			Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_wave"));
			setImage(img);
		}
		else if (image == "eatk_wave_green") {
			Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_wave_green"));
			setImage(img);
		}
		else {
			Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
			setImage(img);
		}
		
	}
	
	/**
	 * A dTime of zero or less disables the timed removal in update.
	 */
	public void setAttack(float heal, float damages, float speeds, float radiuss, 
			boolean noGravity, int exp, float spin, float dTime) {
		
		this.health = heal; 
		this.damage = damages; 
		this.speed = speeds; 
		
		this.noGravity = noGravity;
		
		this.expStyle = exp; 
		this.time = dTime;
		
		setRadius(radiuss);
		
		// Rotation is reset to 0 before the new spin rate applies, so no angle from earlier state
		// carries over.
		setRotation(0);
		setASpeed(spin);
		
	}
	
	@Override
	public void hitLand(Entity ent) {
		fire(new MessageEvent(REMOVE));
	}
	
	@Override
	public void hitWall(Entity ent) {
		fire(new MessageEvent(REMOVE));
	}
	
	public void hitHero() {
		// Clearing the timer keeps update from firing a second REMOVE later if the attack is still
		// updated after this hit.
		time = 0;
		fire(new MessageEvent(REMOVE));
	}
	
	public void hitDamage(float damage) {
		// Example: health 10 and hits of 3 leave 7, 4, 1 and then -2, so the fourth hit fires
		// REMOVE.
		health -= damage;
		if (health <= 0)
			fire(new MessageEvent(REMOVE));
	}
	
	public void launch(boolean toRight) {
		// Velocity is zeroed so only horizontal speed remains, and the sprite is mirrored with
		// scaleX -1 when moving right; with speed 400, launch(false) gives vx -400.
		setV(0, 0);
		if (toRight) {
			setScaleX(-1);
			setVX(speed);
		}
		else {
			setScaleX(1);
			setVX(-speed);
		}
	}
	
	public float getDamage() {
		return damage;
	}
	
	public int getExpStyle() {
		return expStyle;
	}
	
	@Override
	public void update(float delta) {
		// A dTime of 2 with 0.016 s frames reaches 0 after about 125 updates and fires REMOVE
		// once, since time then stays at or below 0 and this branch is skipped.
		if (time > 0) {
			time -= delta;
			if (time <= 0)
				fire(new MessageEvent(REMOVE));
		}
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate() {
		// A separate code lets listeners tell this removal apart from the REMOVE cases.
		fire(new MessageEvent(REMOVE_NO_EXP));
	}
}
