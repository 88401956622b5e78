package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in: the v7 Space that view_stub_scan and ViewStubScanBinding name. Support 28 keeps Space
 * only in android.support.v4.widget, so this hands on to that one.
 */
public class Space extends android.support.v4.widget.Space {
    public Space(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
