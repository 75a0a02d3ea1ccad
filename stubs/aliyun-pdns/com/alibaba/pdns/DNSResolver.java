// Stand-in for Aliyun public DNS (not served). No DNS service is asked: a host's IPv4 addresses come
// from the system resolver, looked up in the background on a cache miss and kept for 60 seconds
// (expired entries are still given when allowed), so a miss answers null as the real cache does.
package com.alibaba.pdns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DNSResolver {
    private static final long TTL_MS = 60_000;
    private static final DNSResolver INSTANCE = new DNSResolver();

    private final Map<String, String[]> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> times = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();

    public static DNSResolver getInstance() {
        return INSTANCE;
    }

    public String[] getIpv4ByHostFromCache(String host, boolean isAllowExp) {
        if (host == null) return null;
        String[] cached = ips.get(host);
        Long at = times.get(host);
        boolean fresh = at != null && System.currentTimeMillis() - at < TTL_MS;
        if (!fresh) resolveLater(host);
        return cached != null && (fresh || isAllowExp) ? cached : null;
    }

    private void resolveLater(String host) {
        if (pending.putIfAbsent(host, Boolean.TRUE) != null) return;
        new Thread(() -> {
            try {
                List<String> found = new ArrayList<>();
                for (InetAddress a : InetAddress.getAllByName(host)) {
                    if (a instanceof Inet4Address) found.add(a.getHostAddress());
                }
                if (!found.isEmpty()) {
                    ips.put(host, found.toArray(new String[0]));
                    times.put(host, System.currentTimeMillis());
                }
            } catch (Exception ignored) {
                // unresolved hosts stay out of the cache
            } finally {
                pending.remove(host);
            }
        }, "pdns").start();
    }
}
