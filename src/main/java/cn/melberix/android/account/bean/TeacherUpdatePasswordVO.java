package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * A teacher sets a student's password.
 */
public class TeacherUpdatePasswordVO implements Serializable {
    private String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
