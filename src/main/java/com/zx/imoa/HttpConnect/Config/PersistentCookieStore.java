/*
 * Keeps HTTP cookies in memory and mirrors each change into MySharedPreferences as one Base64
 * string. That string holds a serialized list of SerializableHttpCookie, so the cookies survive a
 * restart. The constructor decodes the string once. add, remove, removeAll and any expiry pruning
 * in getCookies rewrite the whole string through save. get and getURIs both go through getCookies,
 * so expired cookies are dropped before any lookup. The public methods are synchronized on the
 * store, and save is called only from them.
 */
package com.zx.imoa.HttpConnect.Config;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description 持久化的Cookie存储，保存在SharedPreferences中，重启后会话仍有效
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * This is the working copy while the app runs; it is written out whole on every change.
     */
    private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();

    /**
     * The context argument is not used. A decoding error is logged and leaves the store with
     * whatever cookies were read before the failure, or empty if nothing was read.
     */
    public PersistentCookieStore(Context context) {
        String saved = MySharedPreferences.getInstance().getCookie();
        if (CommonUtils.isEmpty(saved)) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            for (SerializableHttpCookie cookie : (List<SerializableHttpCookie>) in.readObject()) {
                cookies.add(cookie.getCookie());
            }
            in.close();
        } catch (Exception e) {
            Log.e("PersistentCookieStore", e.toString());
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // A cookie with no domain is bound to the host of the request URI, so that get can match
        // it later.
        if (cookie.getDomain() == null) {
            cookie.setDomain(uri.getHost());
        }
        // HttpCookie equality compares name, domain and path, so this drops an older cookie with
        // the same identity. An already expired cookie therefore acts as a delete.
        cookies.remove(cookie);
        if (!cookie.hasExpired()) {
            cookies.add(cookie);
        }
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri.getHost();
        for (HttpCookie cookie : getCookies()) {
            // A null host matches nothing and gives an empty list. Otherwise the cookie matches
            // when its domain equals the host ignoring case, or by the domain rule: a domain of
            // ".example.com" matches the host "a.example.com".
            if (host != null && (host.equalsIgnoreCase(cookie.getDomain()) || HttpCookie.domainMatches(cookie.getDomain(), host))) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        boolean expired = false;
        Iterator<HttpCookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().hasExpired()) {
                iterator.remove();
                expired = true;
            }
        }
        if (expired) {
            save();
        }
        // Callers get a copy, so changing the returned list does not change the store.
        return new ArrayList<HttpCookie>(cookies);
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<URI>();
        for (HttpCookie cookie : getCookies()) {
            URI uri = URI.create("http://" + cookie.getDomain() + "/");
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The URI is ignored and the cookie is removed by equality. The store is saved even when
        // nothing was removed.
        boolean removed = cookies.remove(cookie);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean removed = !cookies.isEmpty();
        cookies.clear();
        save();
        return removed;
    }

    private void save() {
        ArrayList<SerializableHttpCookie> list = new ArrayList<SerializableHttpCookie>();
        for (HttpCookie cookie : cookies) {
            list.add(new SerializableHttpCookie(cookie));
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            out.close();
            // NO_WRAP keeps the text on one line, and the Base64.DEFAULT decode in the constructor
            // still reads it.
            MySharedPreferences.getInstance().setCookie(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e("PersistentCookieStore", e.toString());
        }
    }
}
