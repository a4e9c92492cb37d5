/*
 * Shares a text message through a channel picked by index: 0 uses saved "SINA" credentials, 1 and
 * 2 use saved "QQ" credentials, and 3 sends a text request through wxApi. When no usable
 * credentials are saved, share() starts the SDK login with a listener that keeps the text.
 * onCreate must run before share(): it derives shareId from an MD5 of the auth key plus the
 * current time, builds shareUrl from it and registers wxApi. onActivityResult passes results on to
 * both SDK objects so their logins can finish, and subclasses supply onShareFinished, which runs
 * after the success toast.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.Bundle;

import com.ht.ShakeMovie.city.PrefetchTask;
import com.ht.ShakeMovie.service.AppPreferences;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.tauth.d;

import will.util.AppUtils;
import will.util.Md5Util;

public abstract class BaseShareActivity extends BaseActivity {

	
	protected String shareId; // 分享ID
	protected String shareUrl; // 分享链接
	/**
	 * Channel index of the latest share() call; shareToQq branches on it and clearSavedAuth uses
	 * it to choose which preference to drop.
	 */
	int shareType; // 分享渠道

	/**
	 * Created only when channel 0 has to log in, so onActivityResult forwards to it only when it
	 * is non-null.
	 */
	private com.weibo.sdk.android.b.a weiboApi;
	/**
	 * Created and registered in onCreate; channel 3 uses it without a null check.
	 */
	private e wxApi;

	/**
	 * 按当前分享渠道删除保存的授权信息
	 */
	void clearSavedAuth() {
		// Channels 1 and 2 clear "QQ"; every other value, including 0 and 3, clears "SINA".
		AppPreferences.removePref(shareType != 1 && shareType != 2 ? "SINA" : "QQ");
	}

	/**
	 * 发送消息到微信
	 */
	private void shareToWeixin(String text, boolean timeLine) {
		 WXTextObject textObj = new WXTextObject();
         textObj.text = text;
         
         WXMediaMessage msg = new WXMediaMessage();
         msg.mediaObject = textObj;
         msg.description = text;
         
         com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
         // The request tag is made unique per send by appending the current time in milliseconds.
         req.a = "text" + System.currentTimeMillis();
         req.b  = msg;
         // 1 when timeLine is true, otherwise 0.
         req.c_3 = timeLine ? 1 : 0;
         // 调用api接口发送数据到微信
         wxApi.a(req);
	}

	protected final void showShareSuccess() {
		AppUtils.showToast(BaseShareActivity.this, "分享成功，谢谢您的分享。");
		onShareFinished();
	}

	protected abstract void onShareFinished();

	/**
	 * 根据用户选择来进行分享
	 */
	protected final void share(final int channelIndex, String text) {
		
		// Stored before the helpers run, because shareToQq reads shareType to choose between its
		// two posting paths.
		this.shareType = channelIndex;
		
		if (channelIndex == 1 || channelIndex == 2) {
			// A false result means no usable saved QQ credentials, so login starts with the "all"
			// scope and LoginListener receives the text.
			if (!shareToQq(text)) {
				LoginListener listener = new LoginListener(this, text);
				AppState.getTencent(this).a(this, "all", listener);
			}
		} else if (channelIndex == 0) {
			if (!shareToSina(text)) {
				weiboApi = new com.weibo.sdk.android.b.a(this, AppState.getWeibo());
				weiboApi.a(new WeiboAuthListener(this, text));
			}
			
		} else if (channelIndex == 3) {
			if (wxApi.a()) {
				// The value from wxApi.b() is compared with a fixed threshold: at or above it the
				// message is sent with timeLine true, below it with false.
				if (wxApi.b() >= 553779201) {
					shareToWeixin(text, true);
				} else {
					shareToWeixin(text, false);
				}

			} else {
				AppUtils.showToast(this, "您还没有安装微信客户端");
			}

		}
		
		// Runs for every channel, even when the share waits on a login or the client is missing;
		// channelIndex must be a valid index into AppState.shareChannels.
		new PrefetchTask().execute(new String[] {
				shareId, 
				AppState.shareChannels[channelIndex] 
		});
	}

	/**
	 * 分享至QQ平台
	 */
	protected final boolean shareToQq(String text) {
		String qqInfo = AppPreferences.getPrefString("QQ");
		if (qqInfo != null) {
			// The saved "QQ" value is comma separated: open id, access token, then the absolute
			// expiry time in milliseconds.
			String fields[] = qqInfo.split(",");
			String openId = fields[0];
			String accessToken = fields[1];
			// Converts the expiry to remaining seconds, e.g. an expiry 3,600,000 ms ahead gives
			// 3600.
			long expireTime = (Long.parseLong(fields[2]) - System.currentTimeMillis()) / 1000L;

			d tencent = AppState.getTencent(BaseShareActivity.this);
			tencent.a(openId);
			tencent.a(accessToken, String.valueOf(expireTime));

			// Returning false sends share() to the login path.
			if (!tencent.a() || openId == null) {
				return false;
			}

			// Type 1 posts a share carrying title, link, summary and site; type 2 runs
			// QQWeiboPostTask with the text, token and open id.
			if (shareType == 1) {
				final Bundle params = new Bundle();
				params.putString("title",
						getResources().getString(R.string.app_name));
				params.putString("targetUrl", this.shareUrl);
				params.putString("summary", text);
				params.putString("site",
						getResources().getString(R.string.app_name));

				tencent.a(this, params,	new ShareListener(BaseShareActivity.this));
			} else if (shareType == 2) {
				new QQWeiboPostTask(BaseShareActivity.this).execute(new String[] {
						text,  accessToken, openId});
			}
			
			// True means a request was started, not that it succeeded.
			return true;
		}

		return false;
	}

	/**
	 * 分享至新浪微博
	 */
	protected final boolean shareToSina(String text) {

		String sinaInfo = AppPreferences.getPrefString("SINA");
		if (sinaInfo != null) {
			// The saved "SINA" value is comma separated; field 1 is the access token and field 2
			// the expiry, parsed as a long.
			String fields[] = sinaInfo.split(",");
			String accessToken = fields[1];
			String expireTime  = fields[2];

			com.weibo.sdk.android.Oauth2AccessToken token = new com.weibo.sdk.android.Oauth2AccessToken();
			token.c(accessToken);
			token.a(Long.parseLong(expireTime));

			if (!token.isSessionValid()) {
				return false;
			}

			showProgress(R.string.progress_dialog_submitting_post);
			com.weibo.sdk.android.a.a statusesApi = new com.weibo.sdk.android.a.a(token);
			// The post carries the current location's latitude and longitude as strings.
			statusesApi.a(text,
					String.valueOf(AppState.getLocation().getLatitude()),
					String.valueOf(AppState.getLocation().getLongitude()),
					new ShareCallback(BaseShareActivity.this));
			
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();

		// 产生一个分享链接和分享ID
		this.shareId  = Md5Util.md5(
				String.format("%s%d", AppState.getAuthKey(), System.currentTimeMillis())
				);
		// The URL embeds shareId through the template's format specifier, so the link and the ID
		// refer to the same share.
		this.shareUrl = String.format(AppState.shareUrlTemplate, shareId);

		wxApi = com.tencent.mm.sdk.openapi.n.a(this, AppState.weixinAppId);
		wxApi.a(AppState.weixinAppId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the Tencent object only when AppState reports it ready.
		if (AppState.isTencentReady()) {
			AppState.getTencent(this).a(requestCode, resultCode, data);
		}
		if (weiboApi != null) {
			weiboApi.a(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
