/*
 * A flying boss enemy driven by update each frame: it bobs up and down, walks toward the hero
 * while out of range, and idles or guards once in range. When a randomized countdown expires,
 * attackHero picks a melee or ranged move and stores its projectile settings in fields. Update
 * fires that projectile through the level once attackDelays runs out, then afterAttack may
 * schedule a dash or a warp. Hits from attacks or bullets set wait, hp-display and dash or warp
 * timers. chState maps state ids to clip frame sequences, and one-shot animations block unforced
 * changes until the clip's onComplete clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class FriezaModeFull extends Enemy {
    /**
     * State ids consumed by chState; an id missing from its switch restores the previous state.
     */
    private static final int ATTACKED = 3;
    private static final int DASH = 5;
    private static final int DIE = 6;
    private static final int GUARD = 4;
    protected static final int IDE = 0;
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEE_ATTACK3 = 12;
    private static final int RANGE_ATTACK = 14;
    private static final int RANGE_ATTACK2 = 15;
    private static final int RANGE_ATTACK3 = 16;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private float attackDelays;
    private float damageX;
    private float damageY;
    private float dashDelays;
    private float dashTime;
    private boolean flyUp;
    private int multiDamage;
    private float multiDelays;
    private float showHpTime;
    private float waitTime;
    /**
     * True while a one-shot animation plays; cleared by the clip listener's onComplete or by a
     * forced chState.
     */
    protected boolean waitingOnComplete;
    private float warpDelays;
    protected float speed = 700.0f;
    /**
     * Starts at -1, which matches no id, so the first unforced chState call always starts an
     * animation.
     */
    protected int state = -1;
    /**
     * Indices into the clip's frames; a repeated index holds that frame for an extra tick at the
     * 12 FPS set in the constructor.
     */
    protected int[] walkFrames = new int[]{4, 4};
    protected int[] meleeAttackFrames = new int[]{8, 9, 10, 11};
    protected int[] meleeAttackFrames2 = new int[]{12, 13, 14, 15};
    protected int[] meleeAttackFrames3 = new int[]{29, 29, 30, 30};
    protected int[] rangeAttackFrames = new int[]{24, 25, 26, 26};
    protected int[] rangeAttackFrames2 = new int[]{16, 17, 18, 18};
    protected int[] rangeAttackFrames3 = new int[]{19, 20, 21, 21, 21, 21};
    protected int[] attackedFrames = new int[]{5, 5, 6, 6};
    protected int[] ideFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
    protected int[] dieFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
    protected int[] warpFrames = new int[]{22, 22};
    protected int guardFrame = 27;
    protected int dashFrame = 31;

    /**
     * Bob timer for fly, kept between 0.2 and 1, so each rising or sinking phase lasts about 0.8
     * seconds.
     */
    private float flyDelays = 1f;

    private int[] randomRange = new int[]{125, 450};

    /**
     * Countdown to the next attack decision in update.
     */
    private float nextAttackTime = 0.25f;

    private Image auraHilite;

    protected Clip clip;


    public FriezaModeFull() {
        fullHealth = 900;
        health = fullHealth;
        sp = 1;
        // Math.random() * 2 floors to 0 or 1, so the starting range is 125 or 450 with equal
        // chance.
        range = randomRange[(int) Math.floor(Math.random() * randomRange.length)];
        def = 2;
        defRange = 2;
        exp = 10;

        // Aura overlay whose alpha update recomputes each frame through getAlpha.
        auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
        setImage(auraHilite);

        noGravity = true;
        noLandCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emFrieza"), 250, 250);
        setSize(50f, 100f);
        setClip(clip);

        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases the lock that chState set for a non-looping animation.
                waitingOnComplete = false;
            }
        });

    }

    /**
     * Only prepares an attack: it sets the damage fields, starts the animation and sets
     * attackDelays, and update fires the projectile when attackDelays expires. Within 200 px of
     * the hero it guards for 1.5 s 15% of the time; otherwise it melees, with a 40% chance of
     * MELEE_ATTACK, 30% of MELEE_ATTACK2 and 30% of MELEE_ATTACK3. Farther away the odds are 50%
     * pink bullet, 25% meteor, 15% dark ball and 10% guard.
     */
    public void attackHero() {
        if (checkRangeAttack(200)) {
            if ((float) Math.random() * 100.0f >= 15.0f) {
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 30;
                damageSpin = 0;
                damageGravity = true;
                // The origin is captured now, so the shot leaves from where the boss stood when it
                // chose the attack, not where it is when firing.
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                float RandomSkill = (float) Math.random() * 100.0f;
                if (RandomSkill >= 60.0f) {
                    damage = 15;
                    chState(MELEE_ATTACK, true);
                } else if (RandomSkill >= 30.0f) {
                    damage = 15;
                    chState(MELEE_ATTACK2, true);
                } else {
                    damage = 10;
                    chState(MELEE_ATTACK3, true);
                }
                attackDelays = 0.15f;
            } else {
                chState(GUARD);
                guardTime = 1.5f;
            }
        } else {
            float RandomSkill = (float) Math.random() * 100.0f;
            if (RandomSkill >= 50.0f) {
                damage = 20;
                damageSpeed = 500;
                damageTime = 5f;
                damageRadius = 40;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_bullet_pink";
                attackSound = "eatk_finger";
                // Casting a value in [0, 3) to int gives 0, 1 or 2 extra shots, which update
                // chains every multiDelays seconds.
                multiDamage = (int) ((float) Math.random() * 3.0f);
                multiDelays = 0.25f;
                chState(RANGE_ATTACK, true);
                attackDelays = 0.2f;
            } else if (RandomSkill >= 25.0f) {
                damage = 25;
                damageSpeed = 400;
                damageTime = 5f;
                damageRadius = 70;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_metoer_pink";
                attackSound = "eatk_beam";
                chState(RANGE_ATTACK2, true);
                attackDelays = 0.2f;
            } else if (RandomSkill >= 10.0f) {
                damage = 30;
                damageSpeed = 350;
                damageTime = 5f;
                damageRadius = 75;
                damageSpin = 0;
                damageGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "eatk_darkball";
                attackSound = "hero_multi";
                chState(RANGE_ATTACK3, true);
                attackDelays = 0.4f;
            } else {
                chState(GUARD);
                guardTime = 1.0f;
            }
        }
    }

    /**
     * Runs once a shot and any chained shots have fired, and does nothing while a dash or warp is
     * already pending. Within 200 px it rolls a 30% chance of a dash and 40% of a warp, leaving
     * 30% with neither; farther away a warp is scheduled at about even odds.
     */
    public void afterAttack() {
        if (dashDelays > 0.0f)
            return;
        if (warpDelays > 0.0f) {
            return;
        }
        if (checkRangeAttack(200)) {
            float randomMode = (float) Math.random() * 100.0f;
            if (randomMode >= 70.0f) {
                dashDelays = 0.5f;
            } else if (randomMode >= 30.0f) {
                warpDelays = 0.5f;
            }
        } else {
            float randomMode = (float) Math.random() * 100.0f;
            if (randomMode <= 50.0f) {
                warpDelays = 0.5f;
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
     * Timers run in a fixed order: attack decision, shot firing, warp, dash, hp display, and then
     * the guard, hit and wait countdowns.
     */
    public void update(float delta) {
        if (!hasDied) {
            fly(delta);
            if (!checkRangeAttack()) {
                // Walking waits until hit stun (waitTime), any dash and any pending warp are over.
                if (waitTime <= 0.0F && dashTime <= 0.0F && warpDelays <= 0.0F) {
                    chState(WALK);
                    // Walking resets the countdown to 0.25 every frame, and the decrement below
                    // takes off only one delta, so no attack is chosen while the hero is out of
                    // range.
                    nextAttackTime = 0.25F;
                    if (isMoveRight) {
                        setScaleX(-1);
                        setVX(this.speed);
                    } else {
                        setScaleX(1);
                        setVX(-this.speed);
                    }
                }
            } else if (dashTime <= 0.0F) {
                if (isGuard()) {
                    chState(GUARD);
                } else {
                    chState(IDE);
                }
            }
            if (this.nextAttackTime > 0.0F) {
                this.nextAttackTime -= delta;
                if (this.nextAttackTime <= 0.0F) {
                    // attackDelays must be zero so a new choice never overwrites the fields of a
                    // shot still waiting to fire.
                    if (checkRangeAttack() && !isGuard() && this.attackDelays <= 0.0F) {
                        attackHero();
                    }
                    // Waits 0.5 to 1.5 s plus any shot delay just set, so after a 0.2 s bullet the
                    // next check comes 0.7 to 1.7 s later.
                    this.nextAttackTime = (float) (Math.random() * 1 + 0.5 + this.attackDelays);
                }
            }
            if (this.attackDelays > 0.0F) {
                this.attackDelays -= delta;
                if (this.attackDelays <= 0.0F) {
                    SuperPlatformer.media.playSound(this.attackSound);
                    this.level.enemysAttack(this.isMoveRight, this.damageX, this.damageY, this.attackImage, this.damage, this.damageHeal, this.damageSpeed, this.damageRadius, this.damageTime, this.damageGravity, this.attackExpImage, this.damageSpin);
                    // Chained shots replay RANGE_ATTACK forced, so the one-shot animation
                    // restarts for each extra shot, and each extra shot pushes the next attack
                    // check back 0.4 seconds.
                    if (this.multiDamage > 0) {
                        chState(RANGE_ATTACK, true);
                        this.attackDelays = this.multiDelays;
                        this.nextAttackTime += 0.4f;
                        this.multiDamage--;
                    } else {
                        afterAttack();
                    }
                }
            }
            // When the warp fires, the boss jumps, rerolls its engage range and turns toward the
            // hero if the hero is within rangeX.
            if (this.warpDelays > 0.0F) {
                this.warpDelays -= delta;
                if (this.warpDelays <= 0.0F) {
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }
            if (this.dashDelays > 0.0F) {
                this.dashDelays -= delta;
                if (this.dashDelays <= 0.0F) {
                    // A dash scheduled by afterAttack or by a hit lasts 0.7 seconds.
                    this.dashTime = 0.7F;
                }
            }
            if (this.dashTime > 0.0F) {
                this.dashTime -= delta;
                // Forcing DASH every frame keeps the dash frame shown over any other state set
                // earlier in this update.
                chState(DASH, true);
                // The boss retreats at 1.5 times its speed only while the hero is within 450 px,
                // and the dash ends by rerolling the range.
                if (checkRangeAttack(450)) moveBack(1.5f);
                if (this.dashTime <= 0.0F) {
                    randomRange();
                }
            }
            if (this.showHpTime > 0.0F) {
                this.showHpTime -= delta;
                // The hp bar follows the boss 60 px above its top for the 3 seconds set on each
                // hit, then is hidden.
                this.level.enemysShowHp(getHealthRate(), getX(), getTop() + 60.0F);
                if (this.showHpTime <= 0.0F) {
                    this.level.enemysHideHp();
                }
            }
            if (this.guardTime > 0.0F) {
                this.guardTime -= delta;
            }
            if (this.justAttackedTime > 0.0F) {
                this.justAttackedTime -= delta;
            }
            if (this.waitTime > 0.0F) {
                this.waitTime -= delta;
            }
            this.auraHilite.setColor(1.0F, 1.0F, 1.0F, getAlpha(delta, 0.8F, 0.2F, 1));
        }
        // The base update runs even after death.
        super.update(delta);
    }

    /**
     * Unless dieRemove reports removal, the pending shot and its chain are cancelled first,
     * because warp returns early while attackDelays is positive.
     */
    @Override
    public void onSkipUpdate() {
        if (!dieRemove()) {
            attackDelays = 0;
            multiDamage = 0;
            warp();
            randomRange();
            checkIfSeeHero();
        }
    }

    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if (health > 0.0F) {
            // A short stun that only blocks walking in update.
            waitTime = 0.25f;
        } else {
            die();
        }
    }

    /**
     * A surviving boss is stunned for 0.75 s and schedules a dash 1 s later unless one is pending.
     * It is pushed back by the attack's getCashRange and plays the hit animation unless guarding.
     */
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0.0F) {
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            if (dashDelays <= 0.0f) {
                dashDelays = 1.0f;
            }
            showHpTime = 3.0f;
            knockback(attack.getCashRange());
            if (!isGuard()) {
                chState(ATTACKED);
            }
        } else {
            die();
        }
    }

    /**
     * Same as the Attack case, except that a bullet hit schedules a warp 2 s later instead of a
     * dash.
     */
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0.0F) {
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            if (warpDelays <= 0.0f) {
                warpDelays = 2.0f;
            }
            showHpTime = 3.0f;
            knockback(bullet.getCashRange());
            if (!isGuard()) {
                chState(ATTACKED);
            }
        } else {
            die();
        }
    }

    /**
     * Pushes against the facing direction: a boss facing right gets negative velocity.
     */
    public void knockback(int range) {
        if (isMoveRight) {
            setVX(-range);
        } else {
            setVX(range);
        }
    }

    @Override
    public void touchHero(Hero hero) {

    }

    /**
     * Turns only when the hero is within rangeX on either side; otherwise facing and isMoveRight
     * are left unchanged.
     */
    public void checkIfSeeHero() {
        float distX = hero.getX() - getX();
        if (hero.getX() > getX() && distX < rangeX && distX > 0.0f) {
            isMoveRight = true;
            setScaleX(-1);
        } else if (hero.getX() < getX() && distX > -rangeX && distX < 0.0f) {
            isMoveRight = false;
            setScaleX(1);
        }
    }

    /**
     * Alternates a vertical speed of 20 up and 20 down, flipping direction when flyDelays passes 1
     * or drops below 0.2.
     */
    private void fly(float delta) {
        if (flyUp) {
            flyDelays += delta;
            setVY(20);
            if (flyDelays > 1f) {
                flyDelays = 1f;
                flyUp = false;
            }
        } else {
            flyDelays -= delta;
            setVY(-20);
            if (flyDelays < 0.2f) {
                flyDelays = 0.2f;
                flyUp = true;
            }
        }
    }

    /**
     * Moves opposite to isMoveRight while keeping the sprite facing the same way, so the boss
     * backs off still facing the hero.
     */
    private void moveBack(float Xspeed) {
        if (this.isMoveRight) {
            setScaleX(-1);
            setVX(-this.speed * Xspeed);
        } else {
            setScaleX(1);
            setVX(this.speed * Xspeed);
        }
    }

    /**
     * Skipped while a shot is pending, so the boss never teleports away from a shot it has not
     * fired. Which x it takes depends on facing and a 50/50 roll between 2050 or 1150 and 1850 or
     * 1350. After the jump there is a 25% chance the next attack check comes after only 0.1 s.
     */
    private void warp() {
        if (this.attackDelays > 0.0F)
            return;
        chState(WARP, true);
        SuperPlatformer.media.playSound("eatk_warp");
        this.waitTime = 0.4F;
        float RandomWarp = (float) Math.random() * 100.0F;
        if (RandomWarp >= 50.0F) {
            if (this.isMoveRight) {
                setX(2050);

            } else {
                setX(1150);
            }
        } else {
            if (this.isMoveRight) {
                setX(1850);

            } else {
                setX(1350);

            }
            this.range = 150;
        }
        RandomWarp = (float) Math.random() * 100.0F;
        if (RandomWarp <= 25.0F) {
            this.nextAttackTime = 0.1F;
        }
    }

    /**
     * Uses the field range with inclusive bounds: with range 125 and the hero at x 1000, the boss
     * counts as in range from x 875 to 1125.
     */
    private boolean checkRangeAttack() {
        float space = hero.getX() - getX();
        return (space <= range && space >= -range);
    }

    /**
     * The parameter shadows the field, so callers supply their own distance.
     */
    private boolean checkRangeAttack(int range) {
        return (getRangeAttack() <= range && getRangeAttack() >= -range);
    }

    private float getRangeAttack() {
        return hero.getX() - getX();
    }

    /**
     * Even odds of 125 or 450, but a hero already within 400 px always gives 125.
     */
    private void randomRange() {
        float RandomRange = (float) Math.random() * 100.0F;
        if (RandomRange >= 50.0F) {
            range = 125;
        } else {
            range = 450;
        }
        if (checkRangeAttack(400)) {
            range = 125;
        }
    }




    /**
     * Beyond the base death handling, it hides the hp bar, triggers the level explosion and throws
     * the boss 3000 horizontally against its facing and 750 upward.
     */
    protected void die() {
        super.die();
        chState(DIE, true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        if (isMoveRight) {
            setVX(-3000);
        } else {
            setVX(3000);
        }
        setVY(750);
        SuperPlatformer.media.playSound("enemy_die");
    }

    /**
     * Fraction of full health passed to the level's hp display.
     */
    private float getHealthRate() {
        return health / fullHealth;
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {
        // Re-requesting the current state unforced is a no-op, so looping animations are not
        // restarted every frame while update keeps asking for the same state.
        if (state == newstate && !forced) return;

        // A running one-shot animation blocks unforced changes, while a forced change cuts it
        // short.
        if (waitingOnComplete) {
            if (!forced) return;
            waitingOnComplete = false;
        }

        // Kept so an unknown id can restore the old state without touching the clip.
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
                waitingOnComplete = true;
                break;
            // GUARD and DASH show one frame without locking, so any later request replaces them.
            case GUARD:
                clip.singleFrame(guardFrame);
                break;
            case DIE:
                clip.playFrames(dieFrames, false);
                break;
            case WARP:
                clip.playFrames(warpFrames, false);
                waitingOnComplete = true;
                break;
            case DASH:
                clip.singleFrame(dashFrame);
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
            case RANGE_ATTACK2:
                clip.playFrames(rangeAttackFrames2, false);
                waitingOnComplete = true;
                break;
            case RANGE_ATTACK3:
                clip.playFrames(rangeAttackFrames3, false);
                waitingOnComplete = true;
                break;
            default:
                state = oldState;
                break;
        }

    }
}
