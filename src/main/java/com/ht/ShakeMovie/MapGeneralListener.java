/*
 * Receives map SDK status callbacks. Network state codes are passed on to the application object,
 * and a permission code of 300 shows a toast and clears keyAuthorized; other permission codes are
 * ignored.
 */
package com.ht.ShakeMovie;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

public final class MapGeneralListener implements MKGeneralListener {
	
	@Override
	public final void onGetNetworkState(int error) {
		AppApplication.getInstance().onNetworkState(error);
	}

	@Override
	public final void onGetPermissionState(int error) {
		// 300: the map key was rejected
		if (error == 300) {
			Toast.makeText(AppApplication.instance.getApplicationContext(),
					"无效Key！", Toast.LENGTH_LONG).show();
			AppApplication.instance.keyAuthorized = false;
		}
	}
}
