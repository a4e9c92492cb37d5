// Stand-in for the Umeng analytics SDK: online config callback (the stand-in never calls it).
package com.umeng.analytics;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
