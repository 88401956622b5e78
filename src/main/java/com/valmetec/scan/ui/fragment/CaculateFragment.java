/*
 * A keypad calculator that builds a payment amount with at most two decimal places, capped at the
 * cached pay limit, and opens the scan screen with it. The amount is kept in two forms that must
 * stay in step: tempResult holds the number and priceShown or caculator.result holds the text,
 * while hasDot says whether new digits go after the decimal point. Paying requires shop rights.
 * Without them, or when a ResetShopEvent arrives from a web page, refreshShops reloads the shop
 * list from the server and updates the cache, and for a requested shop id it posts a
 * ShopChangeResultEvent that the web screens pass back to the page.
 */
package com.valmetec.scan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.valmetec.scan.R;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.event.RefreshRightsEvent;
import com.valmetec.scan.bean.event.ResetShopEvent;
import com.valmetec.scan.bean.event.ShopChangeResultEvent;
import com.valmetec.scan.bean.networkmodel.RefreshShopResponse;
import com.valmetec.scan.bean.viewmodel.Caculator;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.PreferencesUtils;
import com.valmetec.scan.common.RequestTransfer;
import com.valmetec.scan.common.ResponseCodeHelper;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.constant.RoleType;
import com.valmetec.scan.constant.WebResponseCode;
import com.valmetec.scan.databinding.FragmentCaculateBinding;
import com.valmetec.scan.ui.activity.ScanActivity;
import com.valmetec.scan.ui.base.BaseFragment;
import com.valmetec.scan.util.CollectionUtils;
import com.valmetec.scan.util.VADataFormat;
import com.valmetec.scan.webapi.UserInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Use the {@link CaculateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CaculateFragment extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    /**
     * Numeric value of the amount being typed; it must stay equal to the parsed caculator.result
     * text.
     */
    private double tempResult = 0;
    private String priceShown = "0";
    /**
     * True once the point key is pressed; digits are then appended to the text instead of shifting
     * tempResult.
     */
    private boolean hasDot = false;
    /**
     * Default cap, replaced by the cached payLimit on every onStart.
     */
    private double maxLimit = 5000.00;
    private Caculator caculator;

    public CaculateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CaculateFragment.
     */
    public static CaculateFragment newInstance() {
        CaculateFragment fragment = new CaculateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View initViewAndBinding(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_caculate, container, false);
        initView(view);
        // The binding exposes caculator to the layout; resultClear writes into caculator, so
        // caculator is created before that call.
        FragmentCaculateBinding binding = DataBindingUtil.bind(view);
        caculator = new Caculator();
        resultClear();
        caculator.result.set("0");
        binding.setCaculator(caculator);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other activity throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        maxLimit = MemCache.getInstance().getAppCache().payLimit;
        caculator.inputNumLimit.set(maxLimit);
        // Shop rights hold when a valid shop list is cached or else when the current shop's role
        // is BOSS; because of short-circuiting, the current shop is read only when the list is not
        // valid.
        caculator.shopRight.set(CollectionUtils.isValid(MemCache.getInstance().getShopList()) || MemCache.getInstance().getCurrentShop().role == RoleType.BOSS);
        // Every return to this screen starts again from 0.
        resultClear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Without a point the digit shifts in: 12 then 3 gives 12*10+3 = 123. With a point the digit
     * is appended to the text only while fewer than two decimals exist: in "12." the dot at index
     * 2 is past length-3 = 0, giving "12.3" and then "12.34"; in "12.34" index 2 is not past 2, so
     * the key is ignored.
     */
    private void resultPlus(int num) {
        if (!hasDot) {
            tempResult *= 10;
            tempResult += num;
            caculator.inputNum.set(tempResult);
            priceShown = VADataFormat.formatDouble(tempResult);
        } else {
            String temp = caculator.result.get();
            if (temp.lastIndexOf(".") > temp.length() - 3) {
                temp += String.valueOf(num);
                tempResult = Double.parseDouble(temp);
                caculator.inputNum.set(tempResult);
                priceShown = temp;
            }
        }
        // Any value above the limit is replaced by the limit itself: typing 5000 with a limit of
        // 500 leaves 500 and shows "500.0".
        if (tempResult>maxLimit) {
            tempResult = maxLimit;
            caculator.inputNum.set(tempResult);
            priceShown = String.valueOf(maxLimit);
        }
        // A digit hides the description text that resultClear shows.
        caculator.showDesc.set(false);
        caculator.result.set(priceShown);
    }

    private void resultClear() {
        tempResult = 0;
        priceShown = "0";
        hasDot = false;
        caculator.showDesc.set(true);
        caculator.inputNum.set(tempResult);
        caculator.result.set(priceShown);
    }

    /**
     * Removes the last character of the shown text and rebuilds the state from what is left:
     * "12.3" becomes "12." with hasDot true and value 12.0, "12." becomes "12" with hasDot false,
     * and "5" becomes empty, which resets the amount to 0.
     */
    private void resultClearEnd() {
        String temp = caculator.result.get();
        temp = temp.substring(0, temp.length() - 1);
        if (!temp.contains(".")) {
            hasDot = false;
        } else {
            hasDot = true;
        }

        if (temp.length() == 0) {
            resultClear();
        } else {
            priceShown = temp;
            tempResult = Double.parseDouble(temp);
            caculator.inputNum.set(tempResult);
            caculator.result.set(priceShown);
        }
    }

    /**
     * Sets hasDot even if the text already has a point but adds the point only once: "0" becomes
     * "0." and later digits follow it.
     */
    private void resultDot() {
        hasDot = true;
        caculator.showDesc.set(false);
        String temp = caculator.result.get();
        if (!temp.contains(".")) {
            priceShown = temp + ".";
            caculator.result.set(priceShown);
        }
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_payment:
                // Without shop rights the press only starts a shop refresh with no shop id; a
                // successful refresh grants rights, and the user must press again to pay.
                if (caculator.shopRight.get()) {
                    gotoPayment();
                } else {
                    refreshShops(null);
                }
                break;
            case R.id.seven:
                resultPlus(7);
                Log.i("uxs", "width:" + view.getWidth() + " height:" + view.getHeight());
                break;
            case R.id.eight:
                resultPlus(8);
                break;
            case R.id.nine:
                resultPlus(9);
                break;
            case R.id.four:
                resultPlus(4);
                break;
            case R.id.five:
                resultPlus(5);
                break;
            case R.id.six:
                resultPlus(6);
                break;
            case R.id.one:
                resultPlus(1);
                break;
            case R.id.two:
                resultPlus(2);
                break;
            case R.id.three:
                resultPlus(3);
                break;
            case R.id.zero:
                resultPlus(0);
                break;
            case R.id.point:
                resultDot();
                break;
            case R.id.clear:
                resultClearEnd();
                break;
        }
    }

    private void initView(View root) {
        Button btnClear = (Button)root.findViewById(R.id.clear);
        // A long press on the delete key clears the whole amount; returning true consumes the
        // gesture, so no click follows it.
        btnClear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resultClear();
                caculator.result.set("0");
                return true;
            }
        });
    }

    private void gotoPayment() {
        // A zero amount never opens the scan screen.
        if(this.tempResult<=0) {
            return;
        }
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        intent.putExtra("amount", this.tempResult);
        startActivity(intent);
    }

    /**
     * A null or empty mShopId means the first shop is taken; otherwise that shop is looked up and
     * the result is posted as a ShopChangeResultEvent. A response marked successful that carries
     * another code or no data changes nothing and posts no result.
     */
    private void refreshShops(@Nullable final String mShopId) {

        UserInterface request = RetrofitManager.getBaseRetrofit().create(UserInterface.class);
        Call<BaseResponse<RefreshShopResponse>> loginApi = request.userRefreshShops(RequestTransfer.mergeParametersMap(null));
        loginApi.enqueue(new Callback<BaseResponse<RefreshShopResponse>>() {
            @Override
            public void onResponse(Response<BaseResponse<RefreshShopResponse>> response) {
                BaseResponse<RefreshShopResponse> baseResponse = response.body();
                Gson gson = new Gson();
                Log.d("uxs", RefreshShopResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
                if (baseResponse != null && baseResponse.success) {
                    RefreshShopResponse res = response.body().data;
                    if (res != null && baseResponse.code == WebResponseCode.SUCCESS) {
                        if (CollectionUtils.isValid(res.shops)) {
                            MemCache.getInstance().setShopList(res.shops);
                            if(!TextUtils.isEmpty(mShopId)){
                                // For shops [A, B], id B misses at i=0 and matches at i=1, which
                                // posts true; id C misses at every index, so at the last index the
                                // first shop becomes current and false is posted.
                                for (int i = 0; i < res.shops.size(); i++) {
                                    if (mShopId.equals(res.shops.get(i).shopId)) {
                                        MemCache.getInstance().setCurrentShop(res.shops.get(i));
                                        EventBus.getDefault().post(new ShopChangeResultEvent(true));
                                        break;
                                    }
                                    if(i==res.shops.size() - 1){
                                        MemCache.getInstance().setCurrentShop(res.shops.get(0));
                                        EventBus.getDefault().post(new ShopChangeResultEvent(false));
                                    }
                                }
                            }else {
                                MemCache.getInstance().setCurrentShop(res.shops.get(0));
                            }
                            // The updated cache is persisted, and rights are granted whenever the
                            // refreshed list is valid.
                            PreferencesUtils.save(MemCache.getInstance());
                            caculator.shopRight.set(true);
                            EventBus.getDefault().post(new RefreshRightsEvent());
                        } else if (!TextUtils.isEmpty(mShopId)) {
                            EventBus.getDefault().post(new ShopChangeResultEvent(false));
                        }
                    }
                } else if (baseResponse != null && !baseResponse.success) {
                    // A failed response code goes to the shared handler together with the host
                    // activity.
                    ResponseCodeHelper.handleCode(baseResponse.code, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Gson gson = new Gson();
                Log.d("uxs", RefreshShopResponse.class.getSimpleName() + ":--error--" + gson.toJson(t));
                // Only a lookup for a specific shop reports failure, so the page that requested
                // the change is told it failed.
                if (!TextUtils.isEmpty(mShopId)) {
                    EventBus.getDefault().post(new ShopChangeResultEvent(false));
                }
            }
        });

    }

    @Subscribe
    public void onEventMainThread(ResetShopEvent e) {
        refreshShops(e.mShopId);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
