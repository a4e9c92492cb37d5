/*
 * Passes each incoming intent, both the first one and later ones, to api.a along with this
 * activity. In a(b) it shows a message chosen from the response fields, then closes without a
 * transition animation.
 */
package com.ht.ShakeMovie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ht.ShakeMovie.AppState;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.n;

import will.util.AppUtils;

public class WXEntryActivity extends Activity implements f
{
	private e api;
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    api = n.b(this, AppState.weixinAppId);
	    api.a(getIntent(), this);
	  }

	  @Override
	  protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // setIntent makes getIntent return this newest intent instead of the one that launched the
	    // activity.
	    setIntent(intent);
	    api.a(intent, this);
		}

	@Override
	public final void a(b resp)
	{
	    String result = "";

	    if (resp.a == 0) {
	        result = "分享成功，谢谢您的分享。";
	        AppUtils.showMessage(this,result);
	       
	    } else if (resp.a != -2) {
	        result = resp.b == null ? "分享失败" : resp.b;
	        AppUtils.showMessage(this,result);
	        
	    }
	    finish();
	  
	    overridePendingTransition(0, 0);
	}

}
