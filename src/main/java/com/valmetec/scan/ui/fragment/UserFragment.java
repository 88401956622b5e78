/*
 * Shows the user's profile header and a vertical list of module rows for the current shop, each
 * row opening a web screen on tap. After the host activity is created, requestUserCenter shows a
 * progress indicator and sends the current shop id through Retrofit. A successful reply fills the
 * avatar, shop label and user name. It then clears the list and calls BuildModules for each module
 * of each group, in order. The views found by initView are the shared state the callback writes
 * to, and a RefreshRightsEvent repeats the request.
 */
package com.valmetec.scan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valmetec.scan.R;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.event.RefreshRightsEvent;
import com.valmetec.scan.bean.model.AppModule;
import com.valmetec.scan.bean.model.ModuleGroup;
import com.valmetec.scan.bean.networkmodel.UserCenterRequest;
import com.valmetec.scan.bean.networkmodel.UserCenterResponse;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.RequestTransfer;
import com.valmetec.scan.common.ResponseCodeHelper;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.ui.activity.WebUserCenterModuleActivity;
import com.valmetec.scan.ui.base.BaseActivity;
import com.valmetec.scan.ui.base.BaseFragment;
import com.valmetec.scan.ui.widget.CircleTransform;
import com.valmetec.scan.util.CollectionUtils;
import com.valmetec.scan.util.DensityUtil;
import com.valmetec.scan.webapi.UserCenterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFragment extends BaseFragment {

	/**
	 * Header views and the row container, assigned in initView and written by the reply callback.
	 */
	TextView userShop;
	TextView userName;
	ImageView userIcon;
	LinearLayout container;

	public static UserFragment newInstance() {
		UserFragment fragment = new UserFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View initViewAndBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestUserCenter();
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initView(View v) {
		this.container = (LinearLayout) v.findViewById(R.id.ll_user_center);
		this.userIcon = (ImageView) v.findViewById(R.id.iv_user_icon);
		this.userShop = (TextView) v.findViewById(R.id.tv_user_shop_name);
		this.userName = (TextView) v.findViewById(R.id.tv_user_name);
	}

	/**
	 * Appends one tappable row for module to container; a null module adds nothing.
	 */
	private void BuildModules(final AppModule module) {
		if (module != null) {
			// The row is inflated without a parent, so its XML layout params are dropped and
			// replaced by the params built below.
			@SuppressWarnings("static-access")
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_module, null);
			TextView tv_md_name = (TextView) layout.findViewById(R.id.tv_user_module);
			tv_md_name.setText(module.moduleName);
			ImageView iv_md_icon = (ImageView) layout.findViewById(R.id.iv_user_module);
			if (!TextUtils.isEmpty(module.moduleIcon)) {
				Picasso.with(getActivity()).load(module.moduleIcon).into(iv_md_icon);
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserFragment.this.getActivity(), WebUserCenterModuleActivity.class);
					// The row passes its URL to WebUserCenterModuleActivity under the key url.
					intent.putExtra("url", module.moduleUrl);
					UserFragment.this.startActivity(intent);
				}
			});
			// Each row spans the container's width and takes its own height, with 10dp below it as
			// spacing.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getApplicationContext(),10));
			container.addView(layout, layoutParams);
		}
	}

	/**
	 * 获取個人中心界面数据
	 */
	private void requestUserCenter() {
		((BaseActivity)getActivity()).showHud();
		UserCenterInterface request = RetrofitManager.getBaseRetrofit().create(UserCenterInterface.class);
		UserCenterRequest req = new UserCenterRequest();
		Gson gson = new Gson();
		Log.d("uxs", gson.toJson(req));
		Map<String, String> map = new HashMap<>();
		// Only the current shop id is sent; if MemCache returns no current shop, this line throws
		// NullPointerException.
		map.put("shopId", MemCache.getInstance().getCurrentShop().shopId);
		Call<BaseResponse<UserCenterResponse>> call = request.getUserCenter(RequestTransfer.mergeParametersMap(map));
		call.enqueue(new Callback<BaseResponse<UserCenterResponse>>() {
			@Override
			public void onResponse(Response<BaseResponse<UserCenterResponse>> response) {
				// The page may have left its screen before the reply arrived.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity)getActivity()).hideHud();
				BaseResponse<UserCenterResponse> baseResponse = response.body();
				Gson gson = new Gson();
				// Unlike the failure path, the reply body is logged only when it succeeds.
				if (baseResponse != null && baseResponse.success) {//请求成功
					Log.d("uxs", UserCenterResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
					//更新数据
					UserCenterResponse data = response.body().data;
					if (data != null) {
						// A null or empty portrait URL becomes null, so Picasso shows default_icon
						// instead of being given an empty path, which it rejects; the same icon
						// covers load errors, and the image passes through CircleTransform.
						Picasso.with(getActivity()).load(data.headPortraitUrl == null ? null : (data.headPortraitUrl.length() == 0 ? null : data.headPortraitUrl)).placeholder(R.mipmap.default_icon).
								error(R.mipmap.default_icon).transform(new CircleTransform()).into(userIcon);
						// When MemCache's shop list fails CollectionUtils.isValid, the label shows
						// data.name; otherwise it shows data.shopName.
						if(!CollectionUtils.isValid(MemCache.getInstance().getShopList())) {
							userShop.setText(data.name);
						} else {
							userShop.setText(data.shopName);
						}
						userName.setText(data.userName);
						// Old rows go first, so a refresh appends no duplicates and an empty group
						// list leaves none on screen.
						container.removeAllViews();
						if (CollectionUtils.isValid(data.moduleGroups)) {
							List<ModuleGroup> groups = data.moduleGroups;
							for (int i = 0; i < groups.size(); i++) {
								List<AppModule> modules = groups.get(i).modules;
								for (int j = 0; j < modules.size(); j++) {
									// Groups are flattened in order, so rows appear group after
									// group with no separator between them.
									BuildModules(modules.get(j));
								}
							}
						}
					}
				} else if (baseResponse != null && !baseResponse.success) {
					// A failed reply passes its code and the activity to ResponseCodeHelper.
					ResponseCodeHelper.handleCode(baseResponse.code,getActivity());
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure only hides the indicator and logs, so the header and rows keep
				// their previous content.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity)getActivity()).hideHud();
				Gson gson = new Gson();
				Log.d("uxs", UserCenterResponse.class.getSimpleName() + ":--error--" + gson.toJson(t));
			}
		});
	}

	/**
	 * Each RefreshRightsEvent reruns the request; header and rows change only when the new reply
	 * succeeds and carries data.
	 */
	@Subscribe
	public void onEventMainThread(RefreshRightsEvent event) {
		requestUserCenter();
	}

	/**
	 * Declares a single callback that takes a Uri.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}


}
