package com.alvirel.netlib;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies that responses set, for the life of the client.
 */
public class FPersistentCookieJar implements CookieJar {
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	@Override
	public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
		for (Cookie cookie : list) {
			for (int i = cookies.size() - 1; i >= 0; i--) {
				Cookie old = cookies.get(i);
				if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
					cookies.remove(i);
				}
			}
			cookies.add(cookie);
		}
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url) {
		return loadForRequestWithFilter(url, true);
	}

	/**
	 * Cookies that match url and have not expired; with httpOnly false, http-only cookies are
	 * left out. A null url gives an empty list.
	 */
	public synchronized List<Cookie> loadForRequestWithFilter(HttpUrl url, boolean httpOnly) {
		List<Cookie> result = new ArrayList<Cookie>();
		if (url == null) {
			return result;
		}
		long now = System.currentTimeMillis();
		for (Cookie cookie : cookies) {
			if (cookie.expiresAt() > now && cookie.matches(url) && (httpOnly || !cookie.httpOnly())) {
				result.add(cookie);
			}
		}
		return result;
	}

	public synchronized void clear() {
		cookies.clear();
	}
}
