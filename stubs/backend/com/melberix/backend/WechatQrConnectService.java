package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * WeChat's QR-code login for apps (the OpenSDK's diffdev), which is WeChat's own service and not
 * rebuilt: a plain stand-in. GET /connect/sdk/qrconnect on open.weixin.qq.com checks the
 * signature that the account service gave (/tiger/account/signature) and answers a session uuid
 * with a QR image of the url that WeChat opens on a scan (with &openid=, like the official
 * account's codes); the long poll /connect/l/qrconnect on long.open.weixin.qq.com answers 408
 * (keep waiting) until then, and 405 with a WeChat code afterwards (the account service's
 * /oauth/wechat takes that code as the WeChat user).
 */
public final class WechatQrConnectService implements Backend.Service {
    /** uuid to the WeChat user who scanned and confirmed it ("" while nobody has). */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static volatile String lastUrl;
    private static volatile int failNextPoll;

    /** What the last QR code shown says (the url that WeChat opens on a scan, to which it adds &openid=). */
    public static String lastQrConnectUrl() {
        return lastUrl;
    }

    /** WeChat's next long poll fails with that HTTP status (its service in trouble), once. */
    public static void failNextPoll(int status) {
        failNextPoll = status;
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "open.weixin.qq.com", "/connect/sdk/qrconnect", r -> {
            String sign = V3AccountApi.md5(r.param("appid") + r.param("noncestr") + r.param("timestamp"));
            JsonObject o = new JsonObject();
            if (!sign.equals(r.param("signature"))) {
                o.addProperty("errcode", 40001);
                o.addProperty("errmsg", "invalid signature");
                return Backend.Response.json(o.toString());
            }
            String uuid = UUID.randomUUID().toString().replace("-", "");
            SESSIONS.put(uuid, "");
            lastUrl = "https://open.weixin.qq.com/connect/confirm?uuid=" + uuid;
            JsonObject qr = new JsonObject();
            qr.addProperty("qrcodebase64", Base64.getEncoder().encodeToString(png(lastUrl)));
            o.addProperty("errcode", 0);
            o.add("qrcode", qr);
            o.addProperty("uuid", uuid);
            o.addProperty("appname", "lunar");
            return Backend.Response.json(o.toString());
        });
        backend.route("GET", "open.weixin.qq.com", "/connect/confirm", r -> {
            if (!SESSIONS.containsKey(String.valueOf(r.param("uuid")))) return Backend.Response.status(404, "{}");
            if (r.param("openid") != null) SESSIONS.put(r.param("uuid"), r.param("openid"));
            return Backend.Response.json("{}");
        });
        backend.route("GET", "long.open.weixin.qq.com", "/connect/l/qrconnect", r -> {
            String uuid = String.valueOf(r.param("uuid"));
            int fail = failNextPoll;
            failNextPoll = 0;
            if (fail != 0) return Backend.Response.status(fail, "{}");
            JsonObject o = new JsonObject();
            if (!SESSIONS.containsKey(uuid)) {
                o.addProperty("wx_errcode", 402);
                return Backend.Response.json(o.toString());
            }
            // a long poll: held a while for the scan
            for (int i = 0; i < 50 && SESSIONS.get(uuid).isEmpty(); i++) Thread.sleep(20);
            String openid = SESSIONS.get(uuid);
            o.addProperty("wx_errcode", openid.isEmpty() ? 408 : 405);
            if (!openid.isEmpty()) {
                SESSIONS.remove(uuid);
                o.addProperty("wx_code", openid);
            }
            return Backend.Response.json(o.toString());
        });
    }

    static byte[] png(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
