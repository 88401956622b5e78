package com.valmetec.scan.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valmetec.scan.bean.event.DefaultEvent;
import com.valmetec.scan.common.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: joins the app's list of open activities and the event bus while it lives,
 * and shows one progress indicator on request.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        hideHud();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showHud() {
        if (hud == null) {
            hud = new ProgressDialog(this);
            hud.setCancelable(false);
        }
        if (!hud.isShowing()) {
            hud.show();
        }
    }

    public void hideHud() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Lets screens with no handler of their own register on the event bus.
     */
    @Subscribe
    public void onEvent(DefaultEvent event) {
    }
}
