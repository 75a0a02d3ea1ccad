/*
 * Builds a Retrofit client on RBConfigureUtil.USER_URL and sends the three signed form requests of
 * UserService. Each call is queued asynchronously and returned, so the caller can cancel it. Every
 * request carries an "sn" made of a token zero-padded to at least 8 characters, the Unix time in
 * seconds, an MD5 over time, secret and an extra value, and then the app id. Login signs with the
 * login credentials; the other two requests sign with the app credentials.
 */
package com.dralatro.personalsettingauth;

import com.dralatro.personalsettingauth.util.RetryIntercepter;
import com.dralatro.personalsettingauth.util.converter.JsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class UserNetwork {

    public UserService userService;

    /**
     * USER_URL is read once here, so RBConfigureUtil.initRBAuthConfig must run before
     * construction, since Retrofit rejects a null base URL. Each request goes through
     * RetryIntercepter(3) and has a 15-second connect timeout.
     */
    public UserNetwork() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new RetryIntercepter(3));
        OkHttpClient mClient = builder.build();
        userService = new Retrofit.Builder()
                .baseUrl(RBConfigureUtil.USER_URL)
                .client(mClient)
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(UserService.class);
    }

    public Call userLogin(String account, String password, Callback<JSONObject> callback) {
        // The login sn uses a fixed token and the MD5 of the login app id as its extra value; the
        // password is sent only as its MD5 hex.
        String loginCode = getLoginSn("00000000",RBConfigureUtil._getMd5(RBConfigureUtil._login_appid));
        String pwMD5 = RBConfigureUtil._getMd5(password);
        Call<LoginResult> call = userService.login(loginCode, account, pwMD5);
        return enqueue(call, callback);
    }

    public Call getUserInfo(int uid, String token, Callback<JSONObject> callback) {
        // The uid becomes the padded token (uid 42 gives "00000042"), and the access token is the
        // extra value that is signed.
        String sn = getSn(uid + "", token);
        Call<JSONObject> call = userService.getUserInfo(sn);
        return enqueue(call, callback);
    }

    public Call subMemberLogin(String puid, String suid, String token, String extra, Callback<JSONObject> callback) {
        // Here the access token is the padded prefix and extra is signed, while puid and suid go
        // as plain form fields.
        String sn = getSn(token, extra);
        Call<JSONObject> call = userService.subMemberLogin(sn, puid, suid);
        return enqueue(call, callback);
    }

    public final Call enqueue(Call call, Callback callback) {
        call.enqueue(callback);
        return call;
    }

    /**
     * With token "42" at time T this yields "00000042" + T + MD5(T + app secret + extra) + app id.
     * Tokens of 8 or more characters pass through unchanged.
     */
    public final String getSn(String token, String extra) {
        long timestamp = (System.currentTimeMillis() / 1000L);

        while (token.length() < 8) {
            token = "0" + token;
        }

        String md5 = RBConfigureUtil._getMd5(timestamp + RBConfigureUtil._appsec + extra);

        return token + timestamp + md5 + RBConfigureUtil._appid;
    }

    /**
     * Same layout as getSn, but it uses _login_appsec and _login_appid in place of the app
     * credentials.
     */
    public final String getLoginSn(String token, String extra) {
        long timestamp = (System.currentTimeMillis() / 1000L);

        while (token.length() < 8) {
            token = "0" + token;
        }

        String md5 = RBConfigureUtil._getMd5(timestamp + RBConfigureUtil._login_appsec + extra);

        return token + timestamp + md5 + RBConfigureUtil._login_appid;
    }

}
