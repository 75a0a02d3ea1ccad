/*
 * Dralatro login request: the setters fill the profile fields, then generateSign stamps the time
 * and signs them. Calling generateSign again refreshes both timestamp and sign.
 */
package cn.melberix.android.account.bean;

import cn.melberix.android.account.util.PlatformConfig;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Login with the Dralatro device account. sign is the MD5 of the other fields in key order plus
 * the Dralatro app secret: set every field first, then call generateSign.
 */
public class DralaTroLoginVO {
    private String uid;
    private String serial;
    private Integer age;
    private String pid;
    private String avatar;
    private String gender;
    private String realname;
    private List<String> agreeProtocolIds;
    private long timestamp;
    private String sign;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAgreeProtocolIds(List<String> agreeProtocolIds) {
        this.agreeProtocolIds = agreeProtocolIds;
    }

    /**
     * Must run after every setter, since the signature covers the values present at this moment.
     */
    public void generateSign() {
        // Seconds, truncated: 5,999 ms gives 5.
        timestamp = System.currentTimeMillis() / 1000;
        // TreeMap sorts keys, giving age, avatar, gender, pid, realname, serial, timestamp, uid;
        // agreeProtocolIds is not signed.
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("serial", serial);
        map.put("age", age);
        map.put("pid", pid);
        map.put("avatar", avatar);
        map.put("gender", gender);
        map.put("realname", realname);
        map.put("timestamp", timestamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null and empty values are left out entirely, e.g. with age 9, pid p and nothing else
            // set, the text is age=9&pid=p&timestamp=5&key= followed by the secret.
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(PlatformConfig.getDralatroAppSec());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Masking with 0xff turns a negative byte like -1 into 255, printed as ff; sixteen
                // bytes give 32 lowercase hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            sign = hex.toString();
        } catch (Exception e) {
            // Any failure in hashing leaves sign empty instead of throwing.
            sign = "";
        }
    }
}
