/*
 * Serializable result record carrying a result code, a file path, a role name and a center point.
 * RESULT_CODE_SUCCESS is a public static field that is not final, so any code can reassign it.
 * resultCode is only written here, through its setter. The other fields all have a getter and a
 * setter.
 */
package cn.melberix.android.sketch.model;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    public static int RESULT_CODE_SUCCESS = 1;
    private int resultCode;
    private String filePath;
    private String roleName;
    private float centerPointX;
    private float centerPointY;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRoleName() {
        return roleName;
    }

    public float getCenterPointX() {
        return centerPointX;
    }

    public void setCenterPointX(float centerPointX) {
        this.centerPointX = centerPointX;
    }

    public float getCenterPointY() {
        return centerPointY;
    }

    public void setCenterPointY(float centerPointY) {
        this.centerPointY = centerPointY;
    }
}
