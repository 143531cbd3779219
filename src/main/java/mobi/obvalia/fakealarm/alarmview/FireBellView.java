/*
 * Shows a fire bell built from three stacked images and drives it through the base alarm view's
 * lifecycle. The constructor inflates the layout, loads a looping sound and prepares two
 * animations. beforeShow and afterHide load and drop the bitmaps around the time the view is
 * visible. The start and stop hooks pulse the bell body and swing the handle while the base class
 * plays or pauses the sound.
 */
package mobi.obvalia.fakealarm.alarmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import mobi.obvalia.fakealarm.R;
import mobi.obvalia.fakealarm.alarmview.base.BaseAlarmView;

public class FireBellView extends BaseAlarmView {

    private ImageView backgroundView;
    private ImageView bodyView;
    private ImageView handleView;

    private Animation bellPulseAnimation;
    private Animation bellHandleAnimation;

    public FireBellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(R.layout.alarm_bell);
        initSound(R.raw.alarm_bell_long);

        // These lookups rely on initLayout having run first; before inflation the ids are not in
        // this view's tree and each lookup would return null.
        backgroundView = findViewById(R.id.fire_bell_background);
        bodyView = findViewById(R.id.fire_bell_body);
        handleView = findViewById(R.id.fire_bell_handle);

        bellPulseAnimation = AnimationUtils.loadAnimation(context, R.anim.bell_pulse);
        bellHandleAnimation = AnimationUtils.loadAnimation(context, R.anim.bell_handle_rotate);

    }

    @Override
    public void beforeShow() {
        backgroundView.setImageResource(R.drawable.fire_bell_background);
        bodyView.setImageResource(R.drawable.fire_bell_body);
        handleView.setImageResource(R.drawable.fire_bell_handle_long);
    }

    @Override
    public void afterHide() {
        backgroundView.setImageDrawable(null);
        bodyView.setImageDrawable(null);
        handleView.setImageDrawable(null);
        System.gc();
    }

    @Override
    protected void OnStartAlarm() {
        bodyView.startAnimation(bellPulseAnimation);
        handleView.startAnimation(bellHandleAnimation);
    }

    @Override
    protected void OnStopAlarm() {
        bodyView.clearAnimation();
        handleView.clearAnimation();
    }

    public String getType() {
        return "FireBell";
    }
}
