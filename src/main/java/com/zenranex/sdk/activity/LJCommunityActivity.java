/*
 * Shows the bundled community terms page in a WebView with JavaScript and zoom enabled. The bar's
 * left button closes the screen.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class LJCommunityActivity extends LJBaseActivity {
	WebView webView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_community","layout"));
		initView();
	}
	
	private void initView(){
		webView = (WebView)findViewById(getResID("lj_community_webview","id"));

		initBarTitle();
		mBarCenterTV.setText("卓越服务社区条款");
		mBarLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAct.finish();
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);//设置WebView支持JavaScript脚本
		webView.getSettings().setSupportZoom(true);
		webView.requestFocus();

		webView.loadUrl("file:///android_asset/lj_community.html");
	}
}
