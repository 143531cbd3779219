/*
 * Shows a red alarm light as two images over a looping smoke alarm sound: an unlit one that always
 * stays, and a lit one that is visible and blinking only while the alarm runs.
 */
package mobi.obvalia.fakealarm.alarmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import mobi.obvalia.fakealarm.R;
import mobi.obvalia.fakealarm.alarmview.base.BaseAlarmView;

public class RedAlarmView extends BaseAlarmView {

	private ImageView onView;
	private ImageView offView;

	private Animation blinkAnimation;

	public RedAlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(R.layout.red_alarm);
		initSound(R.raw.smoke_alarm);

		onView = findViewById(R.id.red_alarm_on);
		offView = findViewById(R.id.red_alarm_off);

		blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.alarm_blink);
	}

	@Override
	protected void OnStartAlarm() {
		onView.setVisibility(View.VISIBLE);
		onView.startAnimation(blinkAnimation);
	}

	@Override
	protected void OnStopAlarm() {
		clearAnimation();
		onView.clearAnimation();
		// Hiding the lit image after clearing its blink leaves only the unlit image, so the light
		// reads as off until OnStartAlarm makes it visible again.
		onView.setVisibility(View.GONE);
	}

	@Override
	public void beforeShow() {
		onView.setImageResource(R.drawable.red_alarm_on);
		offView.setImageResource(R.drawable.red_alarm);
	}

	@Override
	public void afterHide() {
		onView.setImageDrawable(null);
		offView.setImageDrawable(null);
		System.gc();
	}

	public String getType() {
		return "RedAlarm";
	}
}
