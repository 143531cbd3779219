/*
 * Sends analytics events through a Google Analytics tracker built from an XML configuration
 * resource. Each call to event becomes one event hit carrying the category, action and label.
 */
package mobi.obvalia.android.common.analyticssupport.api.impl.google;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import mobi.obvalia.android.common.analyticssupport.api.EventTracker;

public class GoogleEventTracker implements EventTracker {
	private final Tracker tracker;

	public GoogleEventTracker(Context context, int googleAnalyticsConfigResId) {
		// The tracker is created once per instance and reused for every hit.
		tracker = GoogleAnalytics.getInstance(context).newTracker(
				googleAnalyticsConfigResId);
	}

	@Override
	public void event(String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
				.setLabel(label).build());
	}

}
