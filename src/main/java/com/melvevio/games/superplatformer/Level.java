/*
 * Runs one level of the platformer. The constructor calls init() first, then builds the map,
 * floors, hero, panels, controls, pause panel and start tab. Each frame, update turns enemies and
 * pickups toward the hero, lets PlatformerGame move everything, and then resolves contacts: hero
 * attacks against enemies and their shots, enemy shots and enemy bodies against the hero, and
 * pickups the hero touches. Anything added through add() leaves the world when it fires a
 * MessageEvent. A dead enemy goes through enemysExplosion for score, exp, loot and the wave. The
 * hero's death moves the level to state 3, and one second later the bests are saved and ON_FAILED
 * is raised.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectSet;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.PlatformerGame;
import com.melvevio.games.superplatformer.enemies.Android18;
import com.melvevio.games.superplatformer.enemies.Android18ModeDash;
import com.melvevio.games.superplatformer.enemies.Android18ModeFull;
import com.melvevio.games.superplatformer.enemies.Android18ModeMelee;
import com.melvevio.games.superplatformer.enemies.Android18ModeRange;
import com.melvevio.games.superplatformer.enemies.Android20;
import com.melvevio.games.superplatformer.enemies.Android20ModeDash;
import com.melvevio.games.superplatformer.enemies.Android20ModeFull;
import com.melvevio.games.superplatformer.enemies.Android20ModeMelee;
import com.melvevio.games.superplatformer.enemies.Android20ModeRange;
import com.melvevio.games.superplatformer.enemies.Broly;
import com.melvevio.games.superplatformer.enemies.BrolyModeFull;
import com.melvevio.games.superplatformer.enemies.BrolyModeSS;
import com.melvevio.games.superplatformer.enemies.Cell;
import com.melvevio.games.superplatformer.enemies.CellModeFull;
import com.melvevio.games.superplatformer.enemies.CellModeSS;
import com.melvevio.games.superplatformer.enemies.Cooler;
import com.melvevio.games.superplatformer.enemies.CoolerModeFull;
import com.melvevio.games.superplatformer.enemies.Dodo;
import com.melvevio.games.superplatformer.enemies.DodoMulti;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Frieza;
import com.melvevio.games.superplatformer.enemies.FriezaModeFull;
import com.melvevio.games.superplatformer.enemies.FriezaModePowerUp;
import com.melvevio.games.superplatformer.enemies.Ginyu;
import com.melvevio.games.superplatformer.enemies.GinyuModeDash;
import com.melvevio.games.superplatformer.enemies.GinyuModePowerUp;
import com.melvevio.games.superplatformer.enemies.Vegeta;
import com.melvevio.games.superplatformer.enemies.VegetaModeSS;
import com.melvevio.games.superplatformer.enemies.Zarb;
import com.melvevio.games.superplatformer.enemies.ZarbMulti;
import com.melvevio.games.superplatformer.enemies.ZarbWarp;
import com.melvevio.games.superplatformer.panel.ComboCounter;
import com.melvevio.games.superplatformer.panel.DragonBallCounter;
import com.melvevio.games.superplatformer.panel.MeatCounter;
import com.melvevio.games.superplatformer.panel.WaveCounter;

/**
 * A level: the hero in the platformer world against the enemies of the waves, their shots, the
 * pickups they drop, with the panels and controls on top. state is 0 until the player taps the
 * start tab, 1 while playing, 2 while paused and 3 once the hero has fallen.
 */
public class Level extends PlatformerGame {

	/**
	 * Codes handed to the owner's Callback through call(); ON_HERO_HIT is only raised while
	 * vibration is on.
	 */
	public static final int ON_FAILED = 1, ON_QUIT = 2, ON_PAUSE = 3, ON_RESUME = 4, ON_HERO_HIT = 5;
	/**
	 * Index 0 is a filler so that the skill id 1 to 4 indexes the table directly.
	 */
	private static final int[] SKILL_SP = {0, 10, 15, 20, 25};

	public final int levelId;
	/**
	 * wave is shown by waveCounter and saved by updateWave and on failure; score adds up each
	 * killed enemy's score.
	 */
	public int state, wave, enemieWaveClear, enemiesNum, enemieWaveKill, score;
	/** Seconds to the next spawn; 0 while no spawn is due. */
	public float enemiesDelays = 2;
	/**
	 * init() must set levelBg and tmxFile, because the constructor hands them to setBackground and
	 * loadMap right after init().
	 */
	protected Image levelBg;
	protected String tmxFile;
	protected String[] levelMusic = {"music1", "music2", "music3", "music4"};

	/**
	 * Built before the constructor body runs, so its stats come from the saved data as it stands
	 * when the level is created.
	 */
	public final Hero hero = new Hero();
	private int combo;
	/**
	 * Timers in seconds, lowered each playing frame; a timer above zero means its effect is on.
	 * They may go below zero, so every check compares against zero, never tests equality.
	 */
	private float comboTime, attackTime, damageTime, breserkTime, guardTime;
	private boolean left, right, bossDown;
	/**
	 * The ultimate attack in flight; when it leaves the world, remover puts a landing attack in
	 * its place.
	 */
	private Attack unti;
	private Enemy lastKilled;
	/**
	 * Shots that already won a dodge roll; they cannot hurt the hero again while they overlap him,
	 * so one shot is not rolled again every frame.
	 */
	private final ObjectSet<EnemyAttack> dodged = new ObjectSet<EnemyAttack>();
	private final WaveCounter waveCounter = new WaveCounter();
	private final DragonBallCounter dragonBalls = new DragonBallCounter();
	private final MeatCounter potions = new MeatCounter();
	private final ComboCounter comboCounter = new ComboCounter();
	private final EnemyHealthBar hpBar = new EnemyHealthBar(), spBar = new EnemyHealthBar(), enemyBar = new EnemyHealthBar(), bossBar = new EnemyHealthBar();
	private final StartTab startTab = new StartTab();
	private final Group pausePanel = new Group();

	/** Takes each thing that leaves the world on its message: shots, attacks, explosions, effects and dead enemies. */
	private final MessageListener remover = new MessageListener() {
		@Override
		protected void receivedMessage(int message, Actor actor) {
			Entity entity = (Entity) actor;
			// An entity can fire more than once; after the first message it has no parent, so
			// later messages add no second explosion.
			if (entity.getParent() == null) return;
			removeEntity(entity);
			// 1 is REMOVE for attacks and shots, the message that plays an explosion.
			if (message == Attack.REMOVE && entity instanceof Attack) explode(entity, 0);
			// An enemy shot removed with its REMOVE message leaves an explosion of its own style
			// where it was.
			if (message == EnemyAttack.REMOVE && entity instanceof EnemyAttack) {
				EnemyAttackExp exp = new EnemyAttackExp();
				exp.setStyle(((EnemyAttack) entity).getExpStyle());
				exp.setPosition(entity.getX(), entity.getY());
				exp.start();
				add(exp);
			}
			// Shots leave the dodged set when they leave the world, so the set only holds live
			// shots.
			if (entity instanceof EnemyAttack) dodged.remove((EnemyAttack) entity);
			if (entity == unti) {
				Attack landing = new Attack();
				landing.onUnti2();
				landing.setEffect(13);
				// The landing attack goes down at the ultimate's last x but at the hero's height;
				// clearing unti afterwards stops a later message from spawning a second one.
				landing.setPosition(unti.getX(), hero.getY());
				addAttack(landing);
				unti = null;
			}
		}
	};

	public Level(int id) {
		levelId = id;
		// Must come first: setBackground, loadMap and waveCounter.setWave read what init() sets.
		init();
		setBackground(levelBg);
		loadMap(tmxFile);
		for (Entity land : getLands()) {
			// Skips the two walls loadMap adds outside the map, whose centres lie at -500 and
			// mapWidth + 500, so only the map's own lands get a visible floor, placed on the
			// land's centre.
			if (land.getX() < 0 || land.getX() > getMapWidth()) continue;
			Floor floor = new Floor(land.getWidth(), land.getHeight(), "floor");
			floor.setPosition(land.getX(), land.getY());
			addEntity(floor);
		}
		// The hero is added after the floors so he is drawn in front of them; the camera target is
		// set after his position so the first view is already on him.
		hero.setPosition(heroStart.x, heroStart.y);
		addEntity(hero);
		setCamTarget(hero);

		hpBar.setScale(2);
		hpBar.setPosition(20, getHeight() - 40);
		spBar.setScale(2);
		spBar.setPosition(20, getHeight() - 75);
		waveCounter.setWave(wave);
		waveCounter.setPosition((getWidth() - waveCounter.getWidth()) / 2, getHeight() - waveCounter.getHeight() - 10);
		bossBar.setScale(4, 2);
		// With an x scale of 4 the bar is drawn 4 widths wide, so starting 2 widths left of the
		// middle centres it.
		bossBar.setPosition(getWidth() / 2 - 2 * bossBar.getWidth(), waveCounter.getY() - 40);
		bossBar.setVisible(false);
		enemyBar.setVisible(false);
		dragonBalls.setDB(SuperPlatformer.data.getDragonBall());
		dragonBalls.setPosition(getWidth() - dragonBalls.getWidth() - 20, getHeight() - dragonBalls.getHeight() - 20);
		comboCounter.setPosition(getWidth() - comboCounter.getWidth() - 40, getHeight() / 2 + 60);
		comboCounter.setVisible(false);
		// Panels are drawn in the order they are added, later ones on top.
		for (Actor panel : new Actor[] {hpBar, spBar, waveCounter, bossBar, enemyBar, dragonBalls, comboCounter}) addPanel(panel);

		// The on-screen buttons feed keyDown and keyUp, so touch and keyboard go through the same
		// handling.
		button("btn_left", 20, 10, Keys.LEFT);
		button("btn_right", 140, 10, Keys.RIGHT);
		button("btn_potion", 20, 120, Keys.Q);
		button("btn_ball", 120, 120, Keys.E);
		button("btn_jump", 784, 10, Keys.UP);
		button("btn_attack", 904, 10, Keys.Z);
		button("btn_sRange", 604, 130, Keys.NUM_1);
		button("btn_sMulti", 709, 130, Keys.NUM_2);
		button("btn_sBuff", 814, 130, Keys.NUM_3);
		button("btn_sUnti", 919, 130, Keys.NUM_4);
		button("btn_pause", getWidth() - 90, getHeight() - 120, Keys.ESCAPE);
		potions.setCount(SuperPlatformer.data.getPotion());
		potions.setPosition(55, 185);
		// Not touchable, so touches on the counter reach the actors below it.
		potions.setTouchable(Touchable.disabled);
		addPanel(potions);

		Image pauseBg = new Image(SuperPlatformer.atlas.findRegion("dialog_uUpgrade"));
		pausePanel.addActor(pauseBg);
		pausePanel.setSize(pauseBg.getWidth(), pauseBg.getHeight());
		pausePanel.setPosition((getWidth() - pausePanel.getWidth()) / 2, (getHeight() - pausePanel.getHeight()) / 2);
		Image resume = new Image(SuperPlatformer.atlas.findRegion("btn_pResume")), home = new Image(SuperPlatformer.atlas.findRegion("btn_pHome"));
		resume.setPosition(pausePanel.getWidth() / 2 - resume.getWidth() - 10, 40);
		home.setPosition(pausePanel.getWidth() / 2 + 10, 40);
		resume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				// Resume goes through the ESCAPE toggle, so state, pause panel and callback change
				// in one place.
				Level.this.keyDown(Keys.ESCAPE);
			}
		});
		home.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				call(ON_QUIT);
			}
		});
		pausePanel.addActor(resume);
		pausePanel.addActor(home);
		pausePanel.setVisible(false);
		addPanel(pausePanel);

		// Added last and as large as the screen, the start tab lies on top of everything; the
		// first tap anywhere removes it and starts play.
		startTab.setSize(getWidth(), getHeight());
		startTab.addIcon();
		startTab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				startTab.remove();
				state = 1;
			}
		});
		addPanel(startTab);
	}

	/** Sets wave, levelBg and tmxFile and starts the music; the constructor calls it first. */
	protected void init() {
	}

	/** An on-screen control that acts as the key while it is held. */
	private void button(String region, float x, float y, final int keycode) {
		Image button = new Image(SuperPlatformer.atlas.findRegion(region));
		button.setPosition(x, y);
		button.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int mouse) {
				Level.this.keyDown(keycode);
				// Returning true claims the touch, which is what lets this listener receive
				// touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int mouse) {
				Level.this.keyUp(keycode);
			}
		});
		addPanel(button);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			// The toggle only works in states 1 and 2; in states 0 and 3 the key is still used up
			// but nothing changes.
			if (state == 1 || state == 2) {
				state = state == 1 ? 2 : 1;
				pausePanel.setVisible(state == 2);
				call(state == 2 ? ON_PAUSE : ON_RESUME);
			}
			return true;
		}
		// Every other key only acts while playing; otherwise, and for keys not listed, the Stage
		// handles it.
		if (state != 1) return super.keyDown(keycode);
		if (keycode == Keys.LEFT) left = true;
		else if (keycode == Keys.RIGHT) right = true;
		else if (keycode == Keys.UP || keycode == Keys.SPACE) hero.jump();
		else if (keycode == Keys.Z) attack();
		else if (keycode >= Keys.NUM_1 && keycode <= Keys.NUM_4) skill(keycode - Keys.NUM_0);
		else if (keycode == Keys.Q) usePotion();
		else if (keycode == Keys.E) powerBall();
		else return super.keyDown(keycode);
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Direction flags are cleared in any state, so a key released during pause or before the
		// start does not leave the hero running.
		if (keycode == Keys.LEFT) left = false;
		else if (keycode == Keys.RIGHT) right = false;
		return super.keyUp(keycode);
	}

	private void attack() {
		// Berserk ignores the cooldown, but the cooldown is still restarted; for example agi 5
		// gives an attackDelay of 0.65 - 0.025 = 0.625 s.
		if (breserkTime <= 0 && attackTime > 0) return;
		attackTime = hero.attackDelay;
		Attack attack = new Attack();
		if (breserkTime > 0) {
			attack.onBreserk();
			attack.setEffect(0);
		} else {
			attack.onAttack();
			attack.setEffect(1);
		}
		// hero.critical is 5 + agi, so with agi 5 about 10 of every 100 attacks deal critical
		// damage.
		if (Math.random() * 100 < hero.critical) attack.criticalDamage(1.5f);
		launch(attack, 60);
		hero.attack();
	}

	/** Skills 1 to 4 cost 10, 15, 20 and 25 SP. */
	private void skill(int id) {
		// Without enough SP nothing happens and no SP is spent.
		if (hero.sp < SKILL_SP[id]) return;
		hero.sp -= SKILL_SP[id];
		hero.attack();
		Attack attack = new Attack();
		if (id == 1) {
			attack.onRange();
			attack.setEffect(8);
			launch(attack, 100);
			effect(1, 1);
		} else if (id == 2) {
			attack.onMulti();
			attack.setEffect(10);
			launch(attack, 0);
			// The multi attack is placed on the hero and then stopped, so it stays where it
			// started.
			attack.setV(0, 0);
			effect(2, 0.5f);
		} else if (id == 3) {
			// The buff lasts 5 seconds plus the skill level, 6 s at the default level 1; it is set
			// before addAttack, so this attack is doubled as well.
			damageTime = 5 + SuperPlatformer.data.getHeroSkill(3);
			attack.onSpecial();
			attack.setEffect(9);
			launch(attack, 100);
			effect(3, 1);
		} else {
			attack.onUnti();
			attack.setEffect(12);
			attack.setPosition(hero.getX(), hero.getY());
			// Unlike the other skills it starts on the hero rather than ahead of him, and it is
			// kept in unti for the landing attack.
			attack.launchUnti(hero.facingRight, 750);
			unti = attack;
			addAttack(attack);
		}
	}

	/** A beam of AttackEffect in front of the hero for the given seconds. */
	private void effect(int effect, float time) {
		AttackEffect beam = new AttackEffect();
		beam.setEffect(effect);
		beam.setTime(time);
		beam.setScaleX(hero.facingRight ? 1 : -1);
		// The beam's centre sits 500 units ahead of the hero, mirrored when he faces left.
		beam.setPosition(hero.getX() + (hero.facingRight ? 500 : -500), hero.getY());
		add(beam);
	}

	private void usePotion() {
		int stock = SuperPlatformer.data.getPotion();
		if (stock <= 0) return;
		SuperPlatformer.data.setPotion(stock - 1);
		potions.setCount(stock - 1);
		// A potion heals 25 hp, never above fullHp.
		hero.hp = Math.min(hero.fullHp, hero.hp + 25);
	}

	private void powerBall() {
		int stock = SuperPlatformer.data.getBullet();
		if (stock <= 0) return;
		// The stock is lowered and saved before the ball is made.
		SuperPlatformer.data.setBullet(stock - 1);
		launch(new Bullet(), 60);
		hero.attack();
	}

	/** Adds the hero's attack the given distance in front of him, moving forward. */
	private void launch(Attack attack, float ahead) {
		attack.setPosition(hero.getX() + (hero.facingRight ? ahead : -ahead), hero.getY());
		attack.launch(hero.facingRight);
		addAttack(attack);
	}

	private void addAttack(Attack attack) {
		// The doubling is fixed when the attack is made, so it keeps the double damage after the
		// buff runs out.
		if (damageTime > 0) attack.doubleDamage();
		add(attack);
	}

	/** Adds the entity to the world until it fires its message. */
	private void add(Entity entity) {
		// The remover listener lets the entity take itself out of the world by firing a message.
		entity.addListener(remover);
		addEntity(entity);
	}

	/** An explosion of AttackExp: 0 random, 1 critical, 2 death. */
	private void explode(Entity at, int kind) {
		AttackExp exp = new AttackExp();
		if (kind == 1) exp.effectCritical();
		else if (kind == 2) exp.effectDie();
		else exp.effectRandom();
		exp.setPosition(at.getX(), at.getY());
		exp.start();
		add(exp);
	}

	/**
	 * Makes an enemy of the name at the edge of the view: a name ending in L or R at that edge, any
	 * other at either; a name with no enemy makes none.
	 */
	protected void createEnemies(String name) {
		// The suffix test is case-sensitive, so lowercase names such as "cooler" count as having
		// no side; for example, "zarbL" makes a zarb from the left and "zarb" picks a side at
		// random.
		boolean fromLeft = name.endsWith("L") || !name.endsWith("R") && Math.random() < 0.5;
		String kind = name.endsWith("L") || name.endsWith("R") ? name.substring(0, name.length() - 1) : name;
		Enemy enemy = switch (kind) {
			case "ginyu" -> new Ginyu();
			case "ginyumodedash" -> new GinyuModeDash();
			case "ginyumodepowerup" -> new GinyuModePowerUp();
			case "dodo" -> new Dodo();
			case "dodomulti" -> new DodoMulti();
			case "zarb" -> new Zarb();
			case "zarbmulti" -> new ZarbMulti();
			case "zarbwarp" -> new ZarbWarp();
			case "android18" -> new Android18();
			case "android18modefull" -> new Android18ModeFull();
			case "android18modedash" -> new Android18ModeDash();
			case "android18moderange" -> new Android18ModeRange();
			case "android18modemelee" -> new Android18ModeMelee();
			case "android20" -> new Android20();
			case "android20modefull" -> new Android20ModeFull();
			case "android20modedash" -> new Android20ModeDash();
			case "android20moderange" -> new Android20ModeRange();
			case "android20modemelee" -> new Android20ModeMelee();
			case "broly" -> new Broly();
			case "brolymodefull" -> new BrolyModeFull();
			case "brolymodess" -> new BrolyModeSS();
			case "cooler" -> new Cooler();
			case "coolermodefull" -> new CoolerModeFull();
			case "frieza" -> new Frieza();
			case "friezamodefull" -> new FriezaModeFull();
			case "friezamodepowerup" -> new FriezaModePowerUp();
			case "cell" -> new Cell();
			case "cellmodefull" -> new CellModeFull();
			case "cellmodess" -> new CellModeSS();
			case "vegeta" -> new Vegeta();
			case "vegetamodess" -> new VegetaModeSS();
			default -> null;
		};
		if (enemy == null) return;
		enemy.setHero(hero);
		enemy.setLevel(this);
		// The enemy starts 100 units outside the view, clamped to stay 50 inside the map and
		// always at height 370; with view.x at 0 a left spawn at -100 becomes 50.
		float x = fromLeft ? getView().x - 100 : getView().x + getView().width + 100;
		enemy.setPosition(Math.max(50, Math.min(x, getMapWidth() - 50)), 370);
		add(enemy);
	}

	@Override
	protected void update(float delta) {
		// While waiting or paused nothing moves at all; in state 3 the world still moves so the
		// hero can fall, but contacts are not resolved.
		if (state == 0 || state == 2) return;
		if (state == 1) {
			// Enemies and pickups turn toward the hero before this frame's movement.
			for (Entity entity : getEntities()) see(entity);
			hero.run((right ? 1 : 0) - (left ? 1 : 0));
		}
		super.update(delta);
		if (state != 1) return;

		// begin and end iterate over a snapshot, so entities taken out during the loop do not
		// upset it.
		Entity[] all = getEntities().begin();
		for (int i = 0, n = getEntities().size; i < n; i++) {
			Entity entity = all[i];
			// Skips entities already taken out earlier in this frame.
			if (entity.getParent() == null) continue;
			if (entity instanceof Attack) hitEnemies((Attack) entity);
			else if (entity instanceof EnemyAttack && isColliding(entity, hero) && !dodged.contains((EnemyAttack) entity)) shotHero((EnemyAttack) entity);
			else if (entity instanceof Enemy && isColliding(entity, hero)) ((Enemy) entity).touchHero(hero);
			else if (isColliding(entity, hero)) take(entity);
		}
		getEntities().end();

		attackTime -= delta;
		damageTime -= delta;
		breserkTime -= delta;
		guardTime -= delta;
		comboTime -= delta;
		// The combo falls to 0 after 2 seconds without a hit and is only shown from 2 hits up.
		if (comboTime <= 0) combo = 0;
		comboCounter.setVisible(combo >= 2);
		comboCounter.setCombo(combo);
		hero.breserkAura.setVisible(breserkTime > 0);
		hero.damageAura.setVisible(damageTime > 0);
		hero.guardAura.setVisible(guardTime > 0);
		hpBar.setValue(hero.hp / hero.fullHp);
		spBar.setValue(hero.sp / hero.fullSp);
		// Checked after all contacts; heroDie sets state 3, so it runs once.
		if (hero.hp <= 0) heroDie();
	}

	/** Turns each enemy and pickup toward the hero. */
	private void see(Entity entity) {
		if (entity instanceof Enemy) ((Enemy) entity).checkIfSeeHero();
		else if (entity instanceof PotionStock) ((PotionStock) entity).checkIfSeeHero(hero);
		else if (entity instanceof Potion) ((Potion) entity).checkIfSeeHero(hero);
		else if (entity instanceof DragonBall) ((DragonBall) entity).checkIfSeeHero(hero);
		else if (entity instanceof BuffBreserk) ((BuffBreserk) entity).checkIfSeeHero(hero);
		else if (entity instanceof BuffDamage) ((BuffDamage) entity).checkIfSeeHero(hero);
		else if (entity instanceof BuffGuard) ((BuffGuard) entity).checkIfSeeHero(hero);
	}

	/** The attack hurts each enemy it touches that is not immune and wears down enemy shots. */
	private void hitEnemies(Attack attack) {
		Entity[] all = getEntities().begin();
		for (int i = 0, n = getEntities().size; i < n; i++) {
			Entity entity = all[i];
			if (entity.getParent() == null || !isColliding(attack, entity)) continue;
			// Enemy shots only lose damage; since they are not enemies, the loop goes on to the
			// next entity.
			if (entity instanceof EnemyAttack) ((EnemyAttack) entity).hitDamage(attack.getDamage());
			if (!(entity instanceof Enemy) || ((Enemy) entity).isImmune()) continue;
			explode(entity, attack.isCriticalAttack() ? 1 : 0);
			// The cast picks the overload that takes a Bullet.
			if (attack instanceof Bullet) ((Enemy) entity).attackedBy((Bullet) attack);
			else ((Enemy) entity).attackedBy(attack);
			combo++;
			comboTime = 2;
			// A single-target attack stops at the first enemy it hurts and takes itself out of the
			// world without an explosion.
			if (!attack.isMultiAttack()) {
				attack.fire(new MessageEvent(Attack.REMOVE_NO_EXP));
				break;
			}
		}
		getEntities().end();
	}

	/** A shot that touches the hero is dodged by the flee roll, or hurts him unless he guards. */
	private void shotHero(EnemyAttack shot) {
		// hero.flee equals agi, so agi 5 dodges about 5 shots in 100.
		if (Math.random() * 100 < hero.flee) {
			dodged.add(shot);
			return;
		}
		// Guarding only blocks the hp loss; the hit animation and the shot's own reaction still
		// happen.
		if (guardTime <= 0) hero.hp -= shot.getDamage();
		hero.hit();
		shot.hitHero();
		if (SuperPlatformer.data.isVibrateON()) call(ON_HERO_HIT);
	}

	/** The hero takes the pickup he touches. */
	private void take(Entity pickup) {
		GameData data = SuperPlatformer.data;
		if (pickup instanceof Coin) {
			data.setMoney(data.getMoney() + ((Coin) pickup).getAmount());
			SuperPlatformer.media.playSound("coin");
		} else if (pickup instanceof BulletStock) {
			// Stocks are capped at 50 balls, 8 potions and 3 dragon balls. Coin and BulletStock
			// are tested before PotionStock because they extend it.
			data.setBullet(Math.min(50, data.getBullet() + ((BulletStock) pickup).getAmount()));
		} else if (pickup instanceof PotionStock) {
			data.setPotion(Math.min(8, data.getPotion() + ((PotionStock) pickup).getAmount()));
			potions.setCount(data.getPotion());
		} else if (pickup instanceof Potion) {
			Potion potion = (Potion) pickup;
			if (potion.energyMode()) hero.sp = Math.min(hero.fullSp, hero.sp + potion.getHeal());
			else hero.hp = Math.min(hero.fullHp, hero.hp + potion.getHeal());
		} else if (pickup instanceof DragonBall) {
			data.setDragonBall(Math.min(3, data.getDragonBall() + 1));
			dragonBalls.setDB(data.getDragonBall());
		} else if (pickup instanceof BuffBreserk) {
			breserkTime = 10;
		} else if (pickup instanceof BuffDamage) {
			damageTime = 10;
		} else if (pickup instanceof BuffGuard) {
			guardTime = 10;
		} else {
			// Anything else the hero touches, such as floors or explosions, stays in the world.
			return;
		}
		removeEntity(pickup);
	}

	/** The hero falls; a saved dragon ball keeps the saved wave for the next start. */
	private void heroDie() {
		state = 3;
		hero.die();
		Entity[] all = getEntities().begin();
		for (int i = 0, n = getEntities().size; i < n; i++) {
			// Each enemy is told the hero is beaten.
			if (all[i] instanceof Enemy) ((Enemy) all[i]).heroBeat();
		}
		getEntities().end();
		int stock = SuperPlatformer.data.getDragonBall();
		// Each death uses up one saved dragon ball if there is any.
		if (stock > 0) SuperPlatformer.data.setDragonBall(stock - 1);
		// The one-second delay lets the fall play before the level reports failure.
		delayCall("level_failed", 1);
	}

	/** The run ends: the score and the wave are saved where they beat the best. */
	@Override
	protected void onDelayCall(String name) {
		if (!name.equals("level_failed")) return;
		GameData data = SuperPlatformer.data;
		// Only higher values overwrite the saved bests.
		if (score > data.getScore(levelId)) data.setScore(levelId, score);
		if (wave > data.getWave()) data.setWave(wave);
		call(ON_FAILED);
	}

	/** An enemy died: its score, exp and SP go to the run, it drops its loot and the wave counts it. */
	public void enemysExplosion(Enemy enemy) {
		// Most enemies run die() twice on the killing blow, in Enemy.attackedBy and in their own;
		// the kill counts once.
		if (enemy == lastKilled) return;
		// Remembers only the latest kill, so the guard above only catches a repeat of the same
		// enemy.
		lastKilled = enemy;
		explode(enemy, 2);
		score += enemy.getScore();
		addExp(enemy.getExp());
		hero.sp = Math.min(hero.fullSp, hero.sp + enemy.getSp());
		enemy.drop();
		// Bosses hide their bar just before they explode.
		if (bossDown) {
			bossDown = false;
			heroKillBoss();
		} else {
			updateWave();
		}
	}

	/** Each hero level takes 100 times its number in exp and gives three stat points. */
	private void addExp(int exp) {
		GameData data = SuperPlatformer.data;
		int total = data.getHeroExp() + exp, level = data.getHeroLv();
		// For example, at level 1 with 50 exp, gaining 180 makes 230; 100 is taken for level 2,
		// and 130 stays because level 2 needs 200, so one level and 3 points are gained.
		while (total >= 100 * level) {
			total -= 100 * level;
			level++;
			data.setHeroStat("point", data.getHeroStat("point") + 3);
		}
		data.setHeroLv(level);
		data.setHeroExp(total);
	}

	/** Shows the new wave and saves it as the progress and, where it is, the best wave. */
	protected void updateWave() {
		waveCounter.setWave(wave);
		// The progress is saved on every kill, not only when the wave number changes.
		SuperPlatformer.data.setWaveProgress(wave);
		if (wave > SuperPlatformer.data.getWave()) SuperPlatformer.data.setWave(wave);
	}

	public void heroKillBoss() {
		bossBar.setVisible(false);
	}

	public void enemysAttack(boolean toRight, float x, float y, String image, float damage, float heal, float speed, float radius, float time,
			boolean noGravity, int expStyle, float spin) {
		EnemyAttack shot = new EnemyAttack();
		shot.setImageAttack(image);
		// setAttack takes heal before damage, the reverse of this method's parameters.
		shot.setAttack(heal, damage, speed, radius, noGravity, expStyle, spin, time);
		shot.setPosition(x, y);
		shot.launch(toRight);
		add(shot);
	}

	/** Shows the enemy bar at a point of the world. */
	public void enemysShowHp(float rate, float x, float y) {
		enemyBar.setValue(rate);
		// Subtracting the view's origin turns the world point into screen coordinates, because the
		// panels do not move with the camera; the bar is centred on the x.
		enemyBar.setPosition(x - getView().x - enemyBar.getWidth() / 2, y - getView().y);
		enemyBar.setVisible(true);
	}

	public void enemysHideHp() {
		enemyBar.setVisible(false);
	}

	public void bossShowHp(float rate) {
		bossBar.setValue(rate);
		bossBar.setVisible(true);
	}

	public void bossHideHp() {
		bossBar.setVisible(false);
		// Marks the next enemysExplosion as the boss's, which then calls heroKillBoss instead of
		// updateWave.
		bossDown = true;
	}
}
