/*
 * Drives a floating boss enemy whose update loop runs several countdown timers that feed into one
 * another. nextAttackTime picks an attack through attackHero, and attackDelays later delivers it
 * through level.enemysAttack. After that it either chains another hit or calls afterAttack, which
 * may schedule a dash (dashDelays, then dashTime) or a teleport (warpDelays, then warp). Hits
 * taken go through afterDamage, which picks from the same reactions. The range field decides both
 * when it stops walking and when an attack may start, and randomRange rerolls it after each warp
 * and dash. All animation goes through chState, where a non-looping attack, warp or hurt clip
 * blocks unforced state changes until the clip reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class VegetaModeSS extends Enemy {



    /**
     * State codes passed to chState; any other value is rejected there and the old state kept.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DASH = 5;

    private static final int DIE = 6;

    /**
     * The melee codes are consecutive so attackHero and update can pick one by adding a random
     * offset to MELEE_ATTACK.
     */
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEE_ATTACK3 = 12;
    private static final int MELEE_ATTACK4 = 13;

    private static final int RANGE_ATTACK = 14;
    private static final int RANGE_ATTACK2 = 15;


    /**
     * Frame lists index cells of the sprite sheet cut into 250x250 cells; a repeated index holds
     * that cell for an extra tick at 12 FPS, so ideFrames loops in 8 ticks, about 0.67 s.
     */
    protected int [] walkFrames = {4, 4};
    protected int [] meleeAttackFrames = {8, 9, 10, 11};
    protected int [] meleeAttackFrames2 = {12, 13, 14, 15};
    protected int [] meleeAttackFrames3 = {24, 25, 26, 27};
    protected int [] meleeAttackFrames4 = {29, 30, 31, 31};
    protected int [] rangeAttackFrames = {19, 20, 21, 21};
    protected int [] rangeAttackFrames2 = {16, 16, 17, 17, 18, 18, 18, 18};
    protected int [] attackedFrames = {5, 5, 6, 6};
    protected int [] ideFrames = {0, 0, 1, 1, 2, 2, 1, 0};
    protected int [] dieFrames = {5, 6, 7, 7, 7, 7, 23};
    protected int [] warpFrames = {22, 22};
    protected int guardFrame = 28;
    protected int dashFrame = 27;

    protected Clip clip;

    /**
     * -1 matches no state code, so the first chState call always switches.
     */
    protected int state = -1;
    protected float speed = 850;

    /**
     * Set when a clip that must finish starts and cleared by the clip's onComplete listener; while
     * set, chState ignores unforced changes.
     */
    protected boolean waitingOnComplete;

    private Image auraHilite;


    /**
     * Timers below are in seconds and count down by delta in update; a value above zero means that
     * phase is active.
     */
    private float nextAttackTime;
    private float waitTime;
    private float warpDelays;
    private float attackDelays;
    private float dashDelays;

    /**
     * Follow-up melee hits still to chain after the current one; multiDamage is the same count for
     * ranged shots.
     */
    private int comboDamage;
    private float comboDelays;
    private int multiDamage;
    private float multiDelays;

    /**
     * Spawn point captured when the attack is chosen, so the projectile starts where the boss
     * stood at wind-up even if it moves during attackDelays.
     */
    private float damageX;
    private float damageY;

    private float dashTime;

    /**
     * Direction and timer of the idle up-and-down bob in fly; flyDelays stays between 0.2 and 1.
     */
    private boolean flyUp;
    private float flyDelays = 1;
    /**
     * The two engagement distances; the constructor and randomRange choose between them.
     */
    private int [] randomRange = {125, 450};
    public VegetaModeSS() {

        fullHealth = health = 5000;
        sp = 1;
        // Math.random() * 2 floors to index 0 or 1, so range starts at 125 or 450 with even odds.
        range = randomRange[(int)Math.floor(Math.random()  * randomRange.length)];
        nextAttackTime = 0.25f;

        def = 5;
        defRange = 5;

        exp = 50;

        auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_buff"));
        setImage(auraHilite);

        // Vertical motion comes only from explicit setVY calls (fly and die).
        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emVegetaSS"),250,250);
        setSize(50,100);
        setClip(clip);

        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {

                // Releases the lock taken by chState, so the next unforced state change can go
                // through.
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Chooses and winds up one attack; the hit itself is sent later by update when attackDelays
     * runs out. Within 200 units horizontally it goes melee: 50% a single hit, 45% a combo, 5% a 2
     * s guard. Farther away it is ranged: 50% a burst of shots, 20% a beam, 20% a slow large
     * cannonball using RANGE_ATTACK2, 10% a 1 s guard.
     */
    public void attackHero() {

        if (checkRangeAttack(200))
        {
            float RandomSkill = (float)Math.random() * 100;
            if (RandomSkill >= 50)
            {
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
                attackExpImage = 1;

                // random * 3 + 10 truncates to 10, 11 or 12, so a single hit uses one of the first
                // three melee clips.
                chState((int)((float)Math.random() * 3 + MELEE_ATTACK), true);
                attackDelays = 0.15f;
            }
            else if (RandomSkill >= 5)
            {
                damage = 3;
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

                // Adds 3 to 6 follow-up hits; the combo's opening clip can also be MELEE_ATTACK4
                // (offset 0 to 3).
                comboDamage = (int)((float)Math.random() * 4 + 3);
                comboDelays = 0.25f;
                chState((int)((float)Math.random() * 4 + MELEE_ATTACK), true);
                attackDelays = 0.15f;
            }
            else
            {
                chState(GUARD);
                guardTime = 2f;
            }
        }

        else {

            float RandomSkill = (float)Math.random() * 100;
            if (RandomSkill >= 50) {

                damage = 20;
                damageSpeed = 500;
                damageTime = 5;
                damageRadius = 40;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();

                attackImage = "eatk_bullet_blue";
                attackSound = "eatk_finger";
                attackExpImage = 3;

                // Adds 0 to 6 follow-up shots, so a burst is 1 to 7 projectiles.
                multiDamage = (int)((float)Math.random() * 7);
                multiDelays = 0.25f;
                chState(RANGE_ATTACK, true);
                attackDelays = 0.2f;
            }
            else if (RandomSkill >= 30)
            {
                damage = 35;
                damageSpeed = 400;
                damageTime = 5;
                damageRadius = 70;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();

                attackImage = "eatk_metoer";
                attackSound = "eatk_beam";
                attackExpImage = 2;

                chState(RANGE_ATTACK, true);
                attackDelays = 0.2f;
            }
            else if (RandomSkill >= 10)
            {
                damage = 50;
                damageSpeed = 250;
                damageTime = 5;
                damageRadius = 140;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();

                attackImage = "eatk_cannonball";
                attackSound = "hero_multi";
                attackExpImage = 2;

                chState(RANGE_ATTACK2, true);
                attackDelays = 0.55f;

            }
            else
            {
                chState(GUARD);
                guardTime = 1f;
            }
        }

    }

    /**
     * Does nothing while a dash, warp or guard is already pending. Within 200 units: 40% dash, 30%
     * warp, 10% guard for 1 s, 20% nothing. Farther away: warp about half the time.
     */
    public void afterAttack() {

        if (dashDelays > 0 || warpDelays > 0 || guardTime > 0)
        {

        }
        else
        {



            if (checkRangeAttack(200))
            {
                float randomMode = (float)Math.random() * 100;
                if (randomMode >= 60 )
                {
                    dashDelays = 0.5f;

                }
                else if (randomMode >= 30)
                {
                    warpDelays = 0.5f;
                }
                else if (randomMode >= 20)
                {
                    chState(GUARD);
                    guardTime = 1f;
                }
            }
            else
            {
                if ((float)Math.random() * 100 <= 50 )
                {
                    warpDelays = 0.5f;

                }
            }
        }
    }

    /**
     * Same reaction table as afterAttack, run after a surviving hit, except that the guard lasts
     * 1.5 s.
     */
    public void afterDamage() {
        if (dashDelays > 0 || warpDelays > 0 || guardTime > 0)
        {

        }
        else
        {

            if (checkRangeAttack(200))
            {
                float randomMode = (float)Math.random() * 100;
                if (randomMode >= 60 )
                {
                    dashDelays = 0.5f;

                }
                else if (randomMode >= 30)
                {
                    warpDelays = 0.5f;
                }
                else if (randomMode >= 20)
                {
                    chState(GUARD);
                    guardTime = 1.5f;
                }
            }
            else
            {
                if ((float)Math.random() * 100 <= 50 )
                {
                    warpDelays = 0.5f;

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

    /**
     * Each live frame runs, in order: the bob, movement or idle pose, attack scheduling, attack
     * delivery and chaining, warp, dash, and the remaining timers. super.update still runs after
     * death.
     */
    @Override
    public void update(float delta) {

        if (!hasDied) {



            fly(delta);

            // Walks toward the facing side only when no hurt pause, dash, warp or attack is in
            // progress; scaleX -1 means facing right.
            if (!checkRangeAttack()) {
                if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0 && attackDelays <= 0) {
                    chState(WALK);
                    // Kept at 0.25 while walking, so an attack is tried about a quarter second
                    // after the hero comes into range.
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
                    // During a dash the DASH pose set further down is left alone.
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

                    // The pick is skipped while guarding or while a previous attack is still
                    // waiting to land, but the timer is rearmed regardless.
                    if (checkRangeAttack() && !isGuard() && attackDelays <= 0) {

                        attackHero();
                    }

                    // Adding attackDelays keeps the next pick after the current delivery; with
                    // attackDelays 0.15 the wait is 0.25 to 1.25 s.
                    nextAttackTime = (float) (Math.random() * 1 + 0.1f + attackDelays);
                }
            }

            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    // Sends the stored attack stats to the level, which spawns the hit from
                    // damageX/damageY toward the facing side.
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
                    if (comboDamage > 0)
                    {
                        // Chains the next combo hit after comboDelays and pushes the next fresh
                        // attack pick back 0.4 s; if the roll equals the current state, chState
                        // keeps the running clip.
                        chState((int)((float)Math.random() * 4 + MELEE_ATTACK), true);
                        attackDelays = comboDelays;
                        nextAttackTime += 0.4f;
                        comboDamage--;
                    }
                    else if (multiDamage > 0)
                    {
                        // Unforced, so the clip only restarts if the previous one has finished.
                        chState(RANGE_ATTACK);
                        attackDelays = multiDelays;
                        nextAttackTime += 0.4f;
                        multiDamage--;
                    }
                    else
                    {
                        afterAttack();
                    }
                }
            }

            if (warpDelays > 0) {
                warpDelays -= delta;
                if (warpDelays <= 0) {

                    // After teleporting, range is rerolled and the boss turns toward the hero if
                    // it is within rangeX.
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }

            if (dashDelays > 0) {
                dashDelays -= delta;

                if (dashDelays <= 0) {

                    // Starting a dash cancels any attack in flight and any remaining combo or
                    // burst hits.
                    dashTime = 0.7f;
                    attackDelays = 0;
                    comboDamage = 0;
                    multiDamage = 0;

                }
            }

            if (dashTime > 0) {
                dashTime -= delta;
                // Forced every frame so the dash pose overrides any locked clip.
                chState(DASH, true);
                // Within 450 units it retreats at 1.5 × 850 = 1275 units/s away from the facing
                // side.
                if (checkRangeAttack(450)){
                    moveBack(1.5f);
                }

                if (dashTime <= 0)
                {
                    randomRange();
                }


            }
            if (guardTime > 0) {
                guardTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

            if (waitTime > 0 ){
                waitTime -= delta;
            }

            auraHilite.setColor(1,1,1,getAlpha(delta, 0.75f, 0.25f, 1));
        }

        // Runs even after death.
        super.update(delta);



    }

    /**
     * Clearing attackDelays first guarantees that warp does not skip.
     */
    @Override
    public void onSkipUpdate() {
        if (!dieRemove())
        {
            attackDelays = 0;
            warp();
            randomRange();
            checkIfSeeHero();
        }

    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);



        // Only a short 0.25 s walk pause here; no reaction roll, knockback or HP bar update.
        if (health > 0) {

            waitTime = 0.25f;
        }
        else {
            this.die();

        }
    }

    /**
     * A surviving hit pauses walking 0.5 s, may schedule a dash, warp or guard, pushes the boss
     * back by the attack's range, shows the hurt clip unless guarding, and updates the boss HP
     * bar.
     */
    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if (health > 0) {

            waitTime = 0.5f;
            justAttackedTime = 0.1f;

            afterDamage();
            knockback(attack.getCashRange());
            // Unforced, so the hurt clip does not interrupt an attack or warp clip still playing.
            if (!isGuard()){
                chState(ATTACKED);
            }
            level.bossShowHp(getHealthRate());
        }
        else {
            this.die();

        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if (health > 0) {

            waitTime = 0.5f;
            justAttackedTime = 0.1f;

            afterDamage();
            knockback(bullet.getCashRange());
            if (!isGuard()){
                chState(ATTACKED);
            }
            level.bossShowHp(getHealthRate());
        }
        else {
            this.die();

        }
    }

    /**
     * Sets horizontal speed against the facing direction; with range 300 while facing right, VX
     * becomes -300.
     */
    public void knockback(int range) {


        if (isMoveRight)
        {

            setVX(-range);
        }
        else
        {

            setVX(range);
        }

    }

    @Override
    public void touchHero(Hero hero) {

    }

    /**
     * Turns toward the hero only when the hero is within rangeX on that side; otherwise facing is
     * unchanged.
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
     * Starts with flyDelays 1 and flyUp false, so it sinks at 20 units/s for 0.8 s until flyDelays
     * reaches 0.2, then rises for 0.8 s back to 1.
     */
    private void fly(float delta)
    {



        if (flyUp) {

            flyDelays += delta;

            setVY(20);

            if (flyDelays > 1) {
                flyDelays = 1;
                flyUp = false;
            }
        }
        else {

            flyDelays -= delta;

            setVY(-20);

            if (flyDelays < 0.2f) {
                flyDelays = 0.2f;
                flyUp = true;
            }
        }

    }

    /**
     * Multiplies the walk speed and moves against the facing direction while still facing the
     * hero.
     */
    private void moveBack(float Xspeed){
        if (isMoveRight)
        {

            setScaleX(-1);
            setVX(-speed * Xspeed);
        }
        else
        {
            setScaleX(1);
            setVX(speed * Xspeed);
        }

    }
    /**
     * Skips entirely while an attack is waiting to land. Otherwise it drops combo and burst hits,
     * plays the locked warp clip and pauses walking 0.4 s. It then jumps to a fixed X on the
     * facing side, and sometimes sets up a quick attack.
     */
    private void warp()
    {

        if (attackDelays > 0)
        {


        }
        else
        {
            attackDelays = 0;
            comboDamage = 0;
            multiDamage = 0;

            chState(WARP, true);

            SuperPlatformer.media.playSound("eatk_warp");

            waitTime = 0.4f;


            // Half the time it lands on the outer spot (2050 or 1150) and keeps its range;
            // otherwise it lands on the inner spot (1850 or 1350) with range 150.
            if ((float)Math.random() * 100 >= 50 )
            {
                if (isMoveRight)
                {
                    setX(2050);

                }
                else
                {
                    setX(1150);
                }
            }
            else
            {
                if (isMoveRight)
                {
                    setX(1850);

                }
                else
                {
                    setX(1350);
                }
                range = 150;
            }

            // 25% chance the next attack pick comes after only 0.1 s.
            if ((float)Math.random() * 100 <= 25 )
            {
                nextAttackTime = 0.1f;

            }

        }
    }

    private boolean checkRangeAttack()
    {
        float space = hero.getX() - getX();
        return space <= range  && space >= -range;
    }
    /**
     * The parameter shadows the range field, so this tests a fixed distance and not the current
     * engagement range.
     */
    private boolean checkRangeAttack(int range)
    {
        return getRangeAttack() <= range  && getRangeAttack() >= -range;
    }

    private float getRangeAttack()
    {
        return hero.getX() - getX();
    }

    /**
     * Coin-flips between 125 and 450, then forces 125 if the hero is within 400; a hero 300 units
     * away always yields 125.
     */
    private void randomRange()
    {
        if ((float)Math.random() * 100 >= 50)
        {
            range = 125;
        }
        else
        {
            range = 450;
        }

        if (checkRangeAttack(400))
        {
            range = 125;
        }

    }

    /**
     * Forced into the death clip, it hides the boss bar, spawns an explosion, flings the body 3000
     * units/s away from the facing side and 750 up, and plays the death sound.
     */
    @Override
    protected void die() {
        super.die();
        chState(DIE,true);
        level.bossHideHp();

        level.enemysExplosion(this);

        if (isMoveRight)
        {
            setVX(-3000);
        }
        else
        {
            setVX(3000);
        }
        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    /**
     * Passed to level.bossShowHp after each surviving hit.
     */
    private float getHealthRate()
    {
        return health / fullHealth;
    }



    protected void chState(int newstate)
    {
        chState(newstate, false);
    }

    /**
     * Re-requesting the current state returns at once without restarting its clip. forced breaks
     * the completion lock; an unforced call during a locked clip is dropped.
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
                clip.playFrames(ideFrames,true);
                break;

            case WALK:
                clip.playFrames(walkFrames,true);
                break;

            case WARP:

                clip.playFrames(warpFrames,false);
                waitingOnComplete = true;
                break;

            case ATTACKED:
                clip.playFrames(attackedFrames, false);
                waitingOnComplete = true;
                break;

            case GUARD:
                clip.singleFrame(guardFrame);
                break;

            case DASH:
                clip.singleFrame(dashFrame);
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
            case MELEE_ATTACK4:
                clip.playFrames(meleeAttackFrames4, false);
                waitingOnComplete = true;
                break;
            case RANGE_ATTACK:
                clip.playFrames(rangeAttackFrames, false);
                waitingOnComplete = true;
                break;

            case RANGE_ATTACK2:
                clip.playFrames(rangeAttackFrames2, false);
                waitingOnComplete = true;
                break;

            // Unknown codes leave the previous state in place.
            default:
                state = oldState;
                break;
        }

    }




}
