/*
 * Holds a hasConfig flag and four bind and unbind counts for devices, with a getter and setter for
 * each and a toString that prints all five. It is Serializable, so an instance can be passed as
 * one object.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

public class BindDeviceStatusVO implements Serializable {
    /**
     * Stays false until setHasConfig is called, and each count below stays 0 until its setter
     * runs.
     */
    private boolean hasConfig;
    private int maxBindNums;
    private int maxUnBindNums;
    private int surplusBindNums;
    private int surplusUnBindNums;

    public boolean isHasConfig() {
        return hasConfig;
    }

    public void setHasConfig(boolean hasConfig) {
        this.hasConfig = hasConfig;
    }

    public int getMaxBindNums() {
        return maxBindNums;
    }

    public void setMaxBindNums(int maxBindNums) {
        this.maxBindNums = maxBindNums;
    }

    public int getMaxUnBindNums() {
        return maxUnBindNums;
    }

    public void setMaxUnBindNums(int maxUnBindNums) {
        this.maxUnBindNums = maxUnBindNums;
    }

    public int getSurplusBindNums() {
        return surplusBindNums;
    }

    public void setSurplusBindNums(int surplusBindNums) {
        this.surplusBindNums = surplusBindNums;
    }

    public int getSurplusUnBindNums() {
        return surplusUnBindNums;
    }

    public void setSurplusUnBindNums(int surplusUnBindNums) {
        this.surplusUnBindNums = surplusUnBindNums;
    }

    @Override
    public String toString() {
        // Prints hasConfig under the key isConfig, so a new instance gives
        // BindDeviceStatusVO{isConfig=false, maxBindNums=0, maxUnBindNums=0, surplusBindNums=0,
        // surplusUnBindNums=0}.
        return "BindDeviceStatusVO{" +
                "isConfig=" + hasConfig +
                ", maxBindNums=" + maxBindNums +
                ", maxUnBindNums=" + maxUnBindNums +
                ", surplusBindNums=" + surplusBindNums +
                ", surplusUnBindNums=" + surplusUnBindNums +
                '}';
    }
}
