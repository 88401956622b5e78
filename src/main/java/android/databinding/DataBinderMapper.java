/*
 * Maps this app's four binding layouts to their generated binding classes. getLayoutId turns a
 * root view's tag into a layout id, getDataBinder binds a view inflated from that id, and
 * convertBrIdToString names the bindable property ids. Each lookup gives 0 or null for anything it
 * does not know, and callers must treat that as "no binding".
 */
package android.databinding;

import android.view.View;

import com.valmetec.scan.R;
import com.valmetec.scan.databinding.ActivityMainBinding;
import com.valmetec.scan.databinding.ActivityScanBinding;
import com.valmetec.scan.databinding.FragmentCaculateBinding;
import com.valmetec.scan.databinding.ViewStubScanBinding;

/**
 * The mapper that data binding's compiler generates for an app: it ties this app's four binding
 * layouts to their binding classes.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Binds a single root view. An id outside the four layouts falls out of the switch and gives
     * null rather than an exception.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return ActivityMainBinding.bind(view, bindingComponent);
            case R.layout.activity_scan:
                return ActivityScanBinding.bind(view, bindingComponent);
            case R.layout.fragment_caculate:
                return FragmentCaculateBinding.bind(view, bindingComponent);
            case R.layout.view_stub_scan:
                return ViewStubScanBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * No layout is bound from several root views here, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Turns a tag such as "layout/activity_scan_0" into R.layout.activity_scan. A null or unknown
     * tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_scan_0":
                return R.layout.activity_scan;
            case "layout/fragment_caculate_0":
                return R.layout.fragment_caculate;
            case "layout/view_stub_scan_0":
                return R.layout.view_stub_scan;
        }
        return 0;
    }

    /**
     * Ids 0 to 2 name the bindable properties, with 0 as "_all". Any other id gives null.
     */
    String convertBrIdToString(int id) {
        switch (id) {
            case 0:
                return "_all";
            case 1:
                return "caculator";
            case 2:
                return "scan";
        }
        return null;
    }
}
