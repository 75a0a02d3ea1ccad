/*
 * Event whose single integer field, type, is set through setType.
 */
package com.melberix.lunar.event;

/**
 * 修改用户信息事件
 *
 */

public class UpdateUserInfoEvents {
    public int type;

    // userId 未使用
    public static UpdateUserInfoEvents creatUpdateUserInfoEvents(long userId) {
        UpdateUserInfoEvents updateUserInfoEvents = new UpdateUserInfoEvents();
        // Every instance made by this factory has type 4, whatever argument is passed in.
        updateUserInfoEvents.setType(4);
        return updateUserInfoEvents;
    }

    public void setType(int type) {
        this.type = type;
    }
}
