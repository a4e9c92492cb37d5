// Stand-in for the Baidu map SDK (1.x): the base activity of map screens, a plain Activity.
package com.baidu.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
}
