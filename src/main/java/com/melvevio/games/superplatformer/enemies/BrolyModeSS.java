/*
 * A flying boss enemy whose behaviour is driven by countdown timers that update decrements every
 * frame. It bobs up and down, walks in its facing direction when the hero is out of range and
 * idles when in range. At random intervals it picks a melee or ranged attack and releases it
 * through level.enemysAttack after a short wind-up, and it sometimes warps to fixed x positions.
 * Attack parameters are stored in fields by attackHero and read back when the wind-up ends.
 * Animation changes go through chState, whose waitingOnComplete lock is cleared by the clip's
 * onComplete listener.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class BrolyModeSS extends Enemy {

    /**
     * State codes handled by chState; each selects a frame sequence, and any other code leaves the
     * state unchanged.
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
    protected float speed = 550;
    /**
     * -1 matches no state code, so the first chState call always plays its frames.
     */
    protected int state = -1;
    protected int[] walkFrames = {3,3};
    protected int[] meleeAttackFrames = {8,9,10,11};
    protected int[] meleeAttackFrames2 = {12,13,14,15};
    protected int[] meleeAttackFrames3 = {19,20,21,21};
    protected int[] rangeAttackFrames = {16,17,18,18,18};
    protected int[] attackedFrames = {5,5,6,6};
    protected int[] ideFrames = {0,0,1,1,2,2,1,0};
    protected int[] dieFrames = {5,6,7,7,7,7,23};
    protected int[] warpFrames = {22,22};
    protected int guardFrame = 0;
    protected Clip clip;
    private Image auraHilite;
    private float damageX,damageY;
    private float waitTime;
    private float warpDelays;
    private float dashDelays;
    private float dashTime;
    private float attackDelays;
    /**
     * Set when a non-looping sequence starts and cleared by the clip's onComplete; while set,
     * unforced chState calls are ignored.
     */
    protected boolean waitingOnComplete;
    private boolean flyUp;
    /**
     * Swings between 0.20 and 1 inside fly to time the vertical bob.
     */
    private float flyDelays = 1;
    /**
     * Countdown to the next attack decision in update.
     */
    private float nextAttackTime = 0.25f;

    public BrolyModeSS() {

        fullHealth = 1100;
        health = 1100;
        sp = 1;
        range = 450;
        def = 6;
        defRange = 6;
        exp = 20;

        auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_aura"));
        setImage(auraHilite);

        noGravity = true;
        noLandCollision = true;

        // Frames are 250x250 cells cut from the atlas region, while the actor itself is sized
        // 50x100.
        clip = new Clip(SuperPlatformer.atlas.findRegion("emBroly"),250,250);
        setSize(50,100);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {

            @Override
            public void onFrame(int num) {
            }

            @Override
            public void onComplete() {
                // Releasing the lock lets update's unforced IDE and WALK changes take effect
                // again.
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Within 200 px horizontally it picks one of three melee states; otherwise it is a 50/50
     * choice between a fast green bullet and a slower, larger cannon shot. Each branch sets
     * attackDelays, the wind-up that update counts down before sending the stored damage values to
     * the level. The damage origin is the position at the moment of choosing.
     */
    public void attackHero() {

        if(checkRangeAttack(200)) {
            damageSpeed = 500;
            damageTime = 0.25f;
            damageRadius = 30;
            damageSpin = 0;
            damageGravity = true;
            damageX = getX();
            damageY = getY();

            attackImage = "";
            attackSound = "eatk_atk";
            attackExpImage = 1;

            // A roll of 72 gives MELEE_ATTACK with damage 20, 45 gives MELEE_ATTACK2 with 25, and
            // 10 gives MELEE_ATTACK3, so the odds are 40/30/30.
            float RandomSkill = (float) Math.random() * 100;
            if(RandomSkill >= 60){
                damage = 20;
                chState(MELEE_ATTACK,true);
            }
            else if(RandomSkill >= 30){
                damage = 25;
                chState(MELEE_ATTACK2,true);
            }
            else {
                damage = 20;
                chState(MELEE_ATTACK3,true);
            }
            attackDelays = 0.15f;
        }
        else if((float) Math.random() * 100 >= 50){
            damage = 20;
            damageSpeed = 600;
            damageTime = 5f;
            damageRadius = 40;
            damageSpin = 0;
            damageGravity = true;
            damageX = getX();
            damageY = getY();

            attackImage = "eatk_bullet_green";
            attackSound = "eatk_finger";
            attackExpImage = 3;
            chState(RANGE_ATTACK,true);
            attackDelays = 0.2f;
        }
        else {
            damage = 35;
            damageSpeed = 350;
            damageTime = 5;
            damageRadius = 70;
            damageSpin = 0;
            damageGravity = true;
            damageX = getX();
            damageY = getY();

            attackImage = "eatk_cannon_green";
            attackSound = "hero_multi";
            attackExpImage = 2;
            chState(RANGE_ATTACK,true);
            attackDelays = 0.2f;
        }
    }

    /**
     * Runs right after an attack is released; if neither a dash nor a warp is pending, a roll of
     * at most 50 schedules a warp half a second later.
     */
    public void afterAttack(){

        if(!(dashDelays > 0) && !(warpDelays > 0)) {
            if (checkRangeAttack(200)) {
                if ((float) Math.random() * 100 <= 50){ warpDelays = 0.5f; }
            } else {
                if ((float) Math.random() * 100 <= 50){ warpDelays = 0.5f; }
            }
        }
    }

    public  void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void update(float delta) {
        if(!hasDied) {
            {
                fly(delta);
                // Out of range and not stunned, dashing or about to warp: walk in the facing
                // direction. Resetting nextAttackTime means an attack decision comes 0.25 s after
                // reaching range.
                if (!checkRangeAttack()) {
                    if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0) {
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
                } else {
                    // The unforced change to IDE cannot cut short a running attack or hit
                    // animation.
                    if (dashTime <= 0){
                        chState(IDE);
                    }
                }

                if(nextAttackTime > 0){
                    nextAttackTime = nextAttackTime - delta;
                    if(nextAttackTime <= 0){
                        if(checkRangeAttack()) {
                            if(attackDelays <= 0){
                                attackHero();
                            }
                        }
                        // The next decision comes 0.75 to 2.75 s later plus any wind-up still
                        // pending; for example, a random value of 0.5 after a melee pick gives
                        // 0.5*2 + 0.75 + 0.15 = 1.9 s.
                        nextAttackTime = (float) (Math.random() * 2 + 0.75f + attackDelays);
                    }
                }

                // the attack itself is released after its wind-up delay
                if(attackDelays > 0){
                    attackDelays = attackDelays - delta;
                    if(attackDelays <= 0){
                        // Wind-up over: play the stored sound, spawn the attack from the stored
                        // values, then maybe schedule a warp.
                        SuperPlatformer.media.playSound(attackSound);
                        level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal,
                                damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
                        afterAttack();
                    }
                }

                if(warpDelays > 0){
                    warpDelays = warpDelays - delta;
                    if(warpDelays <= 0){
                        // After warping, a new engage range and facing are chosen.
                        warp();
                        randomRange();
                        checkIfSeeHero();
                    }
                }

                if(dashDelays > 0){
                    dashDelays = dashDelays - delta;
                    if(dashDelays <= 0){
                        // When the dash delay runs out, a 0.70 s dash begins.
                        dashTime = 0.70f;
                    }
                }

                if(dashTime > 0){
                    dashTime = dashTime - delta;
                    // While dashing, the walk frames are forced, and within 450 px it retreats at
                    // 1.75 times speed, 962.5 px/s.
                    chState(WALK,true);
                    if(checkRangeAttack(450)) {
                        moveBack(1.75f);
                    }
                    if(dashTime <= 0){
                        randomRange();
                    }
                }

                if(justAttackedTime > 0) justAttackedTime -= delta;
                if(waitTime > 0) {
                    waitTime -= delta;
                }

                auraHilite.setColor(1,1,1,getAlpha(delta,0.75f,0.25f,1));
            }
        }
        super.update(delta);
    }

    @Override
    public void onSkipUpdate() {
        // Unless dieRemove reports true, any pending wind-up is cancelled first so that warp's
        // guard passes and the enemy actually relocates.
        if(!dieRemove()) {
            attackDelays = 0;
            warp();
            randomRange();
            checkIfSeeHero();
        }
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero,damageMultiplier);
        if(health > 0){
            // A hit by the hero causes a short 0.25 s pause before walking resumes.
            waitTime = 0.25f;
        }
        else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if(health > 0f) {
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            // An earlier, shorter warp delay is kept instead of being pushed back to 3 s.
            if(!(warpDelays > 0)) warpDelays = 3f;
            knockback(attack.getCashRange());
            chState(ATTACKED);
            level.bossShowHp(getHealthRate());
        }
        else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        if(health > 0f) {
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            knockback(bullet.getCashRange());
            chState(ATTACKED);
            level.bossShowHp(getHealthRate());
        }
        else {
            die();
        }
    }

    /**
     * Pushes against the facing direction at range px/s; update's next walk or idle step may
     * replace this velocity.
     */
    public void knockback(int range){

        if(isMoveRight){
            setVX(-range);
        }
        else{
            setVX(range);
        }
    }

    @Override
    public void touchHero(Hero hero) {

    }

    /**
     * Turns toward the hero only when it is within rangeX horizontally; otherwise the current
     * facing is kept.
     */
    public void checkIfSeeHero(){
        float distX = hero.getX() - getX();

        if(hero.getX() > getX() && distX < rangeX && distX > 0){
            isMoveRight = true;
            setScaleX(-1);
        }
        else if(hero.getX() < getX() && distX > -rangeX && distX < 0){
            isMoveRight = false;
            setScaleX(1);
        }
    }

    /**
     * Vertical speed is ±20 while flyDelays climbs to 1 and falls back to 0.20, so each half of
     * the bob lasts about 0.8 s.
     */
    private void fly(float delta){

        if(flyUp){
            flyDelays += delta;
            setVY(20);

            if(flyDelays > 1) {
                flyDelays = 1;
                flyUp = false;
            }
        }
        else {
            flyDelays -= delta;
            setVY(-20);

            if(flyDelays < 0.20f) {
                flyDelays = 0.20f;
                flyUp = true;
            }
        }
    }

    /**
     * Moves away from the facing direction at speed times Xspeed while still facing the same way.
     */
    private void moveBack(float Xspeed){

        if(isMoveRight){
            setScaleX(-1);
            setVX(-speed*Xspeed);
        }
        else {
            setScaleX(1);
            setVX(speed*Xspeed);
        }
    }

    /**
     * Skipped during an attack wind-up. Otherwise, on a coin flip it jumps to an outer x (2050
     * facing right, 1150 facing left) or an inner x (1850 or 1350), and waitTime keeps it from
     * walking for 0.4 s. The callers run randomRange straight after, which reassigns range.
     */
    private void warp() {

        if(!(attackDelays > 0)){
            chState(WARP,true);
            SuperPlatformer.media.playSound("eatk_warp");
            waitTime = 0.400f;
            if((float) Math.random() * 100 >= 50){
                if(isMoveRight){
                    setX(2050);
                }
                else {
                    setX(1150);
                }
            }
            else {
                if(isMoveRight){
                    setX(1850);
                }
                else {
                    setX(1350);
                }
                range = 150;
            }
            // A 25% chance of an almost immediate attack decision after arriving.
            if((float) Math.random() * 100 <= 25){
                nextAttackTime = 0.1f;
            }
        }
    }

    /**
     * Uses the current range field; the overload below takes a fixed distance instead.
     */
    private boolean checkRangeAttack() {
        float space = this.hero.getX() - getX();
        return space <= range && space >= -range;
    }

    private boolean checkRangeAttack(int range) {
        return getRangeAttack() <= range && getRangeAttack() >= -range;
    }

    private float getRangeAttack() {
        return this.hero.getX() - getX();
    }

    /**
     * Picks range 150 or 480 on a coin flip, but forces 150 when the hero is within 400 px; for
     * example, a hero 300 px away always gives 150.
     */
    private void randomRange(){
        if((float) Math.random() * 100 >= 50){
            range = 150;
        }
        else {
            range = 480;
        }

        if(checkRangeAttack(400)) range = 150;
    }

    /**
     * Flings the body backwards at 3000 px/s and upwards at 750, hides the boss health bar and
     * spawns an explosion.
     */
    @Override
    protected void die() {
        super.die();

        chState(DIE, true);
        level.bossHideHp();
        level.enemysExplosion(this);

        if (isMoveRight) {
            setVX(-3000);
        } else {
            setVX(3000);
        }
        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");

    }

    private float getHealthRate() {
        // The ratio shown by bossShowHp; for example, 550 of 1100 health gives 0.5.
        return health / fullHealth;
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    /**
     * Does nothing if the state is unchanged. A forced call breaks the completion lock; an
     * unforced one is dropped while the lock is set. All non-looping sequences except DIE set the
     * lock.
     */
    protected void chState(int newstate, boolean forced){
        if(state != newstate){
            if(waitingOnComplete){
                if(forced) waitingOnComplete = false;
                else return;
            }

            int oldState = state;
            state = newstate;
            switch (state){
                case IDE:
                    clip.playFrames(ideFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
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
                case DIE:
                    clip.playFrames(dieFrames,false);
                    break;
                case WARP:
                    clip.playFrames(warpFrames,false);
                    waitingOnComplete = true;
                    break;
                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;

                default:
                    // state was already overwritten above, so an unknown code restores the
                    // previous value.
                    state = oldState;
            }
        }
    }
}
