/*
 * Plays the hero's looping idle animation for the status view: frames 0,1,2,2,1,0 of 250×250 cells
 * at 12 fps.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class HeroViewChar extends Entity {

    private Clip clip;

    public HeroViewChar(){
        clip = new Clip(SuperPlatformer.atlas.findRegion("hero") ,250 ,250);
        int[] frames = {0 ,1 ,2 ,2 ,1 ,0};
        clip.setFPS(12);
        this.setClip(clip);
        clip.playFrames(frames ,true);
    }


}
