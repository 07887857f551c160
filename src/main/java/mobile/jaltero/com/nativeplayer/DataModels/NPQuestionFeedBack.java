/*
 * A LinearLayout subclass that only supplies the three standard view constructors, each passing
 * its arguments unchanged to the matching superclass constructor.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NPQuestionFeedBack extends LinearLayout {

    public NPQuestionFeedBack(Context context) {
        super(context);
    }

    public NPQuestionFeedBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPQuestionFeedBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
