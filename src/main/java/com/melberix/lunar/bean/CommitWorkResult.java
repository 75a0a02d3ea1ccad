/*
 * Serializable result of committing a work: a star count, a code string and a player URL, each
 * behind a plain getter and setter. starNum is 0 until set.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class CommitWorkResult implements Serializable {
    private int starNum;
    private String miaoCodes;
    private String playerUrl;

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getMiaoCodes() {
        return miaoCodes;
    }

    public void setMiaoCodes(String miaoCodes) {
        this.miaoCodes = miaoCodes;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }
}
