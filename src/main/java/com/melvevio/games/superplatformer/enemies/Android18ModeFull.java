/*
 * A flying enemy that keeps a chosen distance from the hero, attacking with melee when close and
 * with a pink projectile when farther away. update drives everything through countdown timers in a
 * fixed order. nextAttackTime schedules an attack, and attackHero prepares its damage values and
 * animation. attackDelays then fires it through level.enemysAttack, and afterAttack may schedule a
 * dash away or a warp. Out of range it walks toward the hero; in range it idles. Hits pause
 * walking, push it back and show its health bar for three seconds. The same chState locking as the
 * other Android18 enemy guards its animations.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android18ModeFull extends Enemy {

    /**
     * State codes for chState; WARP and RANGE_ATTACK and the second melee code exist only in this
     * variant.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DIE = 5;
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int RANGE_ATTACK = 14;



    /**
     * Walking speed; a dash moves back at 1.75 times this, 875.
     */
    protected float speed;
    protected int state;
    protected int[] walkFrames ;
    protected int[] meleeAttackFrames;
    protected int[] meleeAttackFrames2;
    protected int[] rangeAttackFrames;
    protected int[] attackedFrames ;
    protected int[] ideFrames ;
    protected int[] dieFrames;
    protected int[] warpFrames;
    protected int guardFrame ;
    protected Clip clip;

    protected boolean waitingOnComplete;

    /**
     * waitTime pauses walking after hits and warps. dashTime is the remaining dash duration.
     * nextAttackTime counts down to the next attack check.
     */
    private float waitTime;
    private float dashTime;
    private float nextAttackTime;
    /**
     * warpDelays and dashDelays count down to a scheduled warp or dash.
     */
    private float warpDelays;
    private float dashDelays;
    private float damageX ;
    private float damageY ;
    private boolean flyUp;
    private float flyDelays;
    /**
     * showHpTime keeps the health bar visible; attackDelays is the wind-up before a prepared
     * attack fires.
     */
    private float showHpTime;
    private float attackDelays;

    /**
     * Overlay image whose alpha update pulses each frame through getAlpha.
     */
    private Image auraHilite;

    public Android18ModeFull() {
        speed = 500;
        state = -1;

        walkFrames = new int[]{3, 3};
        meleeAttackFrames = new int[]{8, 9, 10, 11};
        meleeAttackFrames2 = new int[]{12, 13, 14, 15};
        rangeAttackFrames = new int[]{16, 17, 18, 19, 19};
        attackedFrames = new int[]{5, 5, 6, 6};
        ideFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
        dieFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
        warpFrames = new int[]{22, 22};
        guardFrame = 0;
        flyDelays = 1;
        // First attack check comes 0.25 s after spawning.
        nextAttackTime = 0.25f;

        fullHealth = 250;
        health = fullHealth;
        sp = 1;

        // The distance at which walking stops and attacks begin; randomRange and warp change it
        // between 150 and 480.
        range = 450;

        def = 1;
        defRange = 0;

        exp = 5;

        auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
        setImage(auraHilite);

        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid18"), 250, 250);

        setSize(50,100);
        setClip(clip);

        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });

    }

    /**
     * Chooses by horizontal distance: within 200 it prepares a 5-damage melee strike with one of
     * two animations, fired after 0.15 s. Otherwise it prepares a 15-damage projectile with a 5 s
     * lifetime, fired after 0.2 s. Forcing the state cuts through a running hit clip.
     */
    public void attackHero() {

        if (checkRangeAttack(200)) {

            damage = 5;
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
            // An even random split between the two melee animations.
            if ((float) Math.random() * 100 >= 50) {
                chState(MELEE_ATTACK, true);
            } else {
                chState(MELEE_ATTACK2, true);
            }
            attackDelays = 0.15f;

        }else{
            damage = 15;
            damageSpeed = 500;
            damageTime = 5f;
            damageRadius = 40;
            damageSpin = 0;
            damageGravity = true;

            damageX = getX();
            damageY = getY();

            attackImage = "eatk_bullet_pink";
            attackSound = "eatk_finger";

            attackExpImage = 3;

            chState(RANGE_ATTACK, true);
            attackDelays = 0.2f;

        }
    }

    /**
     * Only when no dash or warp is pending. After a close attack (within 200) there is an even
     * chance of dashing away in 0.25 s; after a far attack there is an even chance of warping in
     * 0.25 s.
     */
    public void afterAttack(){
        if (!(dashDelays > 0) && !(warpDelays > 0)) {
            if (checkRangeAttack(200)) {


                if (((float) Math.random()*100) <= 50){
                    dashDelays = 0.25f;
                }
            } else {
                if (((float) Math.random()*100) <= 50){
                    warpDelays = 0.25f;
                }
            }
        }
    }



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

            // Outside range with no pause, dash or pending warp it walks toward the hero.
            // Resetting nextAttackTime to 0.25 makes an attack come soon after it arrives. Inside
            // range it idles unless dashing.
            if (!checkRangeAttack()){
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
            }else{
                if (dashTime <= 0) {
                    chState(IDE);
                }
            }


            // When the timer expires it attacks only if still in range and no wind-up is pending.
            // The next delay is then 0.5 to 1.5 s plus attackDelays. attackHero has just set that
            // value, so after a projectile the gap is 0.7 to 1.7 s.
            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {
                    if (checkRangeAttack()){
                        if (attackDelays <= 0) {
                            attackHero();
                        }
                    }
                    nextAttackTime = (float) (Math.random()*1 + 0.5 + attackDelays);
                }
            }

            // The wind-up end is when sound, damage and the follow-up dash or warp choice happen.
            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
                    afterAttack();
                }
            }

            // After a warp a new keep-away range is picked and the enemy re-aims at the hero.
            if (warpDelays > 0){
                warpDelays -= delta;
                if (warpDelays <= 0){
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }

            if (dashDelays > 0){
                dashDelays -= delta;
                // A dash starts when its delay expires and lasts 0.75 s.
                if (dashDelays <= 0){
                    dashTime = 0.75f;
                }
            }

            // During a dash WALK is forced every frame. While the hero is within 450 it retreats
            // at 1.75 times speed. At the end a new range is chosen.
            if (dashTime > 0){
                dashTime -= delta;
                chState(WALK,true);
                if (checkRangeAttack(450)){
                    moveBack(1.75f);
                }

                if(dashTime <= 0){
                    randomRange();
                }
            }

            if (showHpTime > 0){
                showHpTime -= delta;
                // Drawn 40 above the top each frame until the timer runs out, then hidden once.
                level.enemysShowHp(getHealthRate(), getX(), getTop()+40);

                if (showHpTime <= 0) level.enemysHideHp();
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }
            if (waitTime > 0) {
                waitTime -= delta;
            }

            auraHilite.setColor(1, 1, 1, getAlpha(delta, 0.8f, 0.5f, 1));

        }

        super.update(delta);
    }

    @Override
    public void onSkipUpdate() {
        if (!dieRemove()) {
            // Cancelling any pending attack first keeps warp() from being skipped.
            attackDelays = 0;

            warp();
            randomRange();

            checkIfSeeHero();
        }
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if (health > 0) {
            waitTime = 0.25f;
        }else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            showHpTime  = 3f;

            knockback( attack.getCashRange());
            chState(ATTACKED);
        }else {
            die();
        }
    }

    @Override
    public void attackedBy( Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            showHpTime  = 3f;

            knockback( bullet.getCashRange());
            chState(ATTACKED);
        }else {
            die();
        }
    }

    public void knockback(int range) {
        if (isMoveRight) {
            setVX(-range);
        }else {
            setVX(range);
        }
    }


    @Override
    public void touchHero(Hero hero) {

    }

    public void checkIfSeeHero() {
        float distX = hero.getX() - getX();
        if (hero.getX() > getX() && distX < rangeX && distX > 0) {
            isMoveRight = true;

            setScaleX(-1);
        }
        else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
            isMoveRight = false;

            setScaleX(1);
        }
    }

    private void fly(float delta){
        if (flyUp){
            flyDelays += 1 * delta;
            setVY(20);
            if (flyDelays > 1){
                flyDelays = 1;
                flyUp = false;
            }
        }
        else{
            flyDelays -= 1 * delta;
            setVY(-20);
            if (flyDelays < 0.2f){
                flyDelays = 0.2f;
                flyUp = true;
            }
        }
    }

    /**
     * Sets velocity away from the facing direction while keeping the sprite turned toward the
     * hero, e.g. 500 * 1.75 gives 875.
     */
    private void moveBack(float Xspeed){
            if (isMoveRight) {
                setScaleX(-1);
                setVX(-speed*Xspeed);
            } else {
                setScaleX(1);
                setVX(speed*Xspeed);
            }
    }

    /**
     * Skipped while an attack wind-up is pending. It jumps to one of two fixed x positions per
     * direction with even odds, pauses walking for 0.4 s, and has a 25% chance of an attack check
     * 0.1 s later.
     */
    private void warp(){

        if (!(attackDelays > 0)) {
            chState(WARP, true);

            SuperPlatformer.media.playSound("eatk_warp");

            waitTime = 0.4f;
            if ((float) Math.random() * 100 >= 50) {
                if (isMoveRight) {
                    setX(2050);
                } else {
                    setX(1150);
                }
            } else {
                if (isMoveRight) {
                    setX(1850);
                } else {
                    setX(1350);
                }
                range = 150;
            }
            if (((float) Math.random() * 100) <= 25) {
                nextAttackTime = 0.1f;
            }

        }
    }

    /**
     * Uses the range field; the overload below takes an explicit distance that hides the field.
     * For example, the hero at 1300 and this enemy at 1150 give 150, which is within 200, so
     * attackHero picks melee.
     */
    private boolean checkRangeAttack (){
        float space = hero.getX() - getX();
        return space <= range && space >= -range;
    }
    private boolean checkRangeAttack (int range){
        return  getRangeAttack() <= range && getRangeAttack() >= -range;
    }
    private float getRangeAttack (){
        return hero.getX() - getX();
    }

    /**
     * Even odds between a close range of 150 and a far range of 480, but a hero already within 400
     * forces 150.
     */
    private void randomRange(){
        if (((float) Math.random()*100) >= 50){
            range = 150;
        }else{
            range = 480;
        }

        if (checkRangeAttack(400)){
            range = 150;
        }
    }


    @Override
    protected void die() {
        // Hides the health bar before the explosion and throws the body at 3000 away from its
        // facing and 750 upward.
        super.die();
        chState(DIE, true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        if (isMoveRight){
            setVX(-3000);
        }else{
            setVX(3000);
        }
        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    private float getHealthRate(){
        return health / fullHealth ;
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {
        // Unlike the other variant, repeating the current state is always ignored, so further hits
        // do not restart the hit clip.
        if ( state == newstate ) {
            return;
        }

        if (waitingOnComplete) {
            if (forced) {
                waitingOnComplete = false;
            }else {
                return;
            }
        }
        int oldState = state;
        state =newstate;

        switch (state) {
            case IDE:
                clip.playFrames(ideFrames, true);
                break;
            case WALK:
                clip.playFrames(walkFrames, true);
                break;
            // Warp, hit and attack clips all lock unforced changes until they complete; DIE does
            // not set the lock.
            case WARP:
                clip.playFrames(warpFrames, false);
                waitingOnComplete = true;
                break;
            case ATTACKED:
                clip.playFrames(attackedFrames, false);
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
            case RANGE_ATTACK:
                clip.playFrames(rangeAttackFrames, false);
                waitingOnComplete = true;
                break;

            default:
                state = oldState;

        }
    }

}
