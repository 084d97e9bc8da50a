/*
 * Drives a tougher flying enemy that bobs up and down and walks in its heading until the hero
 * comes within range, then hovers and strikes at random intervals. A strike has two steps:
 * attackHero sets the damage values, plays one of three melee animations and starts a 0.15 s
 * attackDelays wind-up. Then update sends the damage to the level and plays the sound when that
 * wind-up runs out. An Attack hit can roll a short knockback, hits of either kind show a health
 * bar for three seconds, and an aura image has its alpha set each frame. Animation changes go
 * through chState, guarded by waitingOnComplete, which the clip listener clears.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class GinyuModePowerUp extends Enemy {

    protected Clip clip;
    protected static final int IDE = 0;
    protected static final int WALK = 1;


    private static final int JUMP = 2;

    private static final int ATTACKED = 3;
    private static final int GUARD = 4;

    private static final int DIE = 5;

    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEE_ATTACK3 = 12;

    protected float speed;

    /**
     * Frame arrays are filled in the constructor; the indices refer to the emGinyu sheet.
     */
    protected int[] walkFrames ;

    protected int[] meleeAttackFrames;
    protected int[] meleeAttackFrames2 ;
    protected int[] meleeAttackFrames3 ;


    protected int[] attackedFrames ;
    protected int[] ideFrames ;

    protected int[] dieFrames  ;

    protected int jumpFrame,guardFrame;
    protected boolean waitingOnComplete;

    protected int state ;

    private float waitTime;
    /**
     * Seconds of forced ATTACKED pose, with a 550 knockback velocity applied every frame.
     */
    private float  knockbackTime;
    /**
     * Countdown to the next attack check. It is reset to 0.25 every frame the enemy walks, so it
     * only runs out while the enemy is in range, waiting or knocked back.
     */
    private float nextAttackTime;
    /**
     * Seconds the health bar stays up; update redraws it above the enemy each frame and hides it
     * when the time ends.
     */
    private float showHpTime;
    /**
     * Wind-up between choosing an attack and delivering its damage; a positive value also blocks a
     * new attackHero.
     */
    private float attackDelays;

    private boolean flyUp;
    private float flyDelays;

    private float damageX,damageY;
    private Image auraHilite;


    public GinyuModePowerUp(){
        speed = 550;
        walkFrames = new int[]{4, 4};


        meleeAttackFrames =  new int[]{8, 9, 10, 11};
        meleeAttackFrames2 =  new int[]{12, 13, 14, 15};
        meleeAttackFrames3 =  new int[]{19, 20, 21, 21};

        attackedFrames = new int[]{5, 5, 6, 6};

        dieFrames =  new int[]{5,6,7,7,7,7,23} ;
        ideFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};

        // -1 matches no state id, so the first chState call always passes the same-state check.
        state  = -1;

        jumpFrame = 3;
        guardFrame = 0;
        flyDelays = 1;

        nextAttackTime = 0.25f;

        fullHealth = 80 ;
        health = 80;
        sp = 1;
        range = 125;
        def = 0;
        defRange= 0;

        exp = 5;

        //aura
        auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
        this.setImage(auraHilite);


        //physic
        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emGinyu"),250,250);

        this.setSize(50, 100);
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


        // pick one of the three melee attack animations at random
        chState((int) ((float) Math.random() * 3 + MELEE_ATTACK), true);

        // The animation above is picked by scaling a random value by 3 and truncating: a roll of
        // 0.5 gives 11.5, which becomes MELEE_ATTACK2. It is forced so it cuts into a hit
        // reaction. The damage is sent from update after this 0.15 s wind-up.
        attackDelays = 0.15f;

    }
    public void afterDamage(){

        // Only one knockback at a time; a hit during a running knockback rolls nothing.
        if(knockbackTime > 0){
            return;
        }

        // 10% chance to be knocked back
        float chanceOfTakeAttacked = (float) Math.random() * 100;
        // A roll in [0, 100) of 10 or less starts a 0.15 s knockback and keeps update from walking
        // for 1 s.
        if(chanceOfTakeAttacked <=  10){

            knockbackTime = 0.15f;
            waitTime = 1;
        }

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

            // In range, the walk branch is skipped and the idle pose is requested unless a
            // knockback runs; chState ignores IDE while a melee or hit animation still waits to
            // finish.
            if(!checkRangeAttack()){


                if(this.waitTime <=0 && this.knockbackTime <=0){

                    chState(WALK);
                    // Makes the first strike come 0.25 s after the hero comes into range.
                    nextAttackTime = 0.25f;
                    if(isMoveRight){
                        setScaleX(-1);
                        setVX( speed);
                    }
                    else{

                        setScaleX(1);
                        setVX( -speed);
                    }
                }

            }
            else{

                if(this.knockbackTime <=0){

                    chState(IDE);
                }



            }

            if(nextAttackTime > 0){
                nextAttackTime -= delta;

                if(nextAttackTime <= 0){


                    // When the countdown ends out of range or during a wind-up, no strike happens,
                    // but the next check is still scheduled.
                    if(checkRangeAttack() && attackDelays <= 0){
                        attackHero();
                    }

                    // The next check comes in 1 to 3 s plus any wind-up left; right after
                    // attackHero that is 1.15 to 3.15 s.
                    nextAttackTime = (float) (Math.random() * 2 + 1 + attackDelays);
                }

            }

            if(attackDelays> 0){

                attackDelays -= delta;

                if(attackDelays <= 0){


                        SuperPlatformer.media.playSound(attackSound);
                        // Damage leaves from the position stored by attackHero, not the enemy's
                        // current one.
                        level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);


                }
            }

            if(knockbackTime > 0){
                knockbackTime -= delta;
                // Forced so the hit pose overrides a melee animation; after the first frame,
                // chState returns early because the state is unchanged.
                chState(ATTACKED, true);
                knockback(550);
            }


            if(showHpTime > 0){
                showHpTime -= delta;

                level.enemysShowHp(getHealthRate() , getX(), getTop() + 40);
                if(showHpTime <= 0){
                    level.enemysHideHp();
                }
            }



            if(justAttackedTime > 0){
                justAttackedTime -= delta;
            }

            if(waitTime > 0){
                waitTime -= delta;

            }


            // The aura stays white and its alpha comes from getAlpha each frame.
            auraHilite.setColor(1, 1, 1, getAlpha(delta, 0.8f, 0.5f, 1) );

        }

        super.update(delta);
    }

    @Override
    public void onSkipUpdate(){

        // A kept enemy is moved to x 1000 when heading right and to x 2200 when heading left; y is
        // unchanged.
        if(!dieRemove()){
            //warp to opposite side
            if(isMoveRight ){

                setX(1000);
            }
            else{

                setX(2200);
            }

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
            showHpTime = 3;

            // Only Attack hits can roll a knockback; the Bullet handler below does not call
            // afterDamage.
            afterDamage();

            knockback(attack.getCashRange());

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
            showHpTime = 3;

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

    /**
     * Contact does nothing; damage comes only from the timed strike in update.
     */
    @Override
    public void touchHero(Hero hero){

    }



    public void checkIfSeeHero(){

        float distX = hero.getX() - getX();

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

        if(flyUp){
            flyDelays += delta;
            setVY(15);

            if(flyDelays > 1){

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


    /**
     * True when the hero is within range horizontally on either side, bounds included: with range
     * 125, a gap of -125 counts.
     */
    private boolean checkRangeAttack(){
        float space = hero.getX() - getX();
        return space <= range && space >= -range;

    }


    @Override
    protected void die(){


        super.die();
        chState(DIE, true);


        // Hides the health bar before the body is flung away.
        level.enemysHideHp();
        level.enemysExplosion(this);
        if(isMoveRight){
            setVX( -3000);
        }
        else{
            setVX( 3000);

        }

        setVY(750);


        SuperPlatformer.media.playSound("enemy_die");

    }


    private float getHealthRate() {
        // Current health over full health, used for the bar drawn in update.
        return health / fullHealth;
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate,boolean forced){

        // Any request for the current state is ignored, ATTACKED included, so repeated hits do not
        // replay the hit animation.
        if(state == newstate ){

            return;
        }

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
            case MELEE_ATTACK2:

                clip.playFrames(meleeAttackFrames2,false);
                waitingOnComplete = true;
                break;
            case MELEE_ATTACK3:

                clip.playFrames(meleeAttackFrames3,false);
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
