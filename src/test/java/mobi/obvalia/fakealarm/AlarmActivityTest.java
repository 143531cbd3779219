/*
 * Drives AlarmActivity under Robolectric through its buttons, flings, menu items and lifecycle. It
 * checks the alarm view shown, its sound players, images and button text, the pages the activity
 * opens, and the rate prompt. Each MediaPlayer is recorded as Robolectric creates it, so tests
 * pick players by creation order. Tracked events are read back from the lines the stub tracker
 * logs under the tag "Tracker". The rate prompt's timing is driven by rewriting its stored
 * last-launch date in shared preferences.
 */
package mobi.obvalia.fakealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mobi.obvalia.fakealarm.alarmview.FireBellView;
import mobi.obvalia.fakealarm.alarmview.OldBellView;
import mobi.obvalia.fakealarm.alarmview.RedAlarmView;
import mobi.obvalia.fakealarm.alarmview.base.BaseAlarmView;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

	/**
	 * One day in milliseconds, 86,400,000, used to push the stored rate date past the one-day
	 * wait.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** The sounds' players in the order the alarm views make them: fire bell, old bell, smoke. */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/**
	 * Both are set by launch(), which every test calls before using them.
	 */
	private ActivityController<AlarmActivity> controller;
	private AlarmActivity activity;

	@Before
	public void setUp() {
		// As the start does, give Robolectric's MediaPlayer media info for the app's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The listener is registered before launch(), so it sees the players the activity makes
		// while it is created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private void launch() {
		// setup() runs create, start and resume, so this already counts as the rate prompt's first
		// resume.
		controller = Robolectric.buildActivity(AlarmActivity.class).setup();
		activity = controller.get();
	}

	private BaseAlarmView current() {
		// The flipper's current child is the alarm view on screen; each child the tests reach is a
		// BaseAlarmView.
		return (BaseAlarmView) ((ViewFlipper) activity.findViewById(R.id.alarm_switcher)).getCurrentView();
	}

	private String startButtonText() {
		return ((Button) activity.findViewById(R.id.start_alarm_button)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int drawableOf(int imageViewId) {
		ImageView view = activity.findViewById(imageViewId);
		// Gives the resource id the drawable was made from, or 0 when the view has no drawable, as
		// after switching away from that alarm.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends down, move and up 10 ms apart at a fixed y of 100, so only the horizontal distance toX
	 * - fromX decides the gesture.
	 */
	private void fling(float fromX, float toX) {
		View switcher = activity.findViewById(R.id.alarm_switcher);
		long t = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private List<String> trackedEvents() {
		// Gives the message of each log line under the stub tracker's tag, in logged order.
		return ShadowLog.getLogsForTag("Tracker").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private void assertTracked(String category, String action, String label) {
		// Expects the stub's format, the tracker config name then the hit map, e.g. global_tracker
		// {category=dialog, action=rate, label=Later}; the full list becomes the failure message.
		assertTrue(trackedEvents().toString(), trackedEvents().contains("global_tracker {category="
				+ category + ", action=" + action + ", label=" + label + "}"));
	}

	private void assertStarted(String url) {
		// getNextStartedActivity removes the intent it returns, so each call checks a later start.
		assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void launchShowsFireBellReadyToStart() {
		launch();
		assertTrue(current() instanceof FireBellView);
		assertEquals(R.drawable.fire_bell_background, drawableOf(R.id.fire_bell_background));
		assertEquals(R.drawable.fire_bell_body, drawableOf(R.id.fire_bell_body));
		assertEquals(R.drawable.fire_bell_handle_long, drawableOf(R.id.fire_bell_handle));
		assertEquals("Start", startButtonText());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}

	@Test
	public void startButtonStartsAndStopsTheShownAlarm() {
		launch();
		// The fire bell is shown first and its player was created first.
		MediaPlayer player = players.get(0);
		View body = activity.findViewById(R.id.fire_bell_body);

		click(R.id.start_alarm_button);
		assertTrue(current().isAlarmRunning());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertNotNull(body.getAnimation());
		assertEquals("Stop", startButtonText());

		// A second start of a running alarm restarts neither the animation nor the sound.
		body.getAnimation().setStartTime(5);
		// startAlarm is called directly because the button would now stop the alarm; an unchanged
		// start time of 5 proves no new animation was set.
		current().startAlarm();
		assertEquals(5, body.getAnimation().getStartTime());
		assertTrue(current().isAlarmRunning());

		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
		click(R.id.start_alarm_button);
		// Runs work the stop posted to the main looper before its effects are checked.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(current().isAlarmRunning());
		assertFalse(player.isPlaying());
		// Stopping also rewinds the sound to position 0, so it does more than pause it.
		assertEquals(0, player.getCurrentPosition());
		assertNull(body.getAnimation());
		assertEquals("Start", startButtonText());
	}

	@Test
	public void smokeAlarmShowsLitImageOnlyWhileRunning() {
		launch();
		// From the first alarm, previous wraps to the last one, the smoke alarm.
		click(R.id.prev_alarm_button);
		View lit = activity.findViewById(R.id.red_alarm_on);
		assertEquals(View.GONE, lit.getVisibility());
		click(R.id.start_alarm_button);
		assertEquals(View.VISIBLE, lit.getVisibility());
		// The third player created belongs to the smoke alarm.
		assertTrue(players.get(2).isPlaying());
		click(R.id.start_alarm_button);
		assertEquals(View.GONE, lit.getVisibility());
	}

	@Test
	public void nextAndPreviousGoThroughTheAlarmsAndWrapAround() {
		launch();
		click(R.id.next_alarm_button);
		assertTrue(current() instanceof OldBellView);
		click(R.id.next_alarm_button);
		assertTrue(current() instanceof RedAlarmView);
		click(R.id.next_alarm_button);
		assertTrue(current() instanceof FireBellView);
		// From the first alarm, previous wraps back to the last one.
		click(R.id.prev_alarm_button);
		assertTrue(current() instanceof RedAlarmView);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void flingSwitchesByDirectionOnlyPastTheThreshold() {
		launch();
		// At density 2 the 16 dp threshold is 32 pixels.
		fling(100, 124);
		assertTrue(current() instanceof FireBellView);
		// A 100 px move to the right goes to the next alarm.
		fling(100, 200);
		assertTrue(current() instanceof OldBellView);
		// A 100 px move to the left goes back.
		fling(200, 100);
		assertTrue(current() instanceof FireBellView);
	}

	@Test
	public void switchingStopsTheRunningAlarmAndSwapsImages() {
		launch();
		// The view is kept before switching, since current() will then return the old bell.
		BaseAlarmView fireBell = current();
		click(R.id.start_alarm_button);
		click(R.id.next_alarm_button);
		assertFalse(fireBell.isAlarmRunning());
		assertFalse(players.get(0).isPlaying());
		assertEquals("Start", startButtonText());
		// Leaving the fire bell clears its images, while the old bell's images are loaded.
		assertEquals(0, drawableOf(R.id.fire_bell_body));
		assertEquals(R.drawable.bell_body, drawableOf(R.id.bell_body));
		assertEquals(R.drawable.bell_cord, drawableOf(R.id.bell_cord));
	}

	@Test
	public void leavingTheScreenStopsTheAlarmAndClosingItReleasesTheSounds() {
		launch();
		click(R.id.start_alarm_button);
		// Pausing alone stops the running alarm and resets the button.
		controller.pause();
		assertFalse(current().isAlarmRunning());
		assertFalse(players.get(0).isPlaying());
		assertEquals("Start", startButtonText());

		// Three alarms made three players; after destroy each one is released, which Robolectric
		// reports as the END state.
		controller.stop().destroy();
		assertEquals(3, players.size());
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	private String aboutText() {
		// Opens About through the options menu and returns the text of the dialog's message view.
		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) shadowOf(dialog).getView()).getText().toString();
	}

	@Test
	public void aboutShowsTextAndManifestVersion() {
		launch();
		String text = aboutText();
		assertTrue(text, text.contains(activity.getString(R.string.about_text)));
		assertTrue(text, text.contains("Version 1.0"));
	}

	@Test
	public void aboutWithoutVersionShowsUnknownVersion() {
		Context context = RuntimeEnvironment.getApplication();
		// The version name is cleared in Robolectric's package info before launch, so the activity
		// reads null.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.versionName = null;
		launch();
		// The fallback text then follows the "Version" prefix, giving the doubled word.
		assertTrue(aboutText().contains("Version unknown version"));
	}

	@Test
	public void moreAppsOpensStorePageAndTracksEvent() {
		launch();
		shadowOf(activity).clickMenuItem(R.id.more_apps);
		assertStarted("https://market.android.com/developer?id=obvalia");
		assertTracked("ad_event", "mobilecore", "more_apps");
	}

	@Test
	public void privacyPolicyOpensPolicyPage() {
		launch();
		shadowOf(activity).clickMenuItem(R.id.privacy_policy);
		assertStarted("https://privacy.example/policy");
	}

	/** Moves the rate prompt's stored date back by more than a day. */
	private void dayPassed() {
		// commit() stores the value before the next resume reads it; the extra 1000 ms keeps the
		// date more than a full day back.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("appraterPreferences", Context.MODE_PRIVATE).edit()
				.putLong("dateLastLaunch", System.currentTimeMillis() - DAY - 1000).commit();
	}

	/** Leaves the screen and comes back; returns how many dialogs have been shown so far. */
	private int resume() {
		// Pause then resume runs the activity's resume-time rate check; the count also includes
		// dialogs already dismissed.
		controller.pause().resume();
		return ShadowDialog.getShownDialogs().size();
	}

	private void clickRateButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Runs whatever the click posted to the main looper before the test checks the result.
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void ratePromptWaitsForSecondResumeAndADay() {
		// The date is already a day old, yet launch, the first resume, shows nothing; only the
		// second resume shows the prompt.
		dayPassed();
		launch();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		assertEquals(1, resume());

		// After Later, a resume right away shows nothing new (still 1); after another day the
		// prompt returns (2).
		clickRateButton(DialogInterface.BUTTON_NEUTRAL);
		assertTracked("dialog", "rate", "Later");
		assertEquals(1, resume());
		dayPassed();
		assertEquals(2, resume());
		dayPassed();
		// While the prompt is open, a new resume shows no second one.
		assertEquals(2, resume());

		// Cancelling tracks no event, so only the Later event is logged; with the day already
		// passed, the next resume shows a prompt again.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, trackedEvents().size());
		assertEquals(3, resume());
	}

	@Test
	public void rateOpensStorePageAndEndsPrompts() {
		launch();
		// The second resume, but not a day yet since the first.
		assertEquals(0, resume());
		// Once a day has passed, the prompt appears.
		dayPassed();
		assertEquals(1, resume());
		// Rate opens the app's store page; afterwards even a further day brings no prompt, and the
		// count stays 1.
		clickRateButton(DialogInterface.BUTTON_POSITIVE);
		assertStarted("https://market.android.com/details?id=mobi.obvalia.fakealarm");
		assertTracked("dialog", "rate", "Rate");
		dayPassed();
		assertEquals(1, resume());
	}

	@Test
	public void noEndsPrompts() {
		launch();
		dayPassed();
		assertEquals(1, resume());
		// Never likewise ends every later prompt.
		clickRateButton(DialogInterface.BUTTON_NEGATIVE);
		assertTracked("dialog", "rate", "Never");
		dayPassed();
		assertEquals(1, resume());
	}
}
