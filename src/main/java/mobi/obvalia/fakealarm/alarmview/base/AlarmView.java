package mobi.obvalia.fakealarm.alarmview.base;

public interface AlarmView {

	/**
	 * Implement here any preparations before the view gets displayed (e.g.
	 * set the images) 
	 */
	public void beforeShow();

	/**
	 * Implement here any cleanup after the view gets hidden (e.g. set the
	 * images to null) 
	 */
	public void afterHide();

	/**
	 * True from startAlarm until stopAlarm.
	 */
	public boolean isAlarmRunning();

	public void stopAlarm();

	/**
	 * Starts the alarm if stopped, stops it if running.
	 */
	public void toggleAlarm();
}
