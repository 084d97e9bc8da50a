/*
 * Drives a flying enemy that bobs up and down, dashes sideways at a fixed speed in the direction
 * it faces, and strikes the hero on contact. Each update runs the bobbing, restarts the dash once
 * waitTime has run out and counts down the timers, then hands off to the Enemy base update. Hits
 * set waitTime and push the enemy back, so the dash pauses while the knockback velocity stands.
 * All animation changes go through chState, which uses waitingOnComplete (cleared by the clip's
 * onComplete listener) to keep unforced requests from cutting off one-shot animations.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class GinyuModeDash extends Enemy {

    protected Clip clip;
    protected static final int IDE = 0;
    protected static final int WALK = 1;


    private static final int JUMP = 2;

    private static final int ATTACKED = 3;
    private static final int GUARD = 4;

    private static final int DIE = 5;

    private static final int MELEE_ATTACK = 10;

    protected float speed;

    /**
     * Frame indices into the emGinyu sheet; a two-entry array of one index holds a single pose
     * while still looping.
     */
    protected int[] walkFrames = {4, 4};

    protected int[] meleeAttackFrames = {8, 9, 10, 11};


    protected int[] attackedFrames = {5, 5, 6, 6};
    protected int[] ideFrames = {0, 0, 1, 1, 2, 2, 1, 0};

    protected int[] dieFrames = {5,6,7,7,7,7,23} ;

    protected int jumpFrame,guardFrame;
    /**
     * Set when a non-looping ATTACKED or MELEE_ATTACK animation starts and cleared by the clip
     * listener when it ends; while set, only forced state changes get through.
     */
    protected boolean waitingOnComplete;

    protected int state ;

    /**
     * Seconds during which update neither restarts the walk nor resets the horizontal velocity, so
     * a knockback velocity set by a hit is kept.
     */
    private float waitTime;
    private float attackCooldown;

    private boolean flyUp;
    /**
     * Bob timer kept between 0.2 and 1; it starts at 1 with flyUp false, so the first half-cycle
     * is a descent.
     */
    private float flyDelays;

    private float damageX,damageY;



    public GinyuModeDash(){
        speed = 800;
        // -1 matches no state id, so the first chState call always passes the same-state check.
        state  = -1;


        jumpFrame = 3;
        guardFrame = 0;
        flyDelays = 1;

        fullHealth = 10 ;
        health = 10;
        sp = 1;
        range = 125;
        def = 0;
        defRange= 0;

        exp = 5;

        //physic
        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emGinyu"),250,250);

        this.setSize(100, 100);
        this.setClip(clip);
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



    public void attackHero(){

        damage = 10;
        damageSpeed = 500;
        damageTime = 0.25f;
        damageRadius = 30;
        damageSpin = 0;
        damageGravity = true;
        // The attack starts from where the enemy is at the moment of the strike.
        damageX = getX();
        damageY = getY();
        attackImage = "";
        attackSound = "eatk_atk";


        // Forced so the strike replaces a hit reaction that is still playing.
        chState(MELEE_ATTACK, true);
    }

    public void setHero(Hero hero){
        this.hero = hero;
    }

    public void setLevel(Level level){
        this.level = level;
    }
    @Override
    public void update(float delta) {

        if(!hasDied){

            fly(delta);

            // Asking for WALK every frame does no harm because chState ignores a request for the
            // current state. It also ignores the request while a one-shot animation plays, though
            // the velocity below is still set.
            if(waitTime <=0 ){

                chState(WALK);
                if(isMoveRight){
                    setScaleX(-1);
                    setVX( speed);
                }
                else{

                    setScaleX(1);
                    setVX( -speed);
                }
            }

            if(attackCooldown > 0){
                attackCooldown -= delta;
            }

            if(justAttackedTime > 0){
                justAttackedTime -= delta;
            }

            if(waitTime > 0){
                waitTime -= delta;

            }

        }

        super.update(delta);
    }

    @Override
    public void onSkipUpdate(){

        // When dieRemove returns false, the enemy is kept and moved to a fixed point chosen by its
        // heading: x 2200 when heading right, x 1000 when heading left, y 360 either way. It then
        // turns toward the hero if the hero is in sight.
        if(!dieRemove()){
            //warp to opposite side
            if(isMoveRight ){

                setX(2200);
                setY(360);
            }
            else{

                setX(1000);
                setY(360);
            }

            checkIfSeeHero();
        }

    }


    @Override
    public void attackedByHero(Hero hero,float damageMultiplier){

        super.attackedByHero(hero,damageMultiplier);

        if(health > 0){
            waitTime = 0.25f;
        }
        else{
            die();
        }

    }
    @Override
    public void attackedBy(Attack attack){

        super.attackedBy(attack);

        if(health > 0){
            waitTime = 0.75f;
            justAttackedTime = 0.1f;

            // Pushes against the current heading. For example, heading right with a cash range of
            // 300 gives vx -300, which waitTime keeps for 0.75 s.
            knockback(attack.getCashRange());

            // Not forced, so a melee animation still playing is not interrupted; ATTACKED is
            // exempt from the same-state check, so each hit replays it.
            chState(ATTACKED);
        }
        else{
            die();
        }


    }

    @Override
    public void attackedBy(Bullet bullet){

        super.attackedBy(bullet);

        if(health > 0){
            waitTime = 0.75f;
            justAttackedTime = 0.1f;

            knockback(bullet.getCashRange());

            chState(ATTACKED);
        }
        else{
            die();
        }


    }

    public void knockback(int range){

        if(isMoveRight){
            setVX( -range);
        }
        else{
            setVX( range);

        }

    }

    @Override
    public void touchHero(Hero hero){

        // At most one strike per second, since update counts the cooldown set here back down.
        if(attackCooldown <= 0){
            attackHero();
            level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);

            attackCooldown = 1;
        }

    }



    public void checkIfSeeHero(){

        float distX = hero.getX() - getX();

        // Turns only when the hero is within rangeX horizontally; a hero at the same x or farther
        // than rangeX leaves the heading as it was. A scaleX of -1 goes with facing right
        // throughout this class.
        if(hero.getX() > getX() && distX < rangeX && distX> 0){
            isMoveRight = true;
            setScaleX(-1);
        }
        else if(hero.getX() < getX()  && distX > -rangeX && distX< 0){
            isMoveRight = false;
            setScaleX(1);
        }

    }

    // bob up and down while flying
    private void fly(float delta){

        // Rises at 15 while the timer climbs to 1 and sinks at 25 while it falls to 0.2, so each
        // half-cycle lasts 0.8 s of delta.
        if(flyUp){
            flyDelays += delta;
            setVY(15);

            if(  flyDelays > 1){

                flyDelays = 1;
                flyUp = false;
            }

        }
        else{
            flyDelays -= delta;
            setVY(-25);

            if(  flyDelays < 0.2f){

                flyDelays = 0.2f;
                flyUp = true;
            }

        }

    }




    @Override
    protected void die(){


        super.die();
        // Forced so the death animation plays even over an unfinished attack or hit animation; DIE
        // does not set waitingOnComplete.
        chState(DIE, true);


        level.enemysExplosion(this);
        if(isMoveRight){
            // Flings the body upward and opposite to its heading.
            setVX( -4000);
        }
        else{
            setVX( 4000);

        }

        setVY(750);


        SuperPlatformer.media.playSound("enemy_die");

    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate,boolean forced){

        // Re-requesting the current state does nothing, so looping animations are not restarted
        // every frame; a new hit replays the hit reaction.
        if(state == newstate && newstate != ATTACKED){

            return;
        }

        // A forced call clears the wait, and the new state sets it again if it is also one-shot.
        if(waitingOnComplete){
            if(forced){
                waitingOnComplete = false;
            }
            else{
                return;
            }

        }

        int oldState = state;

        state = newstate;

        switch (state){

            case IDE:

                clip.playFrames(ideFrames,true);
                break;
            case  WALK:

                clip.playFrames(walkFrames,true);

                break;

            case  JUMP:

                clip.singleFrame(jumpFrame);

                break;

            case ATTACKED:


                clip.playFrames(attackedFrames, false);
                waitingOnComplete = true;
                break;

            case GUARD:

                clip.singleFrame(guardFrame);
                break;
            case MELEE_ATTACK:

                clip.playFrames(meleeAttackFrames,false);
                waitingOnComplete = true;
                break;

            case DIE:
                clip.playFrames(dieFrames, false);


                break;

            // An unknown id leaves the previous state in place, though a forced call has already
            // cleared waitingOnComplete.
            default:
                state = oldState;
                break;
        }

    }


}
