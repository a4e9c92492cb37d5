/*
 * Callbacks a fetch task uses before its request starts and after it finishes.
 */
package com.ht.ShakeMovie.city;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.Info;

/**
 * 网络请求任务的回调接口。
 */
public interface FetchListener {

	public void onStart();
	public void onFinished(Result data, Info info);
}
