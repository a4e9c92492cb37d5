// Stand-in for the Sina Weibo SDK: the authorisation listener (a() cancel, a(Bundle) done).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface d {
	void a();

	void a(Bundle values);

	void a(h error);

	void a(i error);
}
