/*
 * Profile bean in which most fields have both a getter and a setter; grade and grade_desc have
 * getters only, so the app can read them but not change them.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Profile of the logged-in user.
 */
public class UserInfoVO implements Serializable {
    /**
     * Boxed Long, so it stays null until it is set, unlike the primitive fields.
     */
    private Long id;
    private String nickname;
    private String fullname;
    private String avatar_url;
    private String description;
    /**
     * Primitive long, so an unset birthday reads as 0 rather than null.
     */
    private long birthday;
    private int sex;
    /**
     * sex and grade are primitive ints, so 0 is what an unset value reads as; grade_desc is the
     * text that goes with grade.
     */
    private int grade;
    private String grade_desc;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGrade() {
        return grade;
    }

    public String getGrade_desc() {
        return grade_desc;
    }
}
