/*
 * Reads animation settings from an XML action element (frame range, play mode and frame durations)
 * and plays them on a sprite that a subclass supplies through getSprite. The constructor parses
 * the attributes once. doAction then picks the matching AnimatedSprite.animate overload. When a
 * child action is set and the animation plays once, a ChildActionListener is attached so the child
 * runs after the last frame. Looping animations never trigger the child.
 */
package com.jalvaza.livewallpaper;

import android.util.Log;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

public abstract class AnimateAction implements BaseAction{

    /**
     * Both stay -1 when the element has no "framesRange" attribute, and doAction then animates
     * every frame of the sprite.
     */
    int firstFrame, lastFrame;
    long[] frameDurations;
    boolean loop;

    BaseAction childAction;
    String mSrc;
    AnimatedSprite.IAnimationListener animationListener;

    public void setChildAction(BaseAction action){
        this.childAction = action;
    }

    public AnimateAction(Element action,String src){
        String range = action.getAttributeValue("framesRange");
        int startIndex = -1,endIndex = -1;
        if(range!=null){
            // "framesRange" has the form "start:end", so "2:7" plays frames 2 to 7. A value
            // without a colon throws ArrayIndexOutOfBoundsException at frames[1].
            String[] frames = range.split(":");
            startIndex = Integer.parseInt(frames[0]);
            endIndex = Integer.parseInt(frames[1]);
        }

        // play="1" plays the animation once, anything else loops
        String playLoop = action.getAttributeValue("play");
        boolean loop = true;
        if(playLoop!=null){
            loop = !playLoop.equals("1");
        }

        String durationsRange = action.getAttributeValue("duration");
        long[] durations = null;
        if(durationsRange!=null){
            // "100:200:150" gives three per-frame durations and "80" gives a one-element array.
            // With no attribute the default is a single 100 ms duration.
            int dashIndex = durationsRange.indexOf(":");
            if(dashIndex>0){
                String[] durStrs = durationsRange.split(":");
                durations = new long[durStrs.length];
                for(int i = 0;i < durStrs.length;i++){
                    durations[i] = Long.parseLong(durStrs[i]);
                }
            }else{
                durations = new long[]{Long.parseLong(durationsRange)};
            }
        }else{
            durations = new long[]{100};
        }

        this.firstFrame = startIndex;
        this.lastFrame = endIndex;
        this.loop = loop;
        this.frameDurations = durations;
        this.mSrc = src;
    }


    public abstract AnimatedSprite getSprite();


    @Override
    public void doAction() {
        AnimatedSprite sprite = getSprite();
        if(childAction!=null){
            // The listener is built only when a child action exists, and it is handed to animate
            // only for play-once animations.
            animationListener =  new ChildActionListener(this);
        }

        // The range overload is used only when both ends were parsed. Otherwise the whole sprite
        // is animated.
        if(firstFrame!=-1&&lastFrame!=-1){
            Log.e("action", "mloop:" + loop);
            if(!loop&&childAction!=null){
                sprite.animate(frameDurations,firstFrame,lastFrame,loop, animationListener);
            }else{
                sprite.animate(frameDurations,firstFrame,lastFrame,loop);
            }
        }else{
            if(!loop&&childAction!=null){
                sprite.animate(frameDurations,loop,animationListener);
            }else{
                sprite.animate(frameDurations,loop);
            }
        }
    }
}
