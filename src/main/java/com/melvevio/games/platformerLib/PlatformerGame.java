package com.melvevio.games.platformerLib;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.melvevio.games.StageGame;

/**
 * The platformer world: a screen whose entities move, fall, land on solid lands and leave the
 * camera's view. Layers from back to front: the background, the world the camera moves over, and
 * the panels on top, which the camera does not move.
 */
public class PlatformerGame extends StageGame {

	/**
	 * Thickness of the walls loadMap puts beside the map; each also reaches this far below and
	 * above it.
	 */
	private static final float WALL = 1000;

	private final Group background = new Group(), world = new Group(), panels = new Group();
	/**
	 * SnapshotArray so entities can be added or removed while update walks them.
	 */
	private final SnapshotArray<Entity> entities = new SnapshotArray<Entity>(Entity.class);
	private final Array<Entity> lands = new Array<Entity>();
	/**
	 * Only the view's x, y change; its size stays the stage's.
	 */
	private final Rectangle view = new Rectangle(0, 0, getWidth(), getHeight());
	private float mapWidth = getWidth(), mapHeight = getHeight();
	private Entity camTarget;

	/** Where the map's point named "hero" stands. */
	protected final Vector2 heroStart = new Vector2();

	public PlatformerGame() {
		addActor(background);
		addActor(world);
		addActor(panels);
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
		world.addActor(entity);
	}

	public void removeEntity(Entity entity) {
		entities.removeValue(entity, true);
		entity.remove();
	}

	public SnapshotArray<Entity> getEntities() {
		return entities;
	}

	/** A solid rectangle; x, y are its lower left corner. */
	public Entity addLand(float x, float y, float width, float height) {
		// Lands are not added to the world or the entity list: they are neither drawn nor updated,
		// only collided with in move.
		Entity land = new Entity();
		land.setSize(width, height);
		// Stored by centre like every entity: 0, 0, 100, 20 is centred at 50, 10.
		land.setPosition(x + width / 2, y + height / 2);
		lands.add(land);
		return land;
	}

	public Array<Entity> getLands() {
		return lands;
	}

	/**
	 * Reads a TMX map: the rectangles of its object layers become lands, the point named "hero"
	 * the hero's start; walls close the map's left and right.
	 */
	public void loadMap(String tmxFile) {
		TiledMap map = new TmxMapLoader().load(tmxFile);
		MapProperties props = map.getProperties();
		// The map's size in pixels: 40 tiles of 32 give 1280.
		mapWidth = props.get("width", Integer.class) * props.get("tilewidth", Integer.class);
		mapHeight = props.get("height", Integer.class) * props.get("tileheight", Integer.class);
		for (MapLayer layer : map.getLayers()) {
			for (MapObject object : layer.getObjects()) {
				if (!(object instanceof RectangleMapObject)) continue;
				Rectangle rect = ((RectangleMapObject) object).getRectangle();
				// Only rectangle objects count; the hero rectangle gives its lower left corner.
				if ("hero".equals(object.getName())) heroStart.set(rect.x, rect.y);
				else addLand(rect.x, rect.y, rect.width, rect.height);
			}
		}
		map.dispose();
		// The left wall spans x from -1000 to 0, the right one from mapWidth to mapWidth + 1000.
		addLand(-WALL, -WALL, WALL, mapHeight + 2 * WALL);
		addLand(mapWidth, -WALL, WALL, mapHeight + 2 * WALL);
	}

	public float getMapWidth() {
		return mapWidth;
	}

	/** Fills the screen behind the world with the actor. */
	public void setBackground(Actor actor) {
		// Only one background is kept.
		background.clearChildren();
		actor.setSize(getWidth(), getHeight());
		background.addActor(actor);
	}

	/** Adds a panel on top of the world, where the camera does not move it. */
	public void addPanel(Actor actor) {
		panels.addActor(actor);
	}

	/** The camera follows the entity inside the map's bounds. */
	public void setCamTarget(Entity entity) {
		camTarget = entity;
		follow();
	}

	/** The part of the world the camera shows. */
	public Rectangle getView() {
		return view;
	}

	/** Whether the two bodies overlap; an entity with noCollision touches nothing. */
	public boolean isColliding(Entity a, Entity b) {
		return !a.noCollision && !b.noCollision && overlaps(a, b);
	}

	private static boolean overlaps(Entity a, Entity b) {
		// Strict < so bodies whose edges only touch do not overlap.
		return Math.abs(a.getX() - b.getX()) < a.getHalfWidth() + b.getHalfWidth() && Math.abs(a.getY() - b.getY()) < a.getHalfHeight() + b.getHalfHeight();
	}

	@Override
	protected void update(float delta) {
		// A long frame would let fast entities pass through lands.
		delta = Math.min(delta, 1 / 30f);
		// n is fixed at the start; entities added during the loop wait for the next frame.
		Entity[] all = entities.begin();
		for (int i = 0, n = entities.size; i < n; i++) {
			Entity entity = all[i];
			// An entity removed this frame stays in the snapshot until end(), with no parent.
			if (entity.getParent() != world) continue;
			// At ratio 1 the region is the view grown by a whole view each side: 3072x1800 around
			// a 1024x600 view.
			float marginX = view.width * entity.edgeUpdateLimRatio, marginY = view.height * entity.edgeUpdateLimRatio;
			if (entity.getX() < view.x - marginX || entity.getX() > view.x + view.width + marginX
					|| entity.getY() < view.y - marginY || entity.getY() > view.y + view.height + marginY) {
				entity.onSkipUpdate();
			} else {
				entity.update(delta);
				move(entity, delta);
			}
		}
		entities.end();
		// The camera follows after moving so the draw shows the target's new place.
		follow();
	}

	/** Puts the view on the camera's target. */
	private void follow() {
		if (camTarget == null) return;
		// Kept inside the map; when the map is narrower than the view the max with 0 wins and the
		// view sits at 0.
		view.x = Math.max(0, Math.min(camTarget.getX() - view.width / 2, mapWidth - view.width));
		view.y = Math.max(0, Math.min(camTarget.getY() - view.height / 2, mapHeight - view.height));
		// The world moves opposite to the view; background and panels stay.
		world.setPosition(-view.x, -view.y);
	}

	private void move(Entity entity, float delta) {
		Vector2 v = entity.v;
		// Only x is capped; falls have no limit.
		v.x = Math.max(-entity.maxSpeedX, Math.min(v.x, entity.maxSpeedX));
		float oldX = entity.getX(), oldY = entity.getY();
		entity.moveBy(v.x * delta, v.y * delta);
		entity.rotateBy(entity.aSpeed * delta);
		boolean wasInAir = entity.inAir;
		// Set back each move; only standing on a top this frame keeps it false.
		entity.inAir = true;
		// These entities pass through lands and never stand.
		if (entity.noCollision || entity.noLandCollision) return;
		// Each overlapping land is resolved in list order, from where the last one left the
		// entity.
		for (Entity land : lands) {
			if (!overlaps(entity, land)) continue;
			float w = entity.getHalfWidth(), h = entity.getHalfHeight();
			// Came from above when the old bottom was at or over the top; 0.01 lets an entity
			// resting exactly on it count.
			if (oldY - h >= land.getTop() - 0.01f) {
				entity.setY(land.getTop() + h);
				// At restitution 0.5 a fall at -300 bounces up at 150 and flies; at -150 it would
				// give 75, below 100, and rest.
				v.y = -v.y * entity.restitution;
				// A bounce too weak to lift off ends in rest.
				if (v.y < 100) {
					v.y = 0;
					entity.inAir = false;
				}
				// Only on the frame it lands, not while it rests.
				if (wasInAir) entity.hitLand(land);
			} else if (oldY + h <= land.getBottom() + 0.01f) {
				// Hit from below: put under the land; an upward speed ends, a fall is kept.
				entity.setY(land.getBottom() - h);
				v.y = Math.min(0, v.y);
			} else {
				// From the side: pushed out on the side its centre was before the move.
				entity.setX(oldX < land.getX() ? land.getX() - land.getHalfWidth() - w : land.getX() + land.getHalfWidth() + w);
				v.x = -v.x * entity.restitution;
				entity.hitWall(land);
			}
		}
	}
}
