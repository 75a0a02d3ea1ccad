/*
 * Resolves host names for OkHttp by first asking the HTTPDNS helper for IP strings and turning
 * each into an InetAddress. It falls back to the system resolver when that helper returns null or
 * no entries. One shared instance is created lazily under a lock.
 */
package com.prinetia.xzz.http;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    /**
     * 单例模式
     */
    public static OkHttpDns instance = null;

    public static Object lock = new Object();

    public static OkHttpDns getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OkHttpDns();
                }
            }
        }
        return instance;
    }


    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        // 通过HTTPDNS获取IP
        String[] ips = HttpDnsHelper.INSTANCE.getIpArrayByHostAsync(hostname);
        if (ips == null || ips.length == 0) {
            // HTTPDNS解析失败，使用Local DNS解析
            return Dns.SYSTEM.lookup(hostname);
        } else {
            List<InetAddress> inetAddresses = new ArrayList<>();
            if (ips.length > 0) {
                for (String ip : ips) {
                    // An entry that cannot be parsed or resolved throws UnknownHostException out
                    // of lookup instead of falling back.
                    inetAddresses.add(InetAddress.getByName(ip));
                }
            }
            if (!inetAddresses.isEmpty()) {
                return inetAddresses;
            }else {
                return Dns.SYSTEM.lookup(hostname);
            }
        }
    }
}
