package cn.melberix.android.account.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * A WeChat response read as an auth result: whether it is one, whether it passed, and its code.
 */
public class WxRespEvent {
    private final BaseResp resp;

    public WxRespEvent(BaseResp resp) {
        this.resp = resp;
    }

    public boolean isAuth() {
        return resp instanceof SendAuth.Resp;
    }

    public boolean isSuccess() {
        return resp.errCode == BaseResp.ErrCode.ERR_OK;
    }

    public String code() {
        return isAuth() ? ((SendAuth.Resp) resp).code : null;
    }
}
