/*
 * Declares the app's text view: three constructors that pass their arguments straight to TextView,
 * so in layouts and code it behaves as a plain TextView.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class EncTextView extends TextView {
    public EncTextView(Context context) {
        super(context);
    }

    public EncTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EncTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
