/*
 * Builds an OnekeyLoginExceptionVO from the given code, supplier code and message, adds the
 * current supplier and the platform pid, and sends it with null listeners.
 */
package cn.melberix.android.onekeylogin.utils;

import cn.melberix.android.account.bean.OnekeyLoginExceptionVO;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.onekeylogin.QuickLoginManager;

/**
 * Reports a one-key login failure to the server; the outcome of the report is ignored.
 */
public class ExceptionUploadUtils {

    public static void uploadErr(int code, int supplierCode, String message) {
        OnekeyLoginExceptionVO vo = new OnekeyLoginExceptionVO();
        // Read when the report is made, so it names whichever supplier is current at that time.
        vo.setProvider(QuickLoginManager.getInstance().getCurrentSupplierType());
        vo.setCode(code);
        vo.setSupplierCode(supplierCode);
        vo.setMessage(message);
        vo.setPid(PlatformConfig.getPID());
        AccountRequest.onekeyLoginErrUpload(vo, null, null);
    }
}
