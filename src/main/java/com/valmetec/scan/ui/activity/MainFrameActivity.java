/*
 * Hosts the main pages in a ViewPager with a circle indicator and opens on page 1. On creation it
 * queues the update check, system config and cover image requests on MainIntentService. It tracks
 * the selected page so that layout button clicks reach the CaculateFragment on page 1, and a new
 * Intent carrying "selectedPostion" switches pages.
 */
package com.valmetec.scan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valmetec.scan.R;
import com.valmetec.scan.common.AppManager;
import com.valmetec.scan.sys.MainIntentService;
import com.valmetec.scan.ui.adapter.MainPageAdapter;
import com.valmetec.scan.ui.base.BaseActivity;
import com.valmetec.scan.ui.fragment.CaculateFragment;

import me.relex.circleindicator.CircleIndicator;

public class MainFrameActivity extends BaseActivity implements CaculateFragment.OnFragmentInteractionListener{
    /**
     * 主界面的  视图页
     */
    private ViewPager mViewPager;

    private CircleIndicator mIndicator;

    private MainPageAdapter mAdapter;

    /**
     * Index of the page shown; kept current by the page-change listener, initView and onNewIntent.
     */
    int selectedPostion=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);
        initView();
        // The service handles these three requests one after another on its worker thread, in this
        // order.
        MainIntentService.startActionUpdate(this);
        MainIntentService.startActionSystemConfig(this);
        MainIntentService.startGetAdImage(this);
    }

    private void initView(){
        mViewPager=(ViewPager) findViewById(R.id.viewpager_main);
        mIndicator=(CircleIndicator) findViewById(R.id.indicator_main);
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // in place while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter=new MainPageAdapter(getSupportFragmentManager());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPostion=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(1);
        // Set directly as well as through the listener, so it is 1 from the start.
        selectedPostion=1;
        mIndicator.setViewPager(mViewPager);

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Clicks are forwarded only while page 1 is shown. The cast assumes the adapter puts a
     * CaculateFragment there, and the fragment must already be added.
     */
    public void onBtnClick(View view) {
        if(selectedPostion==1) {
            CaculateFragment fragment = (CaculateFragment) mAdapter.instantiateItem(mViewPager, selectedPostion);
            if (fragment != null && fragment.isAdded()) {
                fragment.onBtnClick(view);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exits through AppManager and then runs the default back handling.
        AppManager.getAppManager().AppExit(true);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bd = intent.getExtras();
        // Does nothing before initView has run or when the Intent has no extras. The default of 1
        // is never used, because containsKey is checked first.
        if(mViewPager!=null&&bd!=null) {
            if (bd.containsKey("selectedPostion")) {
                int pos = bd.getInt("selectedPostion", 1);
                mViewPager.setCurrentItem(pos);
                selectedPostion = pos;
            }
        }
    }

}
