/*
 * Wraps lists of style resources in a BaseSynergicBean and sends them as JSON through the injected
 * ISender.
 */
package com.melberix.team.send;

import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.team.bean.BaseSynergicBean;
import com.melberix.team.bean.ResourceInfo;
import com.melberix.team.bean.SynergicReceiveData;

import java.util.List;

public class SynergicSender {
    public ISender mSender;
    public CreativeGsonUtil mGson;

    public SynergicSender(ISender sender) {
        mSender = sender;
        mGson = CreativeGsonUtil.getInstance();
    }

    /**
     * Code 10 tags the envelope, and the caller's content object, including its type field, is
     * placed in it as is. The JSON therefore has code 10 and a responseData holding type and data,
     * where each ResourceInfo carries id and url.
     */
    public void onAddExtraStyles(SynergicReceiveData<List<ResourceInfo>> content) {
        BaseSynergicBean<List<ResourceInfo>> send = new BaseSynergicBean<>();
        send.code = 10;
        send.responseData = content;
        mSender.send(mGson.toJsonStr(send));
    }
}
