/*
 * Builds a map of profile fields through chained calls, each putting one key and returning this,
 * and exposes the map through getMap. The map holds only the keys that were set. The typed getters
 * read values back and give fixed defaults for numbers that were never set.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息
 */
public class UpdateInformationVO implements Serializable {
    private Map<String, Object> mMap = new HashMap<>();

    public UpdateInformationVO nickname(String nickname) {
        mMap.put("nickname", nickname);
        return this;
    }

    public UpdateInformationVO fullname(String fullname) {
        mMap.put("fullname", fullname);
        return this;
    }

    /**
     * grade and sex are boxed to Integer and birthday to Long, and the getters below cast them
     * back.
     */
    public UpdateInformationVO grade(int grade) {
        mMap.put("grade", grade);
        return this;
    }

    public UpdateInformationVO avatar_url(String avatar_url) {
        mMap.put("avatar_url", avatar_url);
        return this;
    }

    public UpdateInformationVO sex(int sex) {
        mMap.put("sex", sex);
        return this;
    }

    public UpdateInformationVO birthday(long birthday) {
        mMap.put("birthday", birthday);
        return this;
    }

    public UpdateInformationVO description(String description) {
        mMap.put("description", description);
        return this;
    }

    public UpdateInformationVO qq(String qq) {
        mMap.put("qq", qq);
        return this;
    }

    public String getNickName() {
        return (String) mMap.get("nickname");
    }

    public String getFullName() {
        return (String) mMap.get("fullname");
    }

    public String getAvatarUrl() {
        return (String) mMap.get("avatar_url");
    }

    /**
     * Returns -1 when sex was never set; after sex(1) it returns 1.
     */
    public int getSex() {
        if (mMap.get("sex") == null) {
            return -1;
        }
        return (Integer) mMap.get("sex");
    }

    public long getBirthday() {
        if (mMap.get("birthday") == null) {
            return -1;
        }
        return (long) mMap.get("birthday");
    }

    /**
     * An unset grade reads as 0, where unset sex and birthday read as -1.
     */
    public int getGrade() {
        if (mMap.get("grade") == null) {
            return 0;
        }
        return (int) mMap.get("grade");
    }

    public String getDescription() {
        return (String) mMap.get("description");
    }

    /**
     * Returns the map itself, not a copy, so changes made through it alter this object.
     */
    public Map<String, Object> getMap() {
        return mMap;
    }

}
