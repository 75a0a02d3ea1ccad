/*
 * Gathers six request values and signs them with HMAC-SHA256. Callers set the fields and then call
 * generateSign, which copies them into a map. generateSignString joins the map as sorted key=value
 * pairs ending in key=<secret>, and signByHMACSHA256 hashes that string into sign. A setter called
 * after that leaves sign out of date until generateSign runs again.
 */
package cn.melberix.android.account.bean;

import android.util.Base64;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DuerOSLoginVO implements Serializable{

    private List<String> agreementIds;
    private String model;
    private String nonceStr;
    private String pid;
    private String serialNumber;
    private long timestamp;
    private String sign;

    public List<String> getAgreementIds() {
        return agreementIds;
    }

    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Reads each field through its getter. timestamp is boxed to a Long and agreementIds stays a
     * List, so both enter the signed string through their toString.
     */
    public void generateSign() {
        Map<String, Object> map = new HashMap<>();
        map.put("serialNumber", getSerialNumber());
        map.put("nonceStr", getNonceStr());
        map.put("timestamp", getTimestamp());
        map.put("model", getModel());
        map.put("pid", getPid());
        map.put("agreementIds", getAgreementIds());

        // The same key is used twice: appended as the final key= pair and used as the HMAC key.
        String secretKey = "YOUR_SIGN_SECRET";
        String signString = generateSignString(map, secretKey);
        // sign becomes an empty string if signing throws.
        sign = signByHMACSHA256(signString, secretKey);
    }

    private String generateSignString(Map<String, Object> params, String secretKey) {
        // TreeMap orders the keys alphabetically, whatever the insertion order: agreementIds,
        // model, nonceStr, pid, serialNumber, timestamp. An example result is "agreementIds=[1,
        // 2]&model=M&...&timestamp=1700&key=K".
        Map<String, Object> sortedParams = new TreeMap<>(params);
        StringBuilder signString = new StringBuilder();
        Set<Map.Entry<String, Object>> set = sortedParams.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            Object value = entry.getValue();
            // Only empty Strings are dropped; a null pid is still appended as "pid=null&", and an
            // empty agreementIds list as "agreementIds=[]&".
            if (value instanceof String && ((String) value).isEmpty()) { // key_value without value
                continue;
            }
            signString.append(entry.getKey()).append("=").append(value).append("&");
        }
        // The string always ends with this pair, so it is never empty even when every value was
        // skipped.
        signString.append("key=").append(secretKey);
        return signString.toString();
    }

    private String signByHMACSHA256(String headerString, String key) {
        try {
            // Any failure here, such as a missing algorithm, is caught below and gives an empty
            // string rather than an exception.
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secretKey);
            // The 32-byte HMAC encodes to 44 Base64 characters, and Base64.DEFAULT ends them with
            // a newline, which trim removes after the text is upper-cased.
            return Base64.encodeToString(sha256_HMAC.doFinal(headerString.getBytes()), Base64.DEFAULT).toUpperCase().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
