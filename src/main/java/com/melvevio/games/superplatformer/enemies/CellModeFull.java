/*
 * A flying enemy is driven each frame by update. It bobs up and down, walks while the hero is out
 * of range, and idles and attacks once the hero is in range. Countdown fields chain its behaviour:
 * attackHero picks an attack and stores its parameters, update releases it through the level when
 * attackDelays expires, bursts repeat for extra shots, and afterAttack may then schedule a warp to
 * fixed x positions that also re-rolls range. Every animation change goes through chState, which
 * blocks unforced changes until the clip's completion listener clears waitingOnComplete. Hits
 * lower health through the superclass, then stagger the enemy, schedule a warp or make it die.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class CellModeFull extends Enemy {

    /**
     * Horizontal walking speed. moveBack scales it for backing off, so 1.75f gives 875.
     */
    protected float speed = 500;
    /**
     * Starts at -1 so the first chState call always differs from the current state and plays a
     * clip.
     */
    protected int state = -1;

    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DIE = 5;

    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEE_ATTACK3 = 12;
    private static final int RANGE_ATTACK = 14;

    /**
     * Indices into the clip's frame grid. A repeated index holds that frame for an extra tick at
     * the clip's 12 FPS.
     */
    protected int[] walkFrames = new int[]{3,3};
    protected int[] meleeAttackFrames = new int[]{8,9,10,11};
    protected int[] meleeAttackFrames2 = new int[]{12,13,14,15};
    protected int[] meleeAttackFrames3 = new int[]{20,20,21,21};
    protected int[] rangeAttackFrames = new int[]{16,17,18,19};
    protected int[] attackedFrames = new int[]{5,5,6,6};

    protected int[] ideFrames = new int[]{0,0,1,1,2,2,1,0};
    protected int[] dieFrames = new int[]{5,6,7,7,7,7,23};
    protected int[] warpFrames = new int[]{22,22};

    protected int guardFrame = 0;

    /**
     * Oscillates between 0.2 and 1 in fly, and flyUp tells which way it is moving.
     */
    private float flyDelays = 1;
    private boolean flyUp;

    /**
     * While positive, the walk branch in update is skipped.
     */
    private float waitTime;
    private float dashTime;
    private float attackDelays;
    private float warpDelays;
    private float dashDelays;

    private Image auraHilite;
    protected Clip clip;
    /**
     * Captured when an attack is chosen, so the shot leaves from where the enemy stood then, not
     * where it is when released.
     */
    private float damageX;
    private float damageY;

    /**
     * Extra shots still to fire after the current ranged shot, spaced by multiDelays.
     */
    private int multiDamage;
    private float multiDelays;

    /**
     * Countdown to the next attack decision in update.
     */
    private float nextAttackTime = 0.25f;

    private float showHpTime;

    public CellModeFull() {

        fullHealth = 1500;
        health = 1500;
        sp = 1;

        range = 450;
        def = 4;
        defRange = 4;

        exp = 10;

        auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
        setImage(auraHilite);

        // Gravity and land collision are off, so vertical motion comes only from fly,
        // knockback-free VY settings and die.
        noGravity = true;
        noLandCollision = true;

        // The clip cuts 250x250 cells from the atlas region, while the actor's own size is 50x100.
        clip = new Clip(SuperPlatformer.atlas.findRegion("emCell"),250,250);
        setSize(50, 100);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases the lock set by chState for one-shot animations, so unforced state
                // changes work again.
                waitingOnComplete = false;
            }
        });
    }


    /**
     * Only stores the attack and starts its animation; update sends it when attackDelays runs out.
     * Within 200 units a melee move is rolled: a skill of 45 falls in [30,60) and picks
     * MELEE_ATTACK2 with 20 damage.
     */
    public void attackHero() {
        if (checkRangeAttack(200)){
            damageSpeed = 500;
            damageTime = 0.25f;
            damageRadius = 30;
            damageSpin = 0;
            damageGravity = true;
            damageX = getX();
            damageY = getY();
            attackImage = "";
            attackSound = "eatk_atk";

            float skill = (float)Math.random()*100;

            if (skill >= 60){
                damage = 20;
                chState(MELEE_ATTACK,true);
            }
            else if (skill >= 30){
                damage = 20;
                chState(MELEE_ATTACK2,true);
            }
            else {
                damage = 15;
                chState(MELEE_ATTACK3,true);
            }

            attackDelays = 0.15f;
        }
        else {
            if ((float)Math.random()*100 >= 40){
                damage = 20;
                damageSpeed = 550;
                damageTime = 5;
                damageRadius = 40;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_bullet_green";
                attackSound = "eatk_finger";
                // The int cast of [0,5) gives 0 to 4 extra shots, so a roll of 3 means four
                // bullets in total.
                multiDamage = (int)((float)Math.random()*5);
                multiDelays = 0.25f;

                chState(RANGE_ATTACK,true);
                attackDelays = 0.2f;
            }
            else {
                damage = 30;
                damageSpeed = 350;
                damageTime = 5;
                damageRadius = 70;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_metoer_green";
                attackSound = "eatk_beam";

                chState(RANGE_ATTACK,true);
                attackDelays = 0.2f;
            }
        }
    }

    /**
     * Does nothing if a dash or warp is already pending. Otherwise a 50% roll schedules a warp in
     * 0.5 seconds.
     */
    public void afterAttack() {

        if (dashDelays > 0 || warpDelays > 0) return;

        if (checkRangeAttack(200)){
            if ((float)Math.random()*100 <= 50){
                warpDelays = 0.5f;
            }
        }
        else {
            if ((float)Math.random()*100 <= 50){
                warpDelays = 0.5f;
            }
        }

    }

    /**
     * hero is read by the range checks and checkIfSeeHero, so it must be set before update runs.
     */
    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void update(float delta) {

        if (!hasDied) {

            fly(delta);

            if (checkRangeAttack() == false) {
                if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0) {

                    // Reset each frame while walking, so the attack countdown can only expire a
                    // quarter second after walking stops.
                    chState(WALK);
                    nextAttackTime = 0.25f;

                    if (isMoveRight) {
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }
                }

            }
            else {
                // Unforced, so an attack or stagger clip still playing is not cut off by idling.
                if (dashTime <= 0)  chState(IDE);
            }


            if (nextAttackTime > 0){
                nextAttackTime -= delta;
                if (nextAttackTime <= 0){

                    // Attacks only if still in range with no shot pending. The next wait is 0.5 to
                    // 2.5 seconds plus any pending delay: a random 0.35 with 0.15 pending gives
                    // 0.7+0.5+0.15 = 1.35.
                    if (checkRangeAttack() && attackDelays <= 0){
                        attackHero();
                    }

                    nextAttackTime = (float)(Math.random()*2 +0.5 + attackDelays);
                }
            }

            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    // Sends the parameters stored by attackHero to the level, which creates the
                    // actual hit or projectile.
                    level.enemysAttack(isMoveRight,damageX,damageY, attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,attackExpImage,damageSpin);

                    // A burst re-arms the delay for the next shot and pushes the next attack
                    // decision back 0.4 seconds. afterAttack runs only after the last shot.
                    if (multiDamage > 0){
                        chState(RANGE_ATTACK);
                        attackDelays = multiDelays;
                        nextAttackTime += 0.4f;
                        multiDamage--;
                    }
                    else afterAttack();
                }
            }

            if (warpDelays > 0) {
                warpDelays -= delta;
                if (warpDelays <= 0) {
                    warp();
                    // After teleporting, a fresh range and facing toward the hero are chosen for
                    // the new spot.
                    randomRange();
                    checkIfSeeHero();
                }

            }

            if (dashDelays > 0){
                dashDelays -= delta;
                // When the pre-dash delay ends, a 0.7-second dash begins.
                if (dashDelays <= 0){
                    dashTime = 0.7f;
                }
            }

            if (dashTime > 0) {
                dashTime -= delta;
                chState(WALK,true);
                // During a dash the walk clip is forced. Within 450 units the enemy backs away
                // from its facing direction at 1.75 times speed.
                if (checkRangeAttack(450)) moveBack(1.75f);
                if (dashTime <= 0) {
                    randomRange();
                }

            }

            if (showHpTime > 0){
                showHpTime -= delta;
                // Keeps the hp bar 60 units above the enemy's top while the timer runs, and hides
                // it when the timer expires.
                level.enemysShowHp(getHealthRate(),getX(),getTop()+60);
                if (showHpTime <= 0) level.enemysHideHp();
            }

            if (justAttackedTime > 0) justAttackedTime -= delta;
            if (waitTime > 0) waitTime -= delta;

            auraHilite.setColor(1, 1, 1, getAlpha(delta, 0.8f, 0.2f, 1));

        }

        // Runs after death too, so the superclass keeps moving the dead enemy with the velocities
        // set by die.
        super.update(delta);
    }

    @Override
    public void onSkipUpdate() {
        if (!dieRemove()) {
            // Cleared first because warp returns early while attackDelays is positive, and so the
            // burst does not resume afterwards.
            attackDelays = 0;
            multiDamage = 0;

            warp();
            randomRange();
            checkIfSeeHero();

        }
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);

        if (health > 0) {

            // A hero hit only pauses walking briefly. It does not stagger the enemy or trigger a
            // warp.
            waitTime = 0.25f;

        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {

            waitTime = 0.5f;
            justAttackedTime = 0.1f;

            // An already pending warp keeps its earlier timer.
            if (warpDelays <= 0) warpDelays = 1.25f;

            showHpTime = 3;

            knockback(attack.getCashRange());

            // Unforced, so a stagger does not interrupt an attack clip that is still locking
            // state.
            chState(ATTACKED);

        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {

            // Bullets pause the enemy longer and delay the reactive warp more than attacks do.
            waitTime = 0.75f;
            justAttackedTime = 0.1f;

            if (warpDelays <= 0) warpDelays = 2;

            showHpTime = 3;

            knockback(bullet.getCashRange());

            chState(ATTACKED);
        } else {
            die();
        }
    }

    /**
     * Pushes against the facing direction, with the hit's cash range used directly as the speed.
     */
    public void knockback(int range) {
        if (isMoveRight)
            setVX(-range);
        else
            setVX(range);
    }

    @Override
    public void touchHero(Hero hero) {

    }

    /**
     * Turns toward the hero only within rangeX on that side. At equal x neither branch runs and
     * the facing is kept.
     */
    public void checkIfSeeHero() {
        float distX = hero.getX() - getX();

        if (hero.getX() > getX() && distX < rangeX && distX > 0) {
            isMoveRight = true;
            setScaleX(-1);
        } else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
            isMoveRight = false;
            setScaleX(1);
        }
    }

    /**
     * Moves at 20 units per second in one direction until flyDelays crosses a bound. Starting at 1
     * and going down, it descends for 0.8 seconds, then rises for 0.8.
     */
    private void fly(float delta){
        if (flyUp){
            flyDelays += delta;
            setVY(20);
            if (flyDelays > 1){
                flyDelays = 1;
                flyUp = false;
            }
        }
        else {
            flyDelays -= delta;
            setVY(-20);
            if (flyDelays < 0.2f){
                flyDelays = 0.2f;
                flyUp = true;
            }
        }
    }

    private void moveBack(float xSpeed){
        if (isMoveRight) {
            setScaleX(-1);
            setVX(-speed * xSpeed);
        } else {
            setScaleX(1);
            setVX(speed * xSpeed);
        }
    }

    private void warp(){
        // Skipped while a shot is pending.
        if (attackDelays > 0) return;

        chState(WARP, true);
        SuperPlatformer.media.playSound("eatk_warp");

        waitTime = 0.4f;

        // Facing right lands at 2050 or 1850, facing left at 1150 or 1350. The second pair also
        // narrows range to 150.
        if ((float)Math.random()*100 >= 50){
            if (isMoveRight)this.setX(2050);
            else this.setX(1150);
        }
        else {
            if (isMoveRight)this.setX(1850);
            else this.setX(1350);
            range = 150;
        }

        // A 25% chance to attack almost immediately after arriving.
        if ((float)Math.random()*100 <= 25) nextAttackTime = 0.1f;
    }


    private boolean checkRangeAttack(){
        float space = hero.getX()-getX();
        return (space <= range && space >= -range);
    }

    /**
     * The parameter shadows the range field, so this overload ignores the enemy's current range.
     */
    private boolean checkRangeAttack(int range){
        return (this.getRangeAttack() <= range && this.getRangeAttack() >= -range);
    }

    private float getRangeAttack(){
        return hero.getX()-getX();
    }

    /**
     * Rolls 150 or 480 evenly, but a hero within 400 units always gives 150.
     */
    private void randomRange(){
        if ((float)Math.random()*100 >= 50) range = 150;
        else range = 480;

        if (checkRangeAttack(400)) range = 150;
    }

    @Override
    protected void die() {
        super.die();
        chState(DIE, true);
        level.enemysHideHp();
        level.enemysExplosion(this);

        // Flings the body opposite to its facing and upward.
        if (isMoveRight) {
            setVX(-3000);
        } else {
            setVX(3000);
        }

        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    private float getHealthRate(){
        return health/fullHealth;
    }

    /**
     * Set by one-shot clips other than DIE, so looping clips can be replaced freely.
     */
    protected boolean waitingOnComplete;
    protected void chState(int newstate) {
        chState(newstate,false);
    }
    protected void chState(int newstate, boolean forced) {
        // Same-state calls do nothing, so calling chState every frame does not restart a looping
        // clip.
        if (state != newstate) {
            if (waitingOnComplete) {
                // Unforced requests are dropped while locked. Forced ones break the lock and
                // proceed.
                if (!forced) return;
                waitingOnComplete = false;
            }
            int oldState = state;
            state = newstate;
            switch (state) {
                case IDE:
                    clip.playFrames(ideFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;
                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames,false);
                    waitingOnComplete = true;
                    break;
                case MELEE_ATTACK2:
                    clip.playFrames(meleeAttackFrames2,false);
                    waitingOnComplete = true;
                    break;
                case MELEE_ATTACK3:
                    clip.playFrames(meleeAttackFrames3,false);
                    waitingOnComplete = true;
                    break;
                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.playFrames(dieFrames,false);
                    break;
                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;
                case WARP:
                    clip.playFrames(warpFrames,false);
                    waitingOnComplete = true;
                    break;
                default:
                    // An unknown code such as 13 restores the previous state without touching the
                    // clip.
                    state = oldState;
            }
        }
    }

}
