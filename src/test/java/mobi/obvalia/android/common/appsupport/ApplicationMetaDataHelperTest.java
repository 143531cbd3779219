/*
 * Checks under Robolectric that ApplicationMetaDataHelper reads a key from the app's
 * app.properties asset and the manifest version name. It also checks the fallbacks: when the asset
 * can't be opened and the package lookup fails, a property gives null and the version name gives
 * "unknown".
 */
package mobi.obvalia.android.common.appsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApplicationMetaDataHelperTest {

	@Test
	public void readsAppPropertiesAndVersionName() {
		ApplicationMetaDataHelper helper = new ApplicationMetaDataHelper(
				RuntimeEnvironment.getApplication());
		assertEquals("https://market.android.com/developer?id=obvalia",
				helper.property("moreapps.url"));
		assertEquals("1.0", helper.versionName());
	}

	@Test
	public void unreadableFileAndFailedLookupKeepDefaults() {
		// Wrapping the real application keeps its other services working, while the two overrides
		// break the two sources the helper reads.
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				// An asset manager with no files: app.properties can't be opened.
				return ReflectionHelpers.callConstructor(AssetManager.class);
			}

			@Override
			public String getPackageName() {
				// This package name is unknown to the package manager, so looking up its version
				// fails.
				return "no.such.app";
			}
		};
		ApplicationMetaDataHelper helper = new ApplicationMetaDataHelper(context);
		assertNull(helper.property("moreapps.url"));
		assertEquals("unknown", helper.versionName());
	}
}
