package android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in: data binding's DynamicUtil, newer than library 1.3.1, with the one method the bindings
 * call.
 */
public class DynamicUtil {
    public static Drawable getDrawableFromResource(View root, int resourceId) {
        return root.getContext().getResources().getDrawable(resourceId);
    }
}
