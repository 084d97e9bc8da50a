package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;

/**
 * A thing of the platformer world. Its x, y are its centre: its clip or image is drawn centred on
 * them, and its body reaches half its size, or its radius where it has no size, around them.
 * PlatformerGame moves it by its velocity after each update and stops it on lands.
 */
public class Entity extends Group {

	/**
	 * Units a second squared, taken off v.y each update unless noGravity.
	 */
	public static final float GRAVITY = 1800;

	public boolean noGravity, noCollision, noLandCollision;
	public float maxSpeedX = 1000;
	/** How far out of the camera's view, as a part of the view, the entity still gets updates. */
	public float edgeUpdateLimRatio = 1;
	/** The part of its speed that the entity keeps when it bounces off a land. */
	public float restitution;
	/** How much of its speed the entity loses each second in the air, on land, and in turning. */
	public float airFriction = 6, friction = 6, aFriction = 1;

	/**
	 * Package access so PlatformerGame can move the entity by it.
	 */
	final Vector2 v = new Vector2();
	float aSpeed;
	/**
	 * move sets this back to true each frame; only landing on a top clears it.
	 */
	boolean inAir = true;
	private float radius;
	private Actor image, clip;

	/** Shows the clip centred on the entity; null clears it. */
	public void setClip(Clip clip) {
		this.clip = show(this.clip, clip);
	}

	/** Shows the image centred on the entity; null clears it. */
	public void setImage(Image image) {
		this.image = show(this.image, image);
	}

	private Actor show(Actor old, Actor actor) {
		if (old != null) old.remove();
		if (actor != null) {
			// The entity's origin, its x, y, falls on the child's centre.
			actor.setPosition(-actor.getWidth() / 2, -actor.getHeight() / 2);
			addActor(actor);
		}
		return actor;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	float getHalfWidth() {
		// A size of 0 falls back to the radius, so a round entity needs only its radius.
		return getWidth() > 0 ? getWidth() / 2 : radius;
	}

	float getHalfHeight() {
		return getHeight() > 0 ? getHeight() / 2 : radius;
	}

	@Override
	public float getTop() {
		return getY() + getHalfHeight();
	}

	public float getBottom() {
		return getY() - getHalfHeight();
	}

	public void setV(float vx, float vy) {
		v.set(vx, vy);
	}

	public void setVX(float vx) {
		v.x = vx;
	}

	public void setVY(float vy) {
		v.y = vy;
	}

	/** Degrees a second. */
	public void setASpeed(float aSpeed) {
		this.aSpeed = aSpeed;
	}

	public boolean isInAir() {
		return inAir;
	}

	/** Applies gravity and friction to the velocity; called each frame while in the update region. */
	public void update(float delta) {
		if (!noGravity) v.y -= GRAVITY * delta;
		// Friction takes rate x delta of the speed, capped at all of it: at 6 and 1/60 s it keeps
		// 90% a frame, and a product over 1 stops it at once.
		v.x -= v.x * Math.min(1, (inAir ? airFriction : friction) * delta);
		aSpeed -= aSpeed * Math.min(1, aFriction * delta);
	}

	/** Called instead of update while the entity is out of the update region. */
	public void onSkipUpdate() {
	}

	/** The entity came down on the land. */
	public void hitLand(Entity land) {
	}

	/** The entity ran into the side of the land. */
	public void hitWall(Entity land) {
	}
}
