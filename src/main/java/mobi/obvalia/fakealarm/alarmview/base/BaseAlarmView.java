/*
 * Gives each alarm view a shared running flag and one looping sound player. Subclasses inflate
 * their layout and pick a sound in their constructor. startAlarm, stopAlarm and toggleAlarm act
 * only on a real change of the flag, calling the subclass hook and the player together.
 */
package mobi.obvalia.fakealarm.alarmview.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class BaseAlarmView extends LinearLayout implements AlarmView {

    private MediaPlayer mediaPlayer;
    private boolean isRunning = false;

    public BaseAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initLayout(int layout) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout.
        inflater.inflate(layout, this);
    }

    protected void initSound(int sound) {
        mediaPlayer = MediaPlayer.create(getContext(), sound);
        mediaPlayer.setVolume(1.2f, 1.2f);
        // Looping keeps the sound repeating until stopAlarm pauses it.
        mediaPlayer.setLooping(true);
    }

    public void startAlarm() {
        if (!isRunning) {
            isRunning = true;
            OnStartAlarm();
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    protected abstract void OnStopAlarm();

    protected abstract void OnStartAlarm();

    public void stopAlarm() {
        if (isRunning) {
            isRunning = false;
            OnStopAlarm();
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // Rewinding to zero makes the next startAlarm play the sound from its beginning
                // rather than resume midway.
                mediaPlayer.seekTo(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view leaves its window when the activity is destroyed, so its player is released.
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field makes later start and stop calls skip the released player through
            // their null checks.
            mediaPlayer = null;
        }
    }

    public boolean isAlarmRunning() {
        return isRunning;
    }

    public void toggleAlarm() {
        if (isRunning) {
            this.stopAlarm();
        } else {
            this.startAlarm();
        }
    }
}
