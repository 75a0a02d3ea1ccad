package cn.melberix.android.http.model;

/**
 * <p>
 * 重大事故信息
 */

public class Catastrophe {

}
