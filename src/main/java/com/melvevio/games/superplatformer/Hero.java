package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * The player's fighter. Its stats come from the saved data by HeroView's formulas; the level
 * moves it, makes its attacks and shows its buffs with the auras.
 */
public class Hero extends Entity {

	public static final float SPEED = 350, JUMP_SPEED = 900;
	/**
	 * Frame numbers in the hero sheet of 250x250 cells; DIE plays once, the rest loop.
	 */
	private static final int[] IDLE = {0, 1, 2, 1}, WALK = {3, 4, 5, 4}, JUMP = {6}, ATTACK = {7, 8, 8}, HIT = {9, 9}, DIE = {10, 11};

	/**
	 * vit 5 gives 50 HP.
	 */
	public final float fullHp = 5 * SuperPlatformer.data.getHeroStat("vit") + 25, fullSp = 50;
	public float hp = fullHp, sp = fullSp;
	/** Seconds between two attacks, and the critical and dodge chances in percent. */
	public final float attackDelay, critical, flee;
	public boolean facingRight = true, dead;
	public final Image breserkAura = aura("effect_breserk"), damageAura = aura("effect_damage"), guardAura = aura("effect_buff");

	private final Clip clip = new Clip(SuperPlatformer.atlas.findRegion("hero"), 250, 250);
	private int[] frames;
	private float actionTime;
	private int direction;

	public Hero() {
		setSize(60, 120);
		int agi = SuperPlatformer.data.getHeroStat("agi");
		// agi 5 gives 0.625 s; from agi 130 on the delay is 0.
		attackDelay = Math.max(0, 0.65f - agi / 200f);
		// Percent chances: agi 5 gives 10% critical and 5% dodge.
		critical = 5 + agi;
		flee = agi;
		clip.setFPS(10);
		setClip(clip);
		play(IDLE);
	}

	private Image aura(String region) {
		Image aura = new Image(SuperPlatformer.atlas.findRegion(region));
		aura.setPosition(-aura.getWidth() / 2, -aura.getHeight() / 2);
		aura.setVisible(false);
		addActor(aura);
		return aura;
	}

	public int getDamage() {
		return 5 + SuperPlatformer.data.getHeroStat("str");
	}

	/** Runs left (-1) or right (1), or stands (0). */
	public void run(int direction) {
		this.direction = direction;
		if (direction != 0) {
			facingRight = direction > 0;
			// A scale of -1 mirrors the group, clip and auras with it, about its centre.
			setScaleX(direction);
		}
	}

	public void jump() {
		// Only from the ground: isInAir is false only after landing on a top.
		if (!isInAir()) setVY(JUMP_SPEED);
	}

	public void attack() {
		actionTime = 0.3f;
		play(ATTACK);
	}

	public void hit() {
		actionTime = 0.2f;
		play(HIT);
	}

	/** Falls through the floor. */
	public void die() {
		dead = true;
		// noCollision also skips lands in move, so after rising at 500 he falls through.
		noCollision = true;
		setVY(500);
		play(DIE);
	}

	private void play(int[] frames) {
		// The same array again keeps the clip running instead of restarting it each frame.
		if (this.frames == frames) return;
		this.frames = frames;
		clip.playFrames(frames, frames != DIE);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// A dead hero keeps gravity but takes no input.
		if (dead) return;
		setVX(direction * SPEED);
		// An attack or hit holds its frames for actionTime; after that the movement state picks
		// them each frame.
		if (actionTime > 0) actionTime -= delta;
		else play(isInAir() ? JUMP : direction != 0 ? WALK : IDLE);
	}
}
