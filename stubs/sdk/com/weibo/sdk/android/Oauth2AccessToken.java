// Stand-in for the Sina Weibo SDK: the access token (a_2) under its plain name.
package com.weibo.sdk.android;

public class Oauth2AccessToken extends a_2 {
	public Oauth2AccessToken(String token, String expiresInSeconds) {
		super(token, expiresInSeconds);
	}
}
