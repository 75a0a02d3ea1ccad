/*
 * Wraps an OkHttp cookie so that equality and hashing use only its name, domain, path, secure flag
 * and host-only flag, ignoring its value and expiry. Sets or lists of these wrappers can then
 * treat a newer cookie with the same identity as a duplicate of an older one. decorateAll converts
 * a whole collection, and getCookie unwraps a single cookie.
 */
package cn.melberix.android.account.cookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Represents a unique {@link Cookie} given a combination of the following fields:
 * <ul>
 * <li>Name</li>
 * <li>Domain</li>
 * <li>Path</li>
 * <li>Secure</li>
 * <li>Host-only</li>
 * </ul>
 */
class IdentifiableCookie {
    /**
     * Keeps the input order and size, with one wrapper per cookie; duplicates are kept as well.
     */
    public static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
        List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            identifiableCookies.add(new IdentifiableCookie(cookie));
        }
        return identifiableCookies;
    }

    private Cookie cookie;

    private IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        return cookie;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IdentifiableCookie)) return false;
        IdentifiableCookie otherCookie = (IdentifiableCookie) other;
        return otherCookie.cookie.name().equals(cookie.name()) &&
                otherCookie.cookie.domain().equals(cookie.domain()) &&
                otherCookie.cookie.path().equals(cookie.path()) &&
                otherCookie.cookie.secure() == cookie.secure() &&
                otherCookie.cookie.hostOnly() == cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        // Secure and host-only add 0 when true and 1 when false, over the same five fields equals
        // compares, so equal wrappers always hash alike.
        hash = 31 * hash + (cookie.secure() ? 0 : 1);
        hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
