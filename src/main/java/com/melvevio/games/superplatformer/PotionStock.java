/*
 * A potion-stock pickup holding an amount. Each frame it moves horizontally toward the hero at
 * 200, in the direction set by checkIfSeeHero.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class PotionStock extends Entity {

    private Clip clip;
    private int speed = 200;
    private boolean isMoveRight;
    private int amount ;

    public PotionStock(int amount){
        this.amount = amount;
        clip = new Clip(SuperPlatformer.atlas.findRegion("item_PotionStock") ,50 ,50);
        clip.setFPS(6);
        int[] frames = {0 ,1 ,2 ,3 ,2 ,1 ,0};
        clip.playFrames(frames ,true);
        this.setClip(clip);
        this.setRadius(25);
        this.restitution = 0.85f;
    }

    public void setFloating(boolean willFloat){
        this.noGravity = willFloat;
    }

    public void update(float dt){
        // Velocity is forced after the entity's own update so the chase direction wins. Before the
        // first checkIfSeeHero it moves left.
        super.update(dt);

        if (isMoveRight){
            this.setVX(speed);
        }else{
            this.setVX(-speed);
        }
    }

    public void checkIfSeeHero(Hero hero){
        // When the x values are equal, the last direction is kept.
        if (hero.getX() > this.getX() ) isMoveRight = true;
        else if(hero.getX() < this.getX()) isMoveRight = false;
    }

    public int getAmount(){
        return amount;
    }

}
