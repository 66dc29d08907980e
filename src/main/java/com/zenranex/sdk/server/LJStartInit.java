/*
 * Sets up the SDK and reports the result to the game. The constructor reads ljconfig.properties
 * from assets and stores the debug flag and request URL in GlobalData. doSDKInit checks the
 * network and sends an InitReq carrying phone info through InitRequestTask. onHttpRequestResult
 * parses InitRsp. On code 1 it sets LJState to 1 and starts the update check and web URL loading;
 * otherwise it sets the state to 2. In both cases it passes the code to finishInitProcess.
 */
package com.zenranex.sdk.server;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zenranex.sdk.common.AppWebURL;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 项目初始化，本文件作用是载入默认属性文件配置，进行游戏的初始化
 *
 */
public class LJStartInit implements HttpRequestResultListener {

	private Context ctx = null;

	public Properties mConfig = new Properties();

	public LJStartInit(Context ctx) {
		this.ctx = ctx;
		try {
			InputStream is = ctx.getAssets().open("ljconfig.properties");
			mConfig.load(is);

			// Boolean.valueOf returns false for a missing or non-"true" value, so debug defaults
			// to off.
			GlobalData.getInstance()
					.setDebug(
							Boolean.valueOf(mConfig
									.getProperty("isDebug")));

			// 此处为用户设置的request地址
			GlobalData.getInstance().setURL(
					mConfig.getProperty("URL"));
				
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void doSDKInit(Context ctx) {

		// 调试模式下提示
		if (GlobalData.getInstance().isDebug()) {
			Toast.makeText(ctx, "ZENRANEX SDK DEBUG MODE !", Toast.LENGTH_LONG)
					.show();
		}

		if (!AF.isNetWorkConnected(ctx)) {

			AF.toast("网络连接错误", ctx);
			// Returning here means finishInitProcess is never called, so the game gets no init
			// result while offline.
			return;
		}
		InitReq mInitReq = new InitReq();
		// The cast needs ctx to be an Activity, or it throws ClassCastException.
		mInitReq.phoneInfo = AF.phoneInfo((Activity) ctx);

		InitRequestTask task = new InitRequestTask(this);
		task.execute(mInitReq);
	}

	@Override
	public void onHttpRequestResult(Object result) {

		InitRsp mInitRsp = new InitRsp();
		mInitRsp.parse(result.toString());
		LJLog.log("ZENRANEX", "--locojoyplatform initial result:--"
				+ result.toString(), 3);

		if (mInitRsp.code == 1) { // 初始成功
			LJState.getInstance().setState(1);

			// 发起检测更新请求
			CheckAppUpdate mCheckAppUpdate = CheckAppUpdate.getInstance();
			mCheckAppUpdate.startCheck(ctx);

			// 加载URL
			AppWebURL mAppWebURL = AppWebURL.getInstance();
			mAppWebURL.loadAppWebURL(ctx);
		} else {
			LJState.getInstance().setState(2);
		}

		// 通知游戏初始化结果
		LJCallbackListener.finishInitProcess(mInitRsp.code);
	}

}
