/*
 * Holds the fields of an error response body. Each field has a getter and setter except
 * errorMessage, which has only a getter.
 */
package cn.melberix.android.account.bean;

import cn.melberix.android.http.model.Catastrophe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpErrorBody implements Serializable {

    /**
     * Stays 0 until setError_number is called.
     */
    private int error_number;
    private String error_category;
    private String error_code;
    private String log_uuid;
    /**
     * Gson fills errorMessage from the JSON key error_message, while the other fields use their
     * own names as keys, so renaming one of those fields changes the key it reads.
     */
    @SerializedName(value = "error_message")
    private String errorMessage;
    private Catastrophe catastrophe;

    public void setError_category(String error_category) {
        this.error_category = error_category;
    }

    public String getError_category() {
        return error_category;
    }

    public void setError_number(int error_number) {
        this.error_number = error_number;
    }

    public int getError_number() {
        return error_number;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setLog_uuid(String log_uuid) {
        this.log_uuid = log_uuid;
    }

    public String getLog_uuid() {
        return log_uuid;
    }

    public void setCatastrophe(Catastrophe catastrophe) {
        this.catastrophe = catastrophe;
    }

    public Catastrophe getCatastrophe() {
        return catastrophe;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
