package mobi.obvalia.android.common.analyticssupport.api;

/**
 * Sends app events, each with a category, an action and a label.
 */
public interface EventTracker {

	public void event(String category, String action, String label);
}
