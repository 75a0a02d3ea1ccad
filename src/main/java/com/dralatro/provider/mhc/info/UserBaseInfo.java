/*
 * Plain record that callers fill and read through public fields, which default to 0 or null until
 * set. The third-party authorisation fields and submemberData are private with setters only, so
 * nothing here reads them back; uidParent has a getter beside its public field.
 */
package com.dralatro.provider.mhc.info;

/**
 * The signed-in user of a Dralatro device, as its personal-data provider stores it (account,
 * profile, and the school books record).
 */
public class UserBaseInfo {
    /**
     * The uid is kept as an int here and as text in uidStr; nothing here keeps the two in step.
     */
    public int uid;
    public String uidStr;
    public String uidParent;
    public String userName;
    public String realName;
    public String passWord;
    public String token;
    public long tokenExpire;
    public String class_token;
    public String photoUri;
    /**
     * Likewise, gender is held as a number and as text in genderStr.
     */
    public int gender;
    public String genderStr;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    public int money;
    public int bean;
    public String mobile;
    public long regdate;
    public int gradeOrg;
    public int stage;
    public int gradeInt;
    public String gradeStr;
    public int schoolId;
    public String schoolName;
    public int provId;
    public int cityId;
    public int districtId;
    public String provStr;
    public String cityStr;
    public String districtStr;
    private String thirdAuthUid;
    private String thirdAuthToken;
    private long thirdAuthExpireIn;
    private long thirdAuthOkTime;
    private String submemberData;

    public String getUidParent() {
        return uidParent;
    }

    public void setThirdAuthUid(String thirdAuthUid) {
        this.thirdAuthUid = thirdAuthUid;
    }

    public void setThirdAuthToken(String thirdAuthToken) {
        this.thirdAuthToken = thirdAuthToken;
    }

    public void setThirdAuthExpireIn(long thirdAuthExpireIn) {
        this.thirdAuthExpireIn = thirdAuthExpireIn;
    }

    public void setThirdAuthOkTime(long thirdAuthOkTime) {
        this.thirdAuthOkTime = thirdAuthOkTime;
    }

    public void setSubmemberData(String submemberData) {
        this.submemberData = submemberData;
    }
}
