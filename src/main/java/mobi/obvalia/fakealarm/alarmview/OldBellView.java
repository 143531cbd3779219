/*
 * Shows an old hanging bell whose body and cord animate while the base class plays a looping bell
 * sound, with its images loaded only while it is shown.
 */
package mobi.obvalia.fakealarm.alarmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import mobi.obvalia.fakealarm.R;
import mobi.obvalia.fakealarm.alarmview.base.BaseAlarmView;

public class OldBellView extends BaseAlarmView {

	private ImageView bodyView;
	private ImageView cordView;

	private Animation bellBodyAnimation;
	private Animation bellCordAnimation;

	public OldBellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(R.layout.old_bell);
		initSound(R.raw.old_bell_short);

		bodyView = findViewById(R.id.bell_body);
		cordView = findViewById(R.id.bell_cord);

		bellBodyAnimation = AnimationUtils.loadAnimation(context, R.anim.old_bell_body_rotate);
		bellCordAnimation = AnimationUtils.loadAnimation(context, R.anim.old_bell_cord_swing);
	}

	@Override
	protected void OnStartAlarm() {
		// The body animation is started on the whole alarm view rather than on bodyView, so the
		// cord and every other child move with it while the cord also runs its own swing.
		startAnimation(bellBodyAnimation);
		cordView.startAnimation(bellCordAnimation);
	}

	@Override
	protected void OnStopAlarm() {
		// Clears the animation that OnStartAlarm started on the view itself.
		clearAnimation();
		cordView.clearAnimation();
	}

	@Override
	public void beforeShow() {
		bodyView.setImageResource(R.drawable.bell_body);
		cordView.setImageResource(R.drawable.bell_cord);
	}

	@Override
	public void afterHide() {
		bodyView.setImageDrawable(null);
		cordView.setImageDrawable(null);
		System.gc();
	}

	public String getType() {
		return "OldBell";
	}
}
