/*
 * Holds a single URL and is the value handed to
 * SynergicTaskManager.TaskStatusListener.onTaskSuccess.
 */
package com.melberix.team.bean;

/**
 * info 信息
 */
public class BcmInfoBean {
    public String url;

    public BcmInfoBean() {
    }
}
