/*
 * Base class for enemies, holding stats, health and damage rules, death handling, a pulsing
 * highlight alpha and a random loot drop. Subclasses wire in the hero and level, implement sight
 * checks, and fill the damage and attack fields that their attacks hand to the level. Damage from
 * an Attack is reduced by def and from a Bullet by defRange, with a floor of 1 and no effect while
 * guarded; attackedByHero skips both. Health at or below zero calls die(), which subclasses
 * extend, and dieRemove then announces removal with a DIE message.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BuffBreserk;
import com.melvevio.games.superplatformer.BuffDamage;
import com.melvevio.games.superplatformer.BuffGuard;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.BulletStock;
import com.melvevio.games.superplatformer.Coin;
import com.melvevio.games.superplatformer.DragonBall;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.Potion;
import com.melvevio.games.superplatformer.PotionStock;
import com.badlogic.gdx.utils.Align;

public abstract class Enemy extends Entity {
    public static final int DIE = 1;
    /**
     * Horizontal sight distance used by checkIfSeeHero implementations.
     */
    public float rangeX = 1200.0F;
    public float rangeY = 200.0F;
    protected float fullHealth;
    protected float guardTime;
    protected boolean hasDied;
    protected boolean hasHeroBeat;
    protected Hero hero;
    /**
     * Direction flag for getAlpha: true while the alpha is rising toward max.
     */
    protected boolean hiliteUp;
    protected boolean isMoveRight;
    protected int justAttackedCount;
    /**
     * While positive, isImmune() reports true; subclasses are responsible for counting it down.
     */
    protected float justAttackedTime;
    protected float knockbackTime;
    protected Level level;
    protected String summonName;
    protected float health = 1.0F;
    protected float sp = 1.0F;
    protected int score = 10;
    protected int exp = 5;
    protected float damage = 1.0F;
    protected float damageHeal = 1.0F;
    protected float damageSpeed = 100.0F;
    protected float damageRadius = 10.0F;
    protected float damageTime = 1.0F;
    protected boolean damageGravity = true;
    protected float damageSpin = 0.0F;
    /**
     * def reduces damage from an Attack, defRange reduces damage from a Bullet.
     */
    protected float def = 0.0F;
    protected float defRange = 0.0F;
    protected float range = 200.0F;
    protected boolean track = false;
    protected String attackImage = "";
    protected String attackSound = "";
    protected int attackExpImage = 1;
    protected float hiliteAlpha = 1.0F;

    public Enemy() {
        this.restitution = 0.0F;
        this.edgeUpdateLimRatio = 0.2F;
    }

    public void touchHero(Hero hero) {
    }

    public abstract void setHero(Hero hero);

    public abstract void setLevel(Level level);

    /** Turns toward the hero when it is in sight. */
    public abstract void checkIfSeeHero();

    public boolean isHasDied() {
        return this.hasDied;
    }

    public int getScore() {
        return this.score;
    }

    public float getSp() {
        return this.sp;
    }

    /** Turns around: moves and faces the other way. */
    protected void flip() {
        this.isMoveRight = !this.isMoveRight;
        setScaleX(this.isMoveRight ? -1 : 1);
    }

    protected void die() {
        this.hasDied = true;
        // On death collisions are switched off and gravity on, so the body falls through the
        // level.
        this.noCollision = true;
        this.noGravity = false;
    }

    public boolean dieRemove() {
        if (!this.hasDied) {
            return false;
        }
        // The DIE message lets listeners remove the enemy; the boolean tells the caller whether it
        // was sent.
        fire(new MessageEvent(DIE));
        return true;
    }

    public void attackedByHero(Hero hero, float damageMultiplier) {
        // Unlike the attackedBy overloads, this path ignores guard and defence values.
        this.health -= hero.getDamage() * damageMultiplier;
        if (this.health <= 0.0F) {
            die();
        }
    }

    public void attackedBy(Attack attack) {
        // A guarded hit subtracts nothing, but the health check below still runs.
        if (!isGuard()) {
            this.health -= getAttackedBy(attack);
        }
        if (this.health <= 0.0F) {
            die();
        }
    }

    public void attackedBy(Bullet bullet) {
        if (!isGuard()) {
            this.health -= getAttackedBy(bullet);
        }
        if (this.health <= 0.0F) {
            die();
        }
    }

    public void heroBeat() {
        this.hasHeroBeat = true;
    }

    public float getAttackedBy(Attack attack) {
        // E.g. attack 12 against def 4 deals 8, while attack 3 against def 4 gives -1 and is
        // raised to 1, so every hit costs at least one health point.
        float damage = attack.getDamage() - this.def;
        if (damage <= 0.0F) {
            return 1.0F;
        }
        return damage;
    }

    public float getAttackedBy(Bullet bullet) {
        float damage = bullet.getDamage() - this.defRange;
        if (damage <= 0.0F) {
            return 1.0F;
        }
        return damage;
    }

    /**
     * Alpha ping-pongs between min and max; e.g. max 1, min 0.4, speed 3, delta 0.1 moves 0.3 per
     * call: from 1.0 it goes 0.7, 0.4, then 0.1 is clamped to 0.4 and the direction flips to
     * rising.
     */
    protected float getAlpha(float delta, float max, float min, int speed) {
        if (this.hiliteUp) {
            this.hiliteAlpha += speed * delta;
            if (this.hiliteAlpha > max) {
                this.hiliteAlpha = max;
                this.hiliteUp = false;
            }
        } else {
            this.hiliteAlpha -= speed * delta;
            if (this.hiliteAlpha < min) {
                this.hiliteAlpha = min;
                this.hiliteUp = true;
            }
        }
        return this.hiliteAlpha;
    }

    public int getExp() {
        return this.exp;
    }

    public float getDamage() {
        return this.damage;
    }

    public boolean isHeroBeat() {
        return this.hasHeroBeat;
    }

    public boolean isImmune() {
        return this.justAttackedTime > 0.0F;
    }

    public boolean isGuard() {
        return this.guardTime > 0.0F;
    }

    public boolean isMoveRight() {
        return this.isMoveRight;
    }

    public void drop() {
        // Half of all calls drop nothing.
        if (((float) Math.random()) * 100.0F >= 50.0F) {
            return;
        }
        // Roll in [0,100): above 20 gives a coin (about 80% of drops), above 10 a potion, above 5
        // a stock item, above 1 a buff, and 1 or below a dragon ball.
        float RandomDrop = ((float) Math.random()) * 100.0F;
        if (RandomDrop > 20.0F) {
            Coin coin = new Coin();
            coin.setX(getX());
            coin.setY(getY(Align.center));
            coin.checkIfSeeHero(this.hero);
            this.level.addEntity(coin);
        } else if (RandomDrop > 10.0F) {
            Potion potion;
            // The two potion variants are split roughly evenly.
            if (((float) Math.random()) * 100.0F > 50.0F) {
                potion = new Potion(10, 0);
                potion.setX(getX());
                potion.setY(getY(Align.center) - 25.0F);
                potion.checkIfSeeHero(this.hero);
                this.level.addEntity(potion);
                return;
            }
            potion = new Potion(15, 1);
            potion.setX(getX());
            potion.setY(getY(Align.center) - 25.0F);
            potion.checkIfSeeHero(this.hero);
            this.level.addEntity(potion);
        } else if (RandomDrop > 5.0F) {
            if (((float) Math.random()) * 100.0F > 30.0F) {
                // 3r+1 lies in [1,4), so truncation yields a stock of 1, 2 or 3.
                BulletStock stock = new BulletStock((int) ((3.0f * ((float) Math.random())) + 1.0f));
                stock.setX(getX());
                stock.setY(getY(Align.center) - 25.0F);
                stock.checkIfSeeHero(this.hero);
                this.level.addEntity(stock);
                return;
            }
            // Reached in about 30% of this band.
            PotionStock stock2 = new PotionStock(1);
            stock2.setX(getX());
            stock2.setY(getY(Align.center));
            stock2.checkIfSeeHero(this.hero);
            this.level.addEntity(stock2);
        } else if (RandomDrop > 1.0F) {
            BuffBreserk breserk;
            // Buff split: 40% berserk, 30% damage, 30% guard.
            float RandomBuff = ((float) Math.random()) * 100.0F;
            if (RandomBuff >= 60.0F) {
                breserk = new BuffBreserk();
                breserk.setX(getX());
                breserk.setY(getY(Align.center));
                breserk.checkIfSeeHero(this.hero);
                this.level.addEntity(breserk);
            } else if (RandomBuff >= 30.0F) {
                BuffDamage damage = new BuffDamage();
                damage.setX(getX());
                damage.setY(getY(Align.center) - 25.0F);
                damage.checkIfSeeHero(this.hero);
                this.level.addEntity(damage);
            } else {
                BuffGuard guard = new BuffGuard();
                guard.setX(getX());
                guard.setY(getY(Align.center) - 25.0F);
                guard.checkIfSeeHero(this.hero);
                this.level.addEntity(guard);
            }
        } else {
            // About 1% of drops, so roughly 0.5% of all calls.
            DragonBall dragonball = new DragonBall();
            dragonball.setX(getX());
            dragonball.setY(getY(Align.center));
            dragonball.checkIfSeeHero(this.hero);
            this.level.addEntity(dragonball);
        }
    }
}
