// Stand-in for the Sina Weibo SDK: an OAuth2 access token with its expiry time (ms); the
// app calls it both a_2 and Oauth2AccessToken.
package com.weibo.sdk.android;

public class a_2 {
	private String token = "";
	private long expiresTime;

	public a_2() {
	}

	public a_2(String token, String expiresInSeconds) {
		this.token = token;
		try {
			this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
		} catch (NumberFormatException e) {
			this.expiresTime = 0;
		}
	}

	// Session valid: a token is set and it has not expired.
	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public boolean isSessionValid() {
		return a();
	}

	public String b() {
		return token;
	}

	public void c(String token) {
		this.token = token;
	}

	public long d() {
		return expiresTime;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
