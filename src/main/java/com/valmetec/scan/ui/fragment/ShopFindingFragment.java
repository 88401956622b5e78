/*
 * Builds a grid of module tiles for the current shop and opens a web screen when a tile is tapped.
 * Once the host activity exists, requestUserFinding shows a progress indicator and sends the
 * current shop id through Retrofit. On a successful reply it clears the grid and calls
 * BuildModules for every module of every group, in order. BuildModules places each tile in one of
 * three columns by a running index. leftMarginPx is computed in onCreate and read by initView, so
 * it must be set before the view is built, and a RefreshRightsEvent repeats the whole request.
 */
package com.valmetec.scan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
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
import com.valmetec.scan.bean.networkmodel.FindingRequest;
import com.valmetec.scan.bean.networkmodel.FindingResponse;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.RequestTransfer;
import com.valmetec.scan.common.ResponseCodeHelper;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.ui.activity.WebFindingModuleActivity;
import com.valmetec.scan.ui.base.BaseActivity;
import com.valmetec.scan.ui.base.BaseFragment;
import com.valmetec.scan.util.CollectionUtils;
import com.valmetec.scan.util.DensityUtil;
import com.valmetec.scan.webapi.FindingInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopFindingFragment extends BaseFragment {

	/**
	 * Holds the module tiles; assigned in initView and cleared before each successful reload.
	 */
	private GridLayout gridLayout;

	/**
	 * Pixel margin on every side of each tile, converted once from 3dp in onCreate.
	 */
	private int iconMargin;
	private int leftMarginPx = 0;

	public static ShopFindingFragment newInstance() {
		ShopFindingFragment fragment = new ShopFindingFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.iconMargin = DensityUtil.dip2px(getApplicationContext(), 3);
		// Left offset is half of the device width left over after 339dp; on a 1080px-wide screen
		// where 339dp converts to 1017px, it is (1080 - 1017) / 2 = 31px, and a screen narrower
		// than 339dp gives a negative margin.
		this.leftMarginPx = (DensityUtil.getDeviceWidth(getApplicationContext()) - DensityUtil.dip2px(getApplicationContext(),339)) / 2;
	}

	@Override
	public View initViewAndBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_finding, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestUserFinding();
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
		this.gridLayout = (GridLayout) v.findViewById(R.id.gl_manage_options);
		// The cast requires the grid's parent in fragment_shop_finding to be a LinearLayout; any
		// other parent throws ClassCastException here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridLayout.getLayoutParams();
		layoutParams.leftMargin = leftMarginPx;
		gridLayout.setLayoutParams(layoutParams);
	}

	/**
	 * 动态添加模块项
	 */
	private void BuildModules(int i, final AppModule module) {
		// A null module adds no tile, but the caller still advances its index, so that grid cell
		// stays empty.
		if (module != null) {
			// Inflating with no parent drops the root's XML layout params, which is why size and
			// margins are set explicitly below.
			@SuppressWarnings("static-access")
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_finding_module, null);
			TextView tv_md_name = (TextView) layout.findViewById(R.id.tv_md_name);
			tv_md_name.setText(module.moduleName);
			ImageView iv_md_icon = (ImageView) layout.findViewById(R.id.iv_md_icon);
			// Without an icon URL the image keeps whatever the layout gives it.
			if (!TextUtils.isEmpty(module.moduleIcon)) {
				Picasso.with(getActivity()).load(module.moduleIcon).into(iv_md_icon);
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShopFindingFragment.this.getActivity(), WebFindingModuleActivity.class);
					// The tapped module's URL reaches WebFindingModuleActivity under the key url.
					intent.putExtra("url", module.moduleUrl);
					ShopFindingFragment.this.startActivity(intent);
				}
			});
			// The index fills rows of three from left to right: index 4 lands in row 1, column 1,
			// and index 6 starts row 2.
			GridLayout.Spec row = GridLayout.spec(i / 3);
			GridLayout.Spec col = GridLayout.spec(i % 3);
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(row, col);
			// Each tile is a fixed 109dp square, plus iconMargin on every side.
			layoutParams.width = DensityUtil.dip2px(getApplicationContext(), 109);
			layoutParams.height = DensityUtil.dip2px(getApplicationContext(), 109);
			layoutParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
			gridLayout.addView(layout, layoutParams);
		}
	}

	/**
	 * 获取发现页面数据
	 */
	private void requestUserFinding() {
		((BaseActivity)getActivity()).showHud();
		FindingInterface request = RetrofitManager.getBaseRetrofit().create(FindingInterface.class);
		FindingRequest req = new FindingRequest();
		Gson gson = new Gson();
		Log.d("uxs", gson.toJson(req));
		Map<String, String> map = new HashMap<>();
		// The request carries only the current shop id, merged with shared parameters by
		// RequestTransfer; if MemCache returns no current shop, this line throws
		// NullPointerException.
		map.put("shopId", MemCache.getInstance().getCurrentShop().shopId);
		Call<BaseResponse<FindingResponse>> call = request.getFinding(RequestTransfer.mergeParametersMap(map));
		call.enqueue(new Callback<BaseResponse<FindingResponse>>() {
			@Override
			public void onResponse(Response<BaseResponse<FindingResponse>> response) {
				// The page may have left its screen before the reply arrived.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity)getActivity()).hideHud();
				BaseResponse<FindingResponse> baseResponse = response.body();
				Gson gson = new Gson();
				Log.d("uxs", FindingResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
				// A null body matches neither branch, so nothing changes and the previous tiles
				// stay.
				if (baseResponse != null && baseResponse.success) {//请求成功
					//更新数据
					FindingResponse data = response.body().data;
					if (data != null) {
						// Old tiles go first, so an empty group list leaves none on screen.
						gridLayout.removeAllViews();
						if (CollectionUtils.isValid(data.moduleGroups)) {
							List<ModuleGroup> groups = data.moduleGroups;
							// count runs across all groups, so a later group's tiles continue the
							// same grid instead of starting a new row.
							int count = 0;
							for (int i = 0; i < groups.size(); i++) {
								List<AppModule> modules = groups.get(i).modules;
								for (int j = 0; j < modules.size(); j++) {
									BuildModules(count, modules.get(j));
									count++;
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
				// A network failure only hides the indicator and logs, so the grid keeps its
				// previous tiles.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity)getActivity()).hideHud();
				Gson gson = new Gson();
				Log.d("uxs", FindingResponse.class.getSimpleName() + ":--error--" + gson.toJson(t));
			}
		});
	}

	/**
	 * Each RefreshRightsEvent reruns the request; the grid is cleared only when the new reply
	 * succeeds and carries data.
	 */
	@Subscribe
	public void onEventMainThread(RefreshRightsEvent event) {
		requestUserFinding();
	}
}
