/*
 * Plain bean with a getter and setter per field and no checks, so any field may be null. Being
 * Serializable, it can be put whole into an Intent or Bundle; its fields are String and Integer.
 */
package com.dralatro.personalsettingauth.data;

import java.io.Serializable;

/**
 * The Dralatro user handed to the app after authorisation: uid, device serial, name, gender,
 * avatar and age.
 */
public class UserInfoResult implements Serializable {
    private String uid;
    private String serial;
    private String realname;
    private String gender;
    private String avatar;
    /**
     * Boxed, so null means no age was set, unlike 0.
     */
    private Integer age;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
