/*
 * A drifting pickup that is either a health or an energy potion carrying an amount. The mode
 * chooses the atlas region, and the object floats with noGravity set by default. Each update
 * chases the hero horizontally at a fixed speed, in the direction last set by checkIfSeeHero.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Potion extends Entity {

    private Clip clip;
    private int speed = 250;
    private boolean  energyMode  ,isMoveRight;
    private int amount ;

    public Potion(int amount ,int mode){
        this.amount = amount;
        // The mode has to be set before this point, since energyMode picks which animation region
        // is loaded.
        this.setMode(mode);
        if(!energyMode) {
            clip = new Clip(SuperPlatformer.atlas.findRegion("health"), 44, 28);
            this.setRadius(25);
            clip.setFPS(6);
            this.setClip(clip);
            int[] frames = {0, 1, 2, 3, 2, 1};
            clip.playFrames(frames, true);
        }else{
            clip = new Clip(SuperPlatformer.atlas.findRegion("energy"), 44, 28);
            this.setRadius(25);
            clip.setFPS(6);
            this.setClip(clip);
            int[] frames = {0, 1, 2, 3, 2, 1};
            clip.playFrames(frames, true);
        }
        noGravity = true;
        this.restitution = 0.85f;
    }

    public void setMode(int mode){
        // Only the value 1 selects energy; any other value gives a health potion.
        if (mode == 1) this.energyMode = true;
        else this.energyMode = false;
    }

    public void setFloating(boolean willFloat){
        this.noGravity = willFloat;
    }

    public void update(float dt){
        super.update(dt);

        // After super.update, the horizontal velocity is overwritten every frame. isMoveRight
        // starts false, so the potion drifts left at 250 until checkIfSeeHero says otherwise.
        if (isMoveRight) this.setVX(speed);
        else this.setVX(-speed);
    }

    public void checkIfSeeHero(Hero hero){
        // Equal x values leave the previous direction unchanged.
        if (hero.getX() > this.getX() ) isMoveRight = true;
        else if(hero.getX() < this.getX()) isMoveRight = false;
    }

    public boolean energyMode(){
        return energyMode;
    }

    public int getHeal(){
        return amount;
    }
}
