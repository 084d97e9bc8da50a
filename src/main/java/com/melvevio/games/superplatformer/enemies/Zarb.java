/*
 * Runs a stationary ranged enemy that idles, fires a wave at the hero when in range, and then
 * destroys itself, because each shot starts a one-second countdown to die(). update drives three
 * timers in order: nextAttackTime decides when attackHero winds up, attackDelays times the shot
 * through level.enemysAttack, and dieDelays ends it. chState plays the clips and blocks unforced
 * changes while the attack clip runs, which lets that clip survive the chState(IDE) call made
 * every frame.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Zarb extends Enemy {



    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int DIE = 2;
    private static final int RANGE_ATTACK = 10;

    /**
     * Frame lists index 250x250 cells of the sprite sheet; repeated indices hold a cell one extra
     * tick at 12 FPS, so the 14-entry attack clip lasts about 1.17 s.
     */
    protected int [] walkFrames = {1};
    protected int [] dieFrames;
    protected int [] rangeAttackFrames = {0,0,1,1,2,2,3,3,4,4,4,4,0,0};
    protected int [] ideFrames;

    protected Clip clip;

    /**
     * -1 matches no state code, so the first chState call always switches.
     */
    protected int state = -1;
    protected float speed = 200;

    protected boolean waitingOnComplete;

    private float dieDelays;
    private float nextAttackTime;

    private float attackDelays;
    private float waitTime;

    private float damageX;
    private float damageY;



    protected int guardFrame = 0;

    public Zarb() {

        ideFrames = new int[] {5,5};
        dieFrames = new int[] {5,5};


        fullHealth = health = 20;
        sp = 1;
        range = 450;
        nextAttackTime = 0.25f;

        def = 0;
        defRange = 0;

        exp = 5;

       justAttackedTime = 100f;


        clip = new Clip(SuperPlatformer.atlas.findRegion("emDodoZarb"),250,250);
        setSize(40,100);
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
     * Sets the fixed wave stats and starts the locked attack clip; the shot is sent 0.55 s later
     * by update. damageY is 20 below its own Y.
     */
    public void attackHero() {

            damage = 10;
            damageSpeed = 500;
            damageTime = 5;
            damageRadius = 30;
            damageSpin = 0;
            damageGravity = true;
            damageX = getX();
            damageY = getY() - 20;

            attackImage = "eatk_wave";
            attackSound = "eatk_finger";
            chState(RANGE_ATTACK);
            attackDelays = 0.55f;
            attackExpImage = 2;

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

            // Requested every frame; while the attack clip holds the lock it is ignored, and
            // afterwards it stays in IDE because the same state is not restarted.
            chState(IDE);







                if (nextAttackTime > 0) {
                    nextAttackTime -= delta;
                    if (nextAttackTime <= 0) {

                        if (checkRangeAttack() && !isGuard() && attackDelays <= 0) {

                            attackHero();
                        }

                        // Waits 0.5 to 2.5 s plus any pending attackDelays; with a fresh 0.55 s
                        // wind-up that is 1.05 to 3.05 s.
                        nextAttackTime = (float) (Math.random() * 2 + 0.5f + attackDelays);
                    }
                }

                if (attackDelays > 0) {
                    attackDelays -= delta;
                    if (attackDelays <= 0) {
                        SuperPlatformer.media.playSound(attackSound);
                        level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed,damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
                        // Each shot arms a one-second countdown that ends in die().
                        dieDelays = 1;
                    }
                }

            if (dieDelays > 0) {
                dieDelays -= delta;
                if (dieDelays <= 0) {
                   die();
                }
            }


            if (waitTime > 0) {
                waitTime -= delta;
            }
            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

            if (guardTime > 0) {
                guardTime -= delta;
            }

        }
        super.update(delta);



    }

    @Override
    public void onSkipUpdate() {

        if (dieRemove())
        {

        }

    }


    /**
     * Turns around on hitting a wall.
     */
    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);


    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

    }

    public void knockback(int range) {

    }

    @Override
    public void touchHero(Hero hero) {

    }

    /**
     * Turns toward the hero only when the hero is within rangeX on that side.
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
     * True while the hero is within range (450) horizontally on either side.
     */
    private boolean checkRangeAttack()
    {
        float space = hero.getX() - getX();
        return space <= range  && space >= -range;
    }

    /**
     * Forced so the death clip overrides a locked attack clip, with a small upward push.
     */
    @Override
    protected void die() {
        super.die();
        chState(DIE, true);

        setVY(250);
    }

    protected void chState(int newstate)
    {
        chState(newstate, false);
    }

    /**
     * Re-requesting the current state returns without restarting its clip; forced breaks the
     * completion lock, unknown codes keep the old state.
     */
    protected void chState(int newstate, boolean forced)
    {


        if (state == newstate){
            return;
        }
        if (waitingOnComplete)
        {
            if (forced == false)
            {
                return;
            }
            else
            {
                waitingOnComplete = false;
            }
        }

        int oldState= state;
        state = newstate;


        switch (state)
        {
            case IDE:
                // Non-looping, so the idle clip plays once and then stops.
                clip.playFrames(ideFrames,false);
                break;

            case WALK:
                clip.playFrames(walkFrames,true);
                break;

            case DIE:
                clip.playFrames(dieFrames, false);
                break;

            case RANGE_ATTACK:
                clip.playFrames(rangeAttackFrames, false);
                waitingOnComplete = true;
                break;

            default:
                state = oldState;
                break;
        }

    }


}
