/*
 * A flying enemy that repeatedly charges horizontally at its facing direction while bobbing up and
 * down. update bobs the body through fly(), and once any hit pause (waitTime) has run out it sets
 * WALK and full speed every frame. The attackedBy overloads set that pause and push the body back,
 * and the attackedByHero override sets a shorter pause with no push; each calls die() when health
 * reaches zero. Touching the hero deals damage at most once per second. Every animation change
 * goes through chState, which a non-looping clip locks until its listener reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android18ModeDash extends Enemy {

    /**
     * State codes that chState maps to clip animations; a code with no case leaves the previous
     * state in place.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DIE = 5;
    private static final int MELEE_ATTACK = 10;


    protected float speed;
    /**
     * Starts at -1 so the first chState call never matches the current state and always starts a
     * clip.
     */
    protected int state;
    protected int[] walkFrames ;
    protected int[] meleeAttackFrames;
    protected int[] attackedFrames ;
    protected int[] ideFrames ;
    protected int[] dieFrames ;
    protected int jumpFrame ;
    protected int guardFrame ;
    protected Clip clip;

    /**
     * Set for the non-looping ATTACKED and MELEE_ATTACK clips and cleared by the clip listener, so
     * unforced state changes wait for those clips to end.
     */
    protected boolean waitingOnComplete;

    /**
     * Seconds left in a hit pause; while positive, update stops re-applying the dash velocity, so
     * knockback takes effect.
     */
    private float waitTime;
    /**
     * Seconds before touchHero may attack again; set to 1 after each contact attack.
     */
    private float attackCooldown;
    private float damageX ;
    private float damageY ;
    /**
     * flyUp and flyDelays form the bob oscillator driven by fly().
     */
    private boolean flyUp;
    private float flyDelays;

    public Android18ModeDash() {
        speed = 1000;
        state = -1;

        walkFrames = new int[]{4, 4};
        meleeAttackFrames = new int[]{8, 9, 10, 11};
        attackedFrames = new int[]{5, 5, 6, 6};
        ideFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
        dieFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
        jumpFrame = 3;
        guardFrame = 0;
        flyDelays = 1;

        fullHealth = 10;
        health = fullHealth;
        sp = 1;

        range = 125;

        def = 0;
        defRange = 0;

        exp = 5;

        // Vertical motion comes only from fly(), so gravity and ground collision are switched off.
        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid18"), 250, 250);

        setSize(100,100);
        setClip(clip);

        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Clearing the lock here lets update's unforced chState(WALK) take effect once a
                // hit or attack clip finishes.
                waitingOnComplete = false;
            }
        });

    }

    /**
     * Only fills the damage fields and records the current position as the attack origin;
     * touchHero hands them to level.enemysAttack.
     */
    public void attackHero() {
        damage = 15;
        damageSpeed = 500;
        damageTime = 0.25f;
        damageRadius = 30;
        damageSpin = 0;
        damageGravity = true;

        damageX = getX();
        damageY = getY();

        attackImage = "";
        attackSound = "eatk_atk";
    }


    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void update(float delta) {

        // After death only super.update runs, so die()'s launch velocity is not overwritten here.
        if (!hasDied) {
            fly(delta);

            // Re-asserted every frame once the pause ends, which replaces any knockback velocity
            // with the full dash speed of 1000.
            if (waitTime <= 0) {

                chState(WALK);

                if (isMoveRight) {
                    setScaleX(-1);
                    setVX(speed);
                }else {
                    setScaleX(1);
                    setVX( -speed);
                }
            }

            if (attackCooldown > 0) {
                attackCooldown -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }
            if (waitTime > 0) {
                waitTime -= delta;
            }
        }

        super.update(delta);
    }

    @Override
    public void onSkipUpdate() {
        // Unless dieRemove() returns true, the body is moved to one of two fixed points chosen by
        // its direction, then re-aimed at the hero.
        if (!dieRemove()) {

            if (isMoveRight) {
                setX(2200);
                setY(380);

            }else {
                setX(1000);
                setY(380);
            }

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

            knockback( bullet.getCashRange());
            chState(ATTACKED);
        }else {
            die();
        }
    }

    /**
     * Pushes against the current facing: moving right with range 300 gives vx -300, until update
     * restores the dash when waitTime expires.
     */
    public void knockback(int range) {
        if (isMoveRight) {
            setVX(-range);
        }else {
            setVX(range);
        }
    }


    @Override
    public void touchHero(Hero hero) {
        // The cooldown is counted down in update, so repeated contact deals damage at most once
        // per second.
        if (attackCooldown <= 0) {
            attackHero();
            level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
            attackCooldown = 1;

        }
    }

    /**
     * Turns toward the hero only when the horizontal gap lies strictly inside rangeX; for example,
     * the hero at x 500 with this enemy at 400 gives distX 100, so with rangeX 200 it faces right.
     * Outside the range the direction stays unchanged.
     */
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



    /**
     * flyDelays moves between 0.2 and 1 at one unit per second. It rises at 15 while climbing and
     * sinks at 25 while falling. Both halves last about 0.8 s, so sinking outweighs rising. It
     * starts at 1 sinking.
     */
    private void fly(float delta){
        if (flyUp){
            flyDelays += 1 * delta;
            setVY(15);
            if (flyDelays > 1){
                flyDelays = 1;
                flyUp = false;
            }
        }
        else{
            flyDelays -= 1 * delta;
            setVY(-25);
            if (flyDelays < 0.2f){
                flyDelays = 0.2f;
                flyUp = true;
            }
        }
    }

    @Override
    protected void die() {
        // DIE is forced past any clip lock, and the body is thrown away from its facing at 4000
        // and upward at 750.
        super.die();
        chState(DIE, true);
        level.enemysExplosion(this);
        if (isMoveRight) {
            setVX( -4000 );
        } else {
            setVX( 4000 );
        }
        setVY( 750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * A non-looping animation sets waitingOnComplete. Until it finishes, only forced changes get
     * through. Changing to the current state does nothing and does not restart the clip, but a
     * new hit replays the hit reaction.
     */
    protected void chState(int newstate, boolean forced) {
        if ( state == newstate && newstate != ATTACKED ) {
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
            case JUMP:
                clip.singleFrame(jumpFrame);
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



            // An unknown code restores the old state without touching the clip, though a forced
            // call has already cleared the lock.
            default:
                state = oldState;

        }
    }
}
