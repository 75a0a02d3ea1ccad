/*
 * Defines the public client API. Build an instance with Builder, bind with a CallBack and a
 * ConnectionListener, enqueue requests, then unbind. Results reach the caller only through
 * CallBack.onResponse, whether the service answers at once or later.
 */
package com.gardebex.bfc.account.auth.client;

import android.content.Context;

import com.gardebex.bfc.account.auth.client.request.IRequest;

public interface BfcAccountAuth {

    boolean bindService(Context context, CallBack callBack, ConnectionListener listener);

    void unBindService(Context context);

    void enqueue(Context context, IRequest request);


    /**
     * 回调侦听器
     */
    interface CallBack {

        /**
         * 结束之后的回调
         *
         * @param type     请求类型
         * @param request  请求信息
         * @param response 返回结果
         */
        void onResponse(int type, String request, String response);

    }

    interface ConnectionListener {

        /**
         * 连接成功
         */
        void onConnected();

        /**
         * 断开连接
         */
        void onDisconnected();
    }

    class Builder {

        /**
         * Only the debug flag can be set through the builder; isDebugUrl and host keep their
         * defaults.
         */
        public Settings settings = new Settings();

        public Builder setDebug(boolean isDebug) {
            this.settings.setDebug(isDebug);
            return this;
        }

        public BfcAccountAuth build(final Context context) {
            Utils.checkNotNull(context, "context cannot be null!!!");
            // Each build call passes this same Settings object to the new instance.
            return new BfcAccountAuthImpl(context.getApplicationContext(), this.settings);
        }
    }
}
