/*
 * Stand-in for Google Play services' +1 button, which no registry here serves: a plain "+1"
 * label; no sign-in service is behind it.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PlusOneButton extends TextView {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    /**
     * Nothing to set up: with no service behind it, the address and request code go unused.
     */
    public void initialize(String url, int requestCode) {
    }
}
