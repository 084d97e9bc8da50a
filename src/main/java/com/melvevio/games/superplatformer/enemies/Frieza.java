/*
 * Runs a flying boss enemy frame by frame. Each update bobs it up and down, walks it toward the
 * hero while the hero is out of range, and on a random timer makes attackHero pick a melee, ranged
 * or guard move. The chosen attack's values wait in fields until attackDelays runs out; then the
 * level spawns the attack, and afterAttack may schedule a warp to one of several fixed X positions
 * that also rerolls the preferred range. chState maps state codes to clip frame sequences, and
 * one-shot animations block unforced state changes until the clip listener reports their end.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Frieza extends Enemy {

    protected float speed = 400;

    /**
     * State codes for chState. Any code without a case there leaves the previous state unchanged.
     */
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
     * Starts at -1, which matches no state code, so the first chState call always switches and
     * starts an animation.
     */
    protected int state = -1;

    /**
     * Frame indices into the clip sheet. At 12 FPS each entry lasts about 83 ms, so a repeated
     * index holds that pose twice as long.
     */
    protected int[] walkFrames = new int[]{3,3};
    protected int[] meleeAttackFrames = new int[]{8,9,10,11};
    protected int[] meleeAttackFrames2 = new int[]{12,13,14,15};
    protected int[] meleeAttackFrames3 = new int[]{29,29,30,30};
    protected int[] rangeAttackFrames = new int[]{24,25,26,26};
    protected int[] attackedFrames = new int[]{5,5,6,6};
    protected int[] ideFrames = new int[]{0,0,1,1,2,2,1,0};
    protected int[] dieFrames = new int[]{5,6,7,7,7,7,23};

    protected int[] warpFrames = new int[]{22,22};
    protected int guardFrame=27;

    /**
     * These timers count down by delta in update, and a value above zero means the matching action
     * is pending or active.
     */
    private float waitTime;
    private float dashTime;
    private float warpDelays;
    private float dashDelays;
    private float attackDelays;
    /**
     * Moves between 0.2 and 1 in fly, where it sets when the bob turns around.
     */
    private float flyDelays=1F;

    /**
     * The enemy's position is copied here when an attack is chosen, so the attack spawns from that
     * point even if the enemy moves during attackDelays.
     */
    private float damageX;
    private float damageY;

    private int[] randomRange = {125,450};
    /**
     * Set true to wait for clip end
     */
    protected boolean waitingOnComplete;
    /**
     * Time delay before next auto attack
     */
    private float nextAttackTime = 0.25F;

    private float showHpTime;
    protected Clip clip;
    private boolean flyUp;

    /**
     * Create Frieza character
     */
    public Frieza() {
        super();
        fullHealth = 350;
        health = fullHealth;
        sp = 1;
        // floor(random * 2) gives index 0 or 1, so the starting range is 125 or 450 with equal
        // chance.
        range = randomRange[(int) Math.floor(Math.random()*randomRange.length)];
        def = 2;
        defRange = 2;

        exp = 10;

        // Vertical motion comes only from fly, so gravity and ground collision are turned off.
        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emFrieza"), 250, 250);
        setSize(50, 100);
        setClip(clip);

        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {

            public void onFrame(int num) {
            }

            // Fires when a non-looping clip ends. Clearing the flag lets unforced chState calls
            // take effect again.
            public void onComplete() {
                waitingOnComplete = false;

            }
        });
    }

    /**
     * Within 200 units the enemy uses melee 85% of the time and guards otherwise. Farther away it
     * uses one of two projectiles or guards. Damage is not dealt here; the values are stored for
     * update to send later.
     */
    public void attackHero(){

        if(checkRangeAttack(200)) {
            if((float) Math.random() * 100 >= 15) {
                damageSpeed = 500;
                damageTime = 0.25F;
                damageRadius = 30;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                // A roll of 60 or more (40%) gives MELEE_ATTACK, 30 to 60 (30%) gives
                // MELEE_ATTACK2, and below 30 (30%) gives the weaker MELEE_ATTACK3.
                float RandomSkill = ((float) Math.random() * 100);
                if (RandomSkill >= 60) {
                    damage = 15;
                    chState(MELEE_ATTACK, true);
                } else if (RandomSkill >= 30) {
                    damage = 15;
                    chState(MELEE_ATTACK2, true);
                } else {
                    damage = 10;
                    chState(MELEE_ATTACK3, true);
                }
                // update delivers the hit when this delay reaches zero. warp is skipped while the
                // delay is positive.
                attackDelays = 0.15F;
            }
            else {
                chState(GUARD);
                guardTime = 1.5F;
            }
        }
        else {
            // A roll of 40 or more (60%) fires the faster, smaller pink bullet, 10 to 40 (30%) the
            // slower, wider projectile, and below 10 a one-second guard.
            float RandomSkill = ((float) Math.random() * 100);
            if(RandomSkill >= 40) {
                damage = 20;
                damageSpeed = 500;
                damageTime = 5F;
                damageRadius = 40;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_bullet_pink";
                attackSound = "eatk_finger";
                chState(RANGE_ATTACK, true);
                attackDelays = 0.2F;
            }
            else if(RandomSkill >= 10) {
                damage = 25;
                damageSpeed = 400;
                damageTime = 5F;
                damageRadius = 70;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_metoer_pink";
                attackSound = "eatk_beam";
                chState(RANGE_ATTACK, true);
                attackDelays = 0.2F;
            }
            else  {
                chState(GUARD);
                guardTime = 1F;
            }
        }

    }

    /**
     * Only schedules a warp when no dash or warp is already pending. The chance is 25% within 200
     * units and 50% beyond that.
     */
    public void afterAttack() {

        if(dashDelays > 0 || warpDelays > 0) {

        }
        else if(checkRangeAttack(200)){
            if ((float) Math.random() * 100 <= 25) {
                warpDelays = 0.5F;
            }
        }
        else {
            if ((float) Math.random() * 100 <= 50) {
                warpDelays = 0.5F;
            }
        }
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * @param delta float
     */
    public void update(float delta) {
        // A dead enemy skips all behaviour, but super.update below still runs.
        if(!hasDied) {


            fly(delta);

            // Walking only starts when no stun, dash or warp is pending. Resetting nextAttackTime
            // to 0.25 makes the first attack come soon after the enemy reaches range.
            if (!checkRangeAttack()) {
                if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0) {
                    chState(WALK);
                    nextAttackTime = 0.25F;
                    if (isMoveRight){
                        setScaleX(-1);
                        setVX(speed);}
                    else {
                        setScaleX(1);
                        setVX(-speed);
                    }
                }
            } else {

                // Unforced, so an attack, hit or warp animation that is still playing is not cut
                // off by idle or guard.
                if (dashTime <= 0) {
                    if (isGuard()) {
                        chState(GUARD);
                    } else {
                        chState(IDE);
                    }
                }
            }

            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {
                    if (checkRangeAttack() && !isGuard() && attackDelays <= 0)
                        attackHero();

                    // Rearms at 0.5 to 1.5 s plus any pending attack delay. For example, right
                    // after a ranged attack sets attackDelays to 0.2, the next check comes 0.7 to
                    // 1.7 s later.
                    nextAttackTime = (float) (Math.random() * 1 + 0.5 + attackDelays);
                }
            }

            if (attackDelays > 0) {
                attackDelays -= delta;
                // The stored sound and attack values are handed to the level only now. afterAttack
                // then decides whether to warp away.
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
                    afterAttack();
                }
            }

            if (warpDelays > 0) {
                warpDelays -= delta;
                if (warpDelays <= 0) {
                    // After warping, the range is rerolled and the enemy turns toward the hero if
                    // the hero is within rangeX.
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }

            if (dashDelays > 0) {
                dashDelays -= delta;
                if (dashDelays <= 0) {
                    dashTime = 0.7F;
                }
            }

            // While dashing, the walk animation is forced every frame, and if the hero is within
            // 450 the enemy backs away at 1.75 times its speed. The range is rerolled when the
            // dash ends.
            if (dashTime > 0) {
                dashTime -= delta;
                chState(WALK, true);

                if (checkRangeAttack(450)) {
                    moveBack(1.75F);
                }

                if (dashTime <= 0) {
                    randomRange();
                }
            }

            // The health bar follows the enemy 60 units above its top until the timer runs out.
            if (showHpTime > 0) {
                showHpTime -= delta;
                level.enemysShowHp(getHealthRate(), getX(), getTop() + 60);
                if (showHpTime <= 0) {
                    level.enemysHideHp();
                }
            }


            if (guardTime > 0) {
                guardTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }
            if (waitTime > 0) {
                waitTime -= delta;
            }
        }
        // The base class update runs even after death.
        super.update(delta);
    }

    /**
     * Unless dieRemove returns true, the pending attack is cancelled first, because warp does
     * nothing while attackDelays is above zero.
     */
    public void onSkipUpdate(){
        if(!dieRemove()){
            attackDelays = 0;
            warp();
            randomRange();
            checkIfSeeHero();
        }
    }

    /**
     * @param hero Hero
     */
    public void attackedByHero(Hero hero, float damageMultiplier) {


        super.attackedByHero(hero, damageMultiplier);


        if(health > 0){
            waitTime = 0.25F;
        }
        else {
            die();
        }
    }

    /**
     * @param attack Attack
     */
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if(health > 0){
            waitTime = 0.75F;
            justAttackedTime = 0.1F;
            if(warpDelays <= 0)
                warpDelays = 2F;
            showHpTime = 3F;
            knockback(attack.getCashRange());
            if(!isGuard())
                chState(ATTACKED);
        }
        else {
            die();
        }
    }

    /**
     * @param bullet Bullet
     */
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if(health > 0){
            waitTime = 0.75F;
            justAttackedTime = 0.1F;
            if(warpDelays <= 0)
                warpDelays = 2F;
            showHpTime = 3F;
            knockback(bullet.getCashRange());
            if(!isGuard())
                chState(ATTACKED);
        }
        else {
            die();
        }
    }

    /**
     * Pushes against the facing direction, using the range value directly as horizontal speed.
     */
    public void knockback(int range){

        if(isMoveRight) {
            setVX(-range);
        }
        else {
            setVX(range);
        }
    }

    public void touchHero(Hero hero) {

    }

    /**
     * Turns toward the hero only when the horizontal gap is below rangeX. Otherwise the facing
     * stays as it was. A scaleX of -1 means facing right, as in the walk code.
     */
    public void checkIfSeeHero(){
        float distX = hero.getX() - getX();
        if(hero.getX() > getX() && distX < rangeX && distX > 0) {
            isMoveRight = true;
            setScaleX(-1);
        }
        else if(hero.getX() < getX() && distX > -rangeX && distX < 0) {
            isMoveRight = false;
            setScaleX(1);
        }

    }

    /**
     * Rises at 20 while flyDelays climbs from 0.2 to 1, then sinks at 20 while it falls back. Each
     * leg takes about 0.8 s, which makes a steady bob.
     */
    private void fly(float delta){
        if(flyUp){
            flyDelays += delta;
            setVY(20);
            if(flyDelays > 1F){
                flyDelays = 1F;
                flyUp = false;
            }
        }
        else {
            flyDelays -= delta;
            setVY(-20);
            if(flyDelays < 0.2F){
                flyDelays = 0.2F;
                flyUp = true;
            }
        }
    }

    /**
     * Moves against the facing direction and keeps the sprite facing the same way, so the enemy
     * backs off while still facing the hero.
     */
    private void moveBack(float Xspeed) {
        if(isMoveRight) {
            setScaleX(-1);
            setVX(-speed*Xspeed);
        }
        else {
            setScaleX(1);
            setVX(speed*Xspeed);
        }

    }

    /**
     * Skipped while an attack is pending. waitTime of 0.4 s blocks walking right after the warp.
     * One of two X positions is picked by a coin flip and by facing; the nearer pair also sets
     * range to 150. There is a 25% chance the next attack check comes 0.1 s later.
     */
    private void warp() {
        if(!(attackDelays > 0)) {
            chState(WARP, true);
            SuperPlatformer.media.playSound("eatk_warp");
            waitTime = 0.4F;
            if ((float) Math.random() * 100 >= 50) {
                if(isMoveRight)
                    setX(2050);
                else
                    setX(1150);
            }
            else {
                if(isMoveRight)
                    setX(1850);
                else
                    setX(1350);
                range = 150;
            }

            if ((float) Math.random() * 100 <= 25) {
                nextAttackTime = 0.1F;
            }

        }
    }

    /**
     * Uses the range field. For example, with range 125 a hero 100 units to the left gives -100,
     * which is in range.
     */
    private boolean checkRangeAttack(){
        float space = hero.getX() - getX();
        return (space <= range && space >= -range);

    }

    /**
     * The parameter hides the range field, so this checks against a fixed distance such as 200,
     * 400 or 450.
     */
    private boolean checkRangeAttack(int range){
        return (getRangeAttack() <= range && getRangeAttack() >= -range);

    }

    private float getRangeAttack(){
        return hero.getX() - getX();
    }

    /**
     * A coin flip picks 125 or 450, but if the hero is within 400 the range is forced to 125. So
     * the long-range setting only holds when the hero is already far away.
     */
    private void randomRange(){
        if((float) Math.random() * 100 >= 50) {
            range = 125;
        }
        else {
            range = 450;
        }
        if(checkRangeAttack(400)) {
            range = 125;
        }
    }

    /**
     * Forced so the death animation replaces any playing animation. The enemy is flung away from
     * its facing direction at 3000 horizontally and 750 upward.
     */
    protected void die() {
        super.die();
        chState(DIE, true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        if(isMoveRight)
            setVX(-3000);
        else
            setVX(3000);
        setVY(750);
        SuperPlatformer.media.playSound("enemy_die");
    }

    /**
     * The ratio of health to fullHealth is passed to the level's health bar.
     */
    private float getHealthRate() {
        return health / fullHealth;
    }


    /**
     * Change state. the new state will played if its different than old one
     *
     * @param newstate  int
     */
    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Change state. the new state will played if its different than old one (if Forced is false)
     *
     * @param newstate  int
     * @param forced boolean
     */
    protected void chState(int newstate, boolean forced) {

        // Asking for the current state does nothing, even when forced, so an animation is never
        // restarted. A forced change clears the lock left by an unfinished one-shot animation.
        if (state != newstate) {
            if (waitingOnComplete) {
                if (!forced) {
                    return;
                }
                // else if forced, overwrite the waiting state
                waitingOnComplete = false;
            }

            // Kept so an unknown code can restore the previous state in the default branch.
            int oldState = state;
            state = newstate;
            switch (state) {
                case IDE:
                    clip.playFrames(ideFrames, true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames, true);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    // One-shot states set the lock, and only the clip's onComplete clears it. DIE
                    // plays once but sets no lock.
                    waitingOnComplete = true;
                    break;
                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;
                case DIE:
                    clip.playFrames(dieFrames, false);
                    break;
                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case MELEE_ATTACK2:
                    clip.playFrames(meleeAttackFrames2, false);
                    waitingOnComplete = true;
                    break;
                case MELEE_ATTACK3:
                    clip.playFrames(meleeAttackFrames3, false);
                    waitingOnComplete = true;
                    break;
                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case WARP:
                    clip.playFrames(warpFrames, false);
                    waitingOnComplete = true;
                    break;
                default:
                    state = oldState;
                    break;
            }

        }


    }
}
