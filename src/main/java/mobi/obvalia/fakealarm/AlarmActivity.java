/*
 * Hosts alarm views in a ViewFlipper and lets the user start or stop the visible alarm. The user
 * moves between alarms with buttons or a horizontal fling. Each move stops the current alarm,
 * calls afterHide on it, flips, then calls beforeShow on the new view. onStart builds the rating
 * prompt that onResume may show, and onPause stops any running alarm.
 */
package mobi.obvalia.fakealarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.appbrain.AppBrain;
import com.google.android.gms.plus.PlusOneButton;
import com.vungle.publisher.VunglePub;

import mobi.obvalia.android.common.analyticssupport.api.EventTracker;
import mobi.obvalia.android.common.analyticssupport.api.impl.google.GoogleEventTracker;
import mobi.obvalia.android.common.appsupport.AppRater;
import mobi.obvalia.android.common.appsupport.ApplicationMetaDataHelper;
import mobi.obvalia.fakealarm.alarmview.base.AlarmView;
import mobi.obvalia.fakealarm.view.helper.DialogHelper;

public class AlarmActivity extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Minimum horizontal travel, in pixels, for a fling to switch alarms. onCreate replaces it
	 * with a density-scaled value.
	 */
	private int flingThreshold = 16;

	private GestureDetector gestureDetector;

	private ViewFlipper alarmSwitcher;

	private Animation alarmSwitcherLeft;

	private Animation alarmSwitcherRight;

	private Button startAlarmButton;

	private AppRater appRater;

	private ApplicationMetaDataHelper metaDataHelper;

	private EventTracker tracker;

	private PlusOneButton plusOneButton;

	/**
	 * These flags limit each ad network to one successful display per activity instance.
	 */
	private boolean vunglePubShown = false;

	private boolean appbrainShown = false;

	private final VunglePub vunglePub = VunglePub.getInstance();

	@Override
	protected void onStart() {
		super.onStart();

		metaDataHelper = new ApplicationMetaDataHelper(this);
		// A new AppRater is built on every start. Its store link comes from using the
		// app.detail.base_url property as a format string, with the package name as the argument.
		appRater = new AppRater(this, R.mipmap.ic_launcher,
				String.format(metaDataHelper.property("app.detail.base_url"),
						getPackageName()),
				getString(R.string.apprater_title),
				getString(R.string.apprater_content),
				getString(R.string.apprater_button_rate),
				getString(R.string.apprater_button_later),
				getString(R.string.apprater_button_no));

		appRater.addListener(new AppRater.Listener() {

			@Override
			public void onResult(AppRater.DialogResult result) {
				// tracker is set in onCreate, which runs before onStart, so it exists by the time
				// the dialog reports a result.
				tracker.event("dialog", "rate", result.name());
			}

		});
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = new GoogleEventTracker(this, R.xml.global_tracker);
		AppBrain.init(this);
		vunglePub.init(this, "YOUR_VUNGLE_APP_ID");

		setContentView(R.layout.main);

		// Converts 16 dp to pixels, rounding to nearest. At density 2.0, 16 * 2.0 + 0.5 = 32.5,
		// which truncates to 32.
		flingThreshold = (int) (getResources().getDisplayMetrics().density * 16 + 0.5f);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		alarmSwitcher = findViewById(R.id.alarm_switcher);

		alarmSwitcherLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		alarmSwitcherRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);

		startAlarmButton = findViewById(R.id.start_alarm_button);
		startAlarmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlarmView alarmView = getCurrentAlarmView();
				alarmView.toggleAlarm();
				// toggleAlarm has already flipped the state, so the label names the action now
				// available. Ads are tried only when an alarm has just stopped.
				if (alarmView.isAlarmRunning()) {
					startAlarmButton.setText(R.string.btn_stop);
				} else {
					tryShowAds();
					startAlarmButton.setText(R.string.btn_start);
				}
			}
		});

		final Button prevAlarmButton = findViewById(R.id.prev_alarm_button);
		prevAlarmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrevious();
			}
		});

		final Button nextAlarmButton = findViewById(R.id.next_alarm_button);
		nextAlarmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNext();
			}
		});

		gestureDetector = new GestureDetector(this);

		// Touches on the flipper go to the gesture detector, which calls back into this activity's
		// onFling and the other listener methods.
		alarmSwitcher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		plusOneButton = findViewById(R.id.plus_one_button);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// about dialog
		case 1:
			return DialogHelper.createAboutDialog(this,
					metaDataHelper.versionName());

		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.alarm_menu, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		plusOneButton.initialize("https://market.android.com/details?id=" + getPackageName(), 1003);
		vunglePub.onResume();
		// appRater is created in onStart, which always runs before onResume. These arguments ask
		// for at least two counted launches and one day since the stored date.
		appRater.launchIfApplicable(2, 1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			showDialog(1);

			break;
		case R.id.more_apps:
			tracker.event("ad_event", "mobilecore", "more_apps");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(metaDataHelper
					.property("moreapps.url")));
			startActivity(browserIntent);

			break;
		case R.id.privacy_policy:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://privacy.example/policy")));

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Stops the alarm so it does not keep playing while the activity is not in front, and
		// resets the button label to match.
		getCurrentAlarmView().stopAlarm();
		startAlarmButton.setText(R.string.btn_start);
		super.onPause();
		vunglePub.onPause();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	private void tryShowAds() {
		// Vungle is tried first, and only once. AppBrain is tried when Vungle is used up or has no
		// ad ready, and is tried again each time until its call reports a shown interstitial.
		if (!vunglePubShown && vunglePub.isAdPlayable()) {
			vunglePubShown = true;
			vunglePub.playAd();
		} else if (!appbrainShown) {
			appbrainShown = AppBrain.getAds().maybeShowInterstitial(this);
		}
	}

	private void stopCurrentAlarm() {
		getCurrentAlarmView().stopAlarm();
		startAlarmButton.setText(R.string.btn_start);
	}

	private void showNext() {
		tryShowAds();
		// The animation is set before flipping so the incoming view slides in from the matching
		// side.
		alarmSwitcher.setInAnimation(alarmSwitcherLeft);
		stopCurrentAlarm();
		getCurrentAlarmView().afterHide();
		alarmSwitcher.showNext();
		getCurrentAlarmView().beforeShow();
	}

	private void showPrevious() {
		tryShowAds();
		alarmSwitcher.setInAnimation(alarmSwitcherRight);
		stopCurrentAlarm();
		getCurrentAlarmView().afterHide();
		alarmSwitcher.showPrevious();
		getCurrentAlarmView().beforeShow();
	}

	private AlarmView getCurrentAlarmView() {
		// Throws ClassCastException if the flipper's current child is not an AlarmView.
		return AlarmView.class.cast(alarmSwitcher.getCurrentView());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal distance counts. A rightward fling (positive velocityX) moves to the
		// next alarm and a leftward one to the previous. Every fling is reported as consumed, even
		// a short one.
		if (Math.abs(e2.getX() - e1.getX()) > flingThreshold) {
			if (velocityX > 0) {
				showNext();
			} else {
				showPrevious();
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
