/*
 * Loads key-value settings from the app.properties asset and reads the installed version name and
 * code once, at construction. property looks up a key and returns null when it is absent.
 */
package mobi.obvalia.android.common.appsupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

public class ApplicationMetaDataHelper {

	private String versionName = "unknown";

	private int versionCode = 0;

	private Properties properties = new Properties();

	public ApplicationMetaDataHelper(Context context) {
		// Any failure to open or parse the asset is swallowed, leaving the properties empty or
		// partly loaded instead of failing construction.
		try (InputStream is = context.getAssets().open("app.properties")) {
			if (is != null) {
				properties.load(is);
			}
		} catch (Exception e) {
			// ignore
		}
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		}
	}

	public String property(String name) {
		return getProperties().getProperty(name);
	}

	public String versionName() {
		return versionName;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Returns null when the package manager does not know this package, which leaves the defaults
	 * "unknown" and 0 in place.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
