/*
 * Base class for pages whose view is built by the subclass's initViewAndBinding, which
 * onCreateView simply delegates to. Each fragment registers with the default EventBus in onCreate
 * and unregisters in onDestroy, so it receives events only between those two calls.
 */
package com.valmetec.scan.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.scan.bean.event.DefaultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the main frame's pages: builds the view through initViewAndBinding and is registered on
 * the event bus while it lives.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViewAndBinding(inflater, container, savedInstanceState);
    }

    public abstract View initViewAndBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public Context getApplicationContext() {
        // getActivity() is null once the fragment is detached, so call this only while it is
        // attached.
        return getActivity().getApplicationContext();
    }

    @Subscribe
    public void onEvent(DefaultEvent event) {
    }
}
