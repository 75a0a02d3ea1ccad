package cn.melberix.android.account.rx;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for the error codes of the account SDK, used when the server sends a code without a
 * message.
 */
public class ErrorCodeTips {
    private static final ErrorCodeTips INSTANCE = new ErrorCodeTips();
    private final Map<String, String> tips = new HashMap<>();

    private ErrorCodeTips() {
        tips.put("E_1", "登录已过期，请重新登录");
        tips.put("800001", "未登录");
        tips.put("800002", "登录已过期");
        tips.put("800003", "网络错误，请检查您的网络设置");
    }

    public static ErrorCodeTips getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a code with no message of its own.
     */
    public String getTip(String code) {
        return code == null ? null : tips.get(code);
    }
}
