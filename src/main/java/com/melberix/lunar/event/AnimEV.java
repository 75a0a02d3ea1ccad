/*
 * Event object that carries only a string tag, set by its constructor.
 */
package com.melberix.lunar.event;

public class AnimEV {
    public String tag;
    public AnimEV(String tag){
        this.tag =  tag;
    }
}
