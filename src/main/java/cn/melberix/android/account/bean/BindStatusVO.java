package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Whether one third-party account (name: wechat, qq ...) is bound.
 */
public class BindStatusVO implements Serializable {
    private String name;
    private boolean is_bound;

    public String getName() {
        return name;
    }

    public boolean isIs_bound() {
        return is_bound;
    }
}
