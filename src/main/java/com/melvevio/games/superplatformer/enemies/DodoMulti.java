/*
 * An enemy that, once the hero is within 450 units horizontally, fires a volley of one to three
 * projectiles and then dies on its own a second after the last shot. update drives everything
 * through countdown timers: nextAttackTime schedules range checks, attackDelays times each shot to
 * the animation, and dieDelays triggers die(). chState chooses the animation, and the attack
 * animations set waitingOnComplete, which the clip listener clears, so non-forced state changes
 * cannot cut them short.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class DodoMulti extends Enemy {
    protected static final int IDE = 0;
    private static final int RANGE_ATTACK = 10;
    private static final int RANGE_ATTACK2 = 11;
    protected static final int WALK = 2;
    private float attackDelays;
    private float damageX;
    private float damageY;
    private float dieDelays;
    private int multiDamage;
    private float multiDelays;
    private float waitTime;
    /**
     * Set while an attack animation plays and cleared by the clip's onComplete listener; while
     * true, chState ignores any request that is not forced.
     */
    protected boolean waitingOnComplete;
    protected float speed = 200.0F;
    protected int state = -1;
    protected int[] ideFrames = new int[]{5, 5};
    protected int[] dieFrames = new int[]{5, 5};
    /**
     * Frame indices into the clip's sheet, each repeated so it is held for two ticks; the
     * follow-up volley sequence drops the leading 6s.
     */
    protected int[] rangeAttackFrames = new int[]{6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 10, 10, 6, 6};
    protected int[] rangeAttackFrames2 = new int[]{7, 7, 8, 8, 9, 9, 10, 10, 10, 10, 6, 6};
    /**
     * The first range check happens 0.25 s after spawning; update reschedules every later check.
     */
    private float nextAttackTime = 0.25F;
    protected Clip clip;

    public DodoMulti() {
        this.fullHealth = this.health = 20.0F;
        this.sp = 1.0F;
        this.range = 450.0F;
        this.def = 0.0F;
        this.defRange = 0.0F;
        this.exp = 5;
        // update counts this down, so isImmune() reports true for this enemy's first 100 seconds
        // of life.
        this.justAttackedTime = 100.0F;
        this.clip = new Clip(SuperPlatformer.atlas.findRegion("emDodoZarb"), 250, 250);
        this.setSize(40.0F, 100.0F);
        this.setClip(this.clip);
        this.clip.setFPS(12);
        this.clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
            }

            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    public void attackHero() {
        this.damage = 10.0F;
        this.damageSpeed = 400.0F;
        this.damageTime = 5.0F;
        this.damageRadius = 30.0F;
        this.damageSpin = 0.0F;
        this.damageGravity = true;
        // The launch point is captured now, so every shot of the volley starts from here even if
        // the enemy moves in between.
        this.damageX = this.getX();
        this.damageY = this.getY() - 20.0F;
        this.attackImage = "eatk_wave_green";
        this.attackSound = "eatk_finger";
        // Truncating [0,3) gives 0, 1 or 2 extra shots; e.g. a roll of 0.8 gives 2.4, so 2 extras,
        // with shots at 0.55, 0.95 and 1.35 s after this call and death at 2.35 s.
        this.multiDamage = (int) ((float) Math.random() * 3.0F);
        this.multiDelays = 0.4F;
        this.chState(RANGE_ATTACK);
        this.attackDelays = 0.55F;
        this.attackExpImage = 2;
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void update(float delta) {
        if (!this.hasDied) {
            // Requests idle once no shot is pending; during an attack animation waitingOnComplete
            // makes this request a no-op, so the animation finishes first.
            if (this.attackDelays <= 0.0F) {
                chState(IDE);
            }
            if (this.nextAttackTime > 0.0F) {
                this.nextAttackTime -= delta;
                if (this.nextAttackTime <= 0.0F) {
                    // The pending-shot check keeps a new volley from starting over one that is
                    // still firing.
                    if (checkRangeAttack() && !isGuard() && this.attackDelays <= 0.0F) {
                        attackHero();
                    }
                    // The next check comes 0.5–2.5 s later plus any pending shot delay, so right
                    // after an attack it is 1.05–3.05 s away.
                    this.nextAttackTime = (float) (Math.random() * 2 + 0.5 + this.attackDelays);
                }
            }
            if (this.attackDelays > 0.0F) {
                this.attackDelays -= delta;
                if (this.attackDelays <= 0.0F) {
                    SuperPlatformer.media.playSound(this.attackSound);
                    // Fires one projectile using the parameters stored by attackHero.
                    this.level.enemysAttack(this.isMoveRight, this.damageX, this.damageY, this.attackImage, this.damage, this.damageHeal, this.damageSpeed, this.damageRadius, this.damageTime, this.damageGravity, this.attackExpImage, this.damageSpin);
                    if (this.multiDamage > 0) {
                        // Forced so the follow-up animation starts even while the previous one is
                        // still awaiting completion.
                        chState(RANGE_ATTACK2, true);
                        this.attackDelays = this.multiDelays;
                        // Each extra shot pushes the next range check back by one second.
                        this.nextAttackTime += 1.0F;
                        this.multiDamage--;
                    } else {
                        // After the final shot, the enemy dies one second later.
                        this.dieDelays = 1.0F;
                    }
                }
            }
            if (this.dieDelays > 0.0F) {
                this.dieDelays -= delta;
                if (this.dieDelays <= 0.0F) {
                    die();
                }
            }
            if (this.waitTime > 0.0F) {
                this.waitTime -= delta;
            }
            if (this.justAttackedTime > 0.0F) {
                this.justAttackedTime -= delta;
            }
        }
        super.update(delta);
    }

    public void onSkipUpdate() {
        // dieRemove only sends its removal message after death; before that it returns false and
        // nothing happens.
        dieRemove();
    }

    public void hitWall(Entity ent) {
        flip();
    }

    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
    }

    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
    }

    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
    }

    public void touchHero(Hero hero) {
    }

    /**
     * Only horizontal distance against rangeX is checked; a hero at exactly the same x leaves the
     * facing unchanged, and scaleX -1 means facing right, matching flip().
     */
    public void checkIfSeeHero() {
        float distX = this.hero.getX() - this.getX();
        if (this.hero.getX() > this.getX() && distX < this.rangeX && distX > 0.0F) {
            this.isMoveRight = true;
            this.setScaleX(-1.0F);
        } else if (this.hero.getX() < this.getX() && distX > -this.rangeX && distX < 0.0F) {
            this.isMoveRight = false;
            this.setScaleX(1.0F);
        }
    }

    private boolean checkRangeAttack() {
        float space = this.hero.getX() - this.getX();
        // Both bounds are inclusive, so a hero exactly 450 units away still counts as in range.
        return space <= this.range && space >= -this.range;
    }

    protected void die() {
        super.die();
        // State 1 is DIE; forcing it interrupts an unfinished attack animation.
        this.chState(1, true);
        this.setVY(250.0F);
    }

    protected void chState(int newstate) {
        this.chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {
        // A repeated request for the current state does nothing unless forced.
        if (this.state != newstate || forced) {
            if (this.waitingOnComplete) {
                if (!forced) {
                    return;
                }
                this.waitingOnComplete = false;
            }
            int oldState = this.state;
            this.state = newstate;
            switch (this.state) {
                case IDE:
                    this.clip.playFrames(this.ideFrames, false);
                    break;
                case 1:
                    this.clip.playFrames(this.dieFrames, false);
                    break;
                case RANGE_ATTACK:
                    this.clip.playFrames(this.rangeAttackFrames, false);
                    this.waitingOnComplete = true;
                    break;
                case RANGE_ATTACK2:
                    this.clip.playFrames(this.rangeAttackFrames2, false);
                    this.waitingOnComplete = true;
                    break;
                // States without an animation here, such as WALK, leave the previous state in
                // place.
                default:
                    this.state = oldState;
                    break;
            }
        }
    }
}
