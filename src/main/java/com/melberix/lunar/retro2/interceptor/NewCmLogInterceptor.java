/*
 * OkHttp interceptor that builds one CMLog entry per call. The entry holds the method and URL, and
 * the request body when it looks like text. A call that throws after more than 50 ms is committed
 * with its error and elapsed time before being rethrown. A response with any code other than 200
 * is committed with its code, elapsed time and, for small JSON bodies, the body text; 200
 * responses return without a commit. The static helpers isPlaintext and isNeedPrint decide which
 * bodies are readable enough to record.
 */
package com.melberix.lunar.retro2.interceptor;

import com.melberix.cmlog.CMLog;
import com.melberix.cmlog.utils.ParamMap;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public final class NewCmLogInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Response bodies are recorded only when their declared length is below 65536 bytes; an
     * unknown length, reported as -1, also passes this check.
     */
    public int MAX_LOG_SIZE = 65536;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody reqBody = request.body();
        boolean hasRequestBody = reqBody != null;

        ParamMap paramMap = CMLog.INSTANCE.createCustomLog();
        //记录可能丢失的信息
        paramMap.addIndex("reqUrl", "--> " + request.method() + " " + request.url());

        // The body is written into a separate Buffer, so the request sent later is not consumed.
        // The charset falls back to UTF-8 when the body has no content type or no charset
        // parameter.
        if (hasRequestBody && reqBody != null) {
            try {
                Buffer buffer = new Buffer();
                reqBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType reqMediaType = reqBody.contentType();
                if (reqMediaType != null) {
                    charset = reqMediaType.charset(UTF8);
                }
                // Only bodies whose first bytes look like text are recorded; a body that fails to
                // write is noted as reqError and the request still proceeds.
                if (isPlaintext(buffer) && charset != null) {
                    String jsonStr = buffer.readString(charset);
                    //持续统计请求参数
                    paramMap.addIndex("reqBody", jsonStr);
                }
            } catch (Exception e){
                paramMap.addIndex("reqError", e.getLocalizedMessage());
            }
        }

        // nanoTime is monotonic, so wall-clock changes don't distort tookMs.
        long reqTimeStamp = System.nanoTime();

        // 发送网络请求
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) { //此处要记录下网络错
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - reqTimeStamp);
            // Failures within 50 ms are rethrown without a commit; one after 120 ms commits
            // errMsg, the cause's message if any, and tookMs "120".
            if (tookMs > 50) {
                paramMap.addIndex("errMsg", e.getMessage());
                if (e.getCause() != null)
                    paramMap.addIndex("errMsg2", e.getCause().getMessage());

                paramMap.addIndex("tookMs", tookMs + "");
                paramMap.commitLogAndException("NewCmLogInterceptor", "请求报错");
            }
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - reqTimeStamp);

        //如果返回结果是200，则不记录，减少log记录量
        if (response.code() == 200) {
            // Returning here skips commitLog, so the reqUrl and reqBody collected above are not
            // committed for 200 responses.
            return response;
        }

        paramMap.addIndex("respCode", response.code()+"");
        paramMap.addIndex("tookMs", tookMs + "");

        //记录信息
        try{
            ResponseBody respBody = null;
            if (HttpHeaders.hasBody(response)) {
                respBody = response.body();
                if (respBody != null) {
                    long contentLength = respBody.contentLength();
                    MediaType respMediaType = respBody.contentType();

                    boolean isNeedPrint = isNeedPrint(respMediaType);
                    // A declared length of 0 skips empty bodies; a 300-byte application/json body
                    // passes all three checks and is recorded.
                    if (contentLength != 0 && isNeedPrint && contentLength < MAX_LOG_SIZE) {
                        BufferedSource source = respBody.source();
                        // The whole body is buffered in the source and read through a clone,
                        // leaving the bytes in place for whoever consumes the response next.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                        Buffer buffer = source.buffer();
                        // respMediaType is non-null here because isNeedPrint returned true.
                        Charset charset = respMediaType.charset(UTF8);
                        if (charset != null) {
                            String jsonStr = buffer.clone().readString(charset);
                            //统计返回参数
                            paramMap.addIndex("respBody", jsonStr);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Body-reading errors are recorded instead of thrown, so they don't fail the call.
            paramMap.addIndex("respError", e.getLocalizedMessage());
        }
        paramMap.commitLog("NewCmLogInterceptor");

        return response;
    }

    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Checks at most the first 64 bytes and at most 16 code points of them; a 10-byte body
            // is copied whole. A control character other than whitespace, such as NUL, marks the
            // body as binary.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Also hit when the 64-byte cut splits a multibyte UTF-8 character, so such a body is
            // treated as binary.
            return false; // Truncated UTF-8 sequence.
        }
    }

    public static boolean isNeedPrint(MediaType respMediaType){
        if(respMediaType == null){
            return false;
        }

        // Only exact application/json matches; a subtype like problem+json or a text/plain body is
        // not recorded.
        if("application".equals(respMediaType.type()) && "json".equals(respMediaType.subtype())){
            return true;
        }

        return false;
    }

}
