/*
 * Checks the server for a newer app version, asks the user to update, downloads the package and
 * hands it to the system installer. checkNewVersionRequest fetches the version data through the
 * shared Retrofit instance, stores it in buildResponse and then calls checkNewVersion, which
 * compares versions and shows a confirm dialog. Confirming starts a FileDownloader task to
 * destFile; when it completes, the archive's package name and signatures are compared with the
 * running app, and install is called only on a match. The download callbacks and install read
 * buildResponse, so it must be set before checkNewVersion runs. When forceUpdate is set,
 * cancelling, a failed or mismatched download, and launching the installer all end the app.
 */
package com.valmetec.scan.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valmetec.scan.R;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.GetNewVersionResponse;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.constant.WebResponseCode;
import com.valmetec.scan.sys.MainApplication;
import com.valmetec.scan.webapi.AppConfigInterface;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.valmetec.scan.constant.UXConfig.DOWNLOAD_CACHE;

public class UpdateManager
{
	
	GetNewVersionResponse buildResponse;
	private Context context;
	private AlertDialog alertDownLoadDialog;
	
	private File destDir = null;
	private File destFile = null;
	
	public UpdateManager(Context context) 
	{
		this.context = context;
	}
	
	public void checkNewVersion() 
	{
		// Without a response, a version or a download URL there is nothing to offer, so no dialog
		// appears.
		if(buildResponse==null || TextUtils.isEmpty(buildResponse.version) || TextUtils.isEmpty(buildResponse.updateUrl))
		{
			return;
		}
		
		destDir = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_CACHE);
		// If the download folder cannot be created, the package is saved in the root of external
		// storage instead.
		if (!destDir.exists())
			destDir.mkdir();
		if (destDir.exists())
			destFile = new File(destDir.getPath() + "/MicorScan.apk");
		else
			destFile = new File(	Environment.getExternalStorageDirectory().getPath() + "/MicorScan.apk");
		
		
		
		// An empty version name falls back to 0.0, so any server version with a non-zero part
		// counts as newer.
		String currentVersion = "0.0";
		if(!TextUtils.isEmpty(MainApplication.mVersionName))
		{
			currentVersion = MainApplication.mVersionName;
		}
		
		String lastVersion = "0.0";
		if(!TextUtils.isEmpty(buildResponse.version))
		{
			lastVersion = buildResponse.version;
		}
		
		// Compared part by part, numbers as numbers, so 1.10 is newer than 1.9.
		String[] lastParts = lastVersion.split("\\.");
		String[] currentParts = currentVersion.split("\\.");
		int result = 0;
		// The loop stops at the first part that differs, so later parts only break ties.
		for (int i = 0; result == 0 && i < Math.max(lastParts.length, currentParts.length); i++)
		{
			// Missing parts count as 0: 2 vs 2.0 gives 0 (no update), while 2.0.1 vs 2.0 reaches
			// i=2 with 1 vs 0 and gives 1.
			String lastPart = i < lastParts.length ? lastParts[i] : "0";
			String currentPart = i < currentParts.length ? currentParts[i] : "0";
			// Two digit-only parts compare numerically (10 vs 9 gives 1); any other part, such as
			// 1a, falls back to string order.
			result = lastPart.matches("\\d+") && currentPart.matches("\\d+")
					? Long.valueOf(lastPart).compareTo(Long.valueOf(currentPart)) : lastPart.compareTo(currentPart);
		}
		
		if(result > 0)
		{
			// The forced dialog has no cancel button; the back key cancels it, and the cancel
			// listener exits the app.
			if(buildResponse.forceUpdate)
			{
				AlertDialog dialog = new AlertDialog.Builder(AppManager.getAppManager().getCurrentActivity())
						.setTitle(R.string.app_name)
						.setMessage("已经准备好为您升级了，请确认安装。\n" + buildResponse.updateDescription.replace("|", "\n"))
						.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								startToDownload(buildResponse.updateUrl, destFile.getPath());
							}
						}).create();
				dialog.setCancelable(true);
				// Touching outside the dialog does nothing, so the only way to dismiss it other
				// than confirming is the back key.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						AppManager.getAppManager().AppExit(false);
					}
				});
				dialog.show();
			}
			else
			{
				// The optional dialog can be dismissed by its cancel button or the back key, and
				// either one simply leaves the current version running.
				AlertDialog dialog = new AlertDialog.Builder(AppManager.getAppManager().getCurrentActivity())
						.setTitle(R.string.find_new_version)
						.setMessage("已经准备好为您升级了，请确认安装。\n" + buildResponse.updateDescription.replace("|", "\n"))
						.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								startToDownload(buildResponse.updateUrl, destFile.getPath());
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								
							}
						}).create();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}
	
	// 检查安装包文件能否被解析
	public boolean checkApkFile(String apkFilePath) 
	{
		boolean result;
		try
		{
			// Only whether the archive parses matters; a null result or any exception both give
			// false.
			PackageInfo pInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
			if (pInfo != null)
			{
				result = true;
			}
			else
			{
				result = false;
			}
		} 
		catch (Exception e) 
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	// 检查安装包与当前应用的包名和签名是否一致
	private boolean isSignedLikeCurrentApp(String apkFilePath)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
			// An archive with no signatures, or one whose package name differs from this app's, is
			// rejected before the installed app is read.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName))
			{
				return false;
			}
			PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (current == null || current.signatures == null)
			{
				return false;
			}
			// The signatures are compared as sets, so order and repeats are ignored, but one extra
			// or missing signer makes the result false.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(current.signatures)));
		}
		catch (Exception e)
		{
			// Any failure to read either package counts as a mismatch, so the download is not
			// installed.
			e.printStackTrace();
			return false;
		}
	}
	
	public void install(String path)
	{
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");

		Log.d("install", "install---");
		context.startActivity(intent);

		// On a forced update the app exits once the installer is launched, so the old version does
		// not keep running.
		if(buildResponse!=null && buildResponse.forceUpdate)
		{
			AppManager.getAppManager().AppExit(false);
		}
	}
	
	public void checkNewVersionRequest()
	{
		AppConfigInterface request = RetrofitManager.getBaseRetrofit().create(AppConfigInterface.class);
		Call<BaseResponse<GetNewVersionResponse>> call = request.checkNewVersion(RequestTransfer.mergeParametersMap(null));
		// The request runs asynchronously; the callback below sets buildResponse and triggers the
		// check.
		call.enqueue(new Callback<BaseResponse<GetNewVersionResponse>>() 
		{
			@Override
            public void onResponse(Response<BaseResponse<GetNewVersionResponse>> response)
            {
				BaseResponse<GetNewVersionResponse> baseResponse = response.body();
            	
            	Gson gson = new Gson();
            	Log.d("uxs", GetNewVersionResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
            	
            	// An update is offered only when success is true, data is non-null and code equals
            	// SUCCESS; a null body is ignored.
            	if(baseResponse!=null && baseResponse.success)
            	{
            		GetNewVersionResponse res = response.body().data;
                	if(res!=null && baseResponse.code==WebResponseCode.SUCCESS)
                	{
                		buildResponse = res;
    	            	checkNewVersion();
                	}
            	}else if(baseResponse != null && !baseResponse.success)
            	{
            		// A reply marked unsuccessful has its code passed to ResponseCodeHelper.
            		ResponseCodeHelper.handleCode(baseResponse.code,context);
            	}
            }
			@Override
			public void onFailure(Throwable t) {
				Gson gson = new Gson();
				// A network failure is only logged, and no dialog is shown.
				Log.d("uxs",gson.toJson(t));
			}
		});
		
	}
	
	private void startToDownload(String url,String savePath)
	{
		FileDownloader.getImpl().create(url).setPath(savePath).setListener(new FileDownloadListener() {
			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void blockComplete(BaseDownloadTask task) {

			}

			@Override
			protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

			}

			@Override
			protected void completed(BaseDownloadTask task) {
				// The file is verified first, so a package with another name or signer is never
				// handed to the installer.
				if (isSignedLikeCurrentApp(task.getPath()))
				{
					install(task.getPath());
				}
				else
				{
					// A mismatched package is treated like a failed download: a toast appears, and
					// on a forced update the app exits.
					Toast.makeText(MainApplication.getInstance(),"下载失败",Toast.LENGTH_LONG).show();
					if(buildResponse!=null && buildResponse.forceUpdate)
					{
						AppManager.getAppManager().AppExit(false);
					}
				}
			}

			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				// Download errors take the same path as a mismatch: a toast, then an exit if the
				// update was forced.
				Toast.makeText(MainApplication.getInstance(),"下载失败",Toast.LENGTH_LONG).show();
				if(buildResponse!=null && buildResponse.forceUpdate)
				{
					AppManager.getAppManager().AppExit(false);
				}
			}

			@Override
			protected void warn(BaseDownloadTask task) {

			}
		}).start();
	}
}
