/*
 * Event carrying a position and a size, both set once by the constructor.
 */
package com.melberix.lunar.event;

public class CloudDetEV {

    public int position;
    public int size;

    public CloudDetEV(int position,int size){
        this.position = position;
        this.size = size;
    }
}
