/*
 * Public-field bean implementing NoProguard: three status flags that start false and three int
 * fields that start at 0.
 */
package com.melberix.lunar.bean;

public class StatusResultBean implements NoProguard {
    public boolean isBcmWorkFinalStatus = false;
    public boolean isVideoSignFinalStatus = false;
    public boolean isChanllengeWorkFinalStatus = false;
    public int textColorRes;
    public int stringRes;
    public int tintBgColorRes;

}
