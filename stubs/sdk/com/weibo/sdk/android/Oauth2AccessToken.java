// Stand-in for the Sina Weibo SDK: the OAuth2 access token with its expiry time (ms).
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	public Oauth2AccessToken(String token, String expiresInSeconds) {
		this.token = token;
		try {
			this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
		} catch (NumberFormatException e) {
			this.expiresTime = 0;
		}
	}

	// Session valid: a token is set and it has not expired.
	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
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
