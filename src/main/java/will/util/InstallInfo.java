/*
 * Both methods look up this app's own PackageInfo again on every call and keep nothing;
 * AppUtils.getInstallInfo hands out new instances.
 */
package will.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Install and update times of this package, in milliseconds; 0 when unknown.
 */
public final class InstallInfo {

	public long getInstallTime(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Equals the install time until the package is first updated.
	 */
	public long getLastUpdateTime(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
