/*
 * Fragment that shows the forum page in an embedded WebView with JavaScript and zoom enabled and
 * pages fitted to the screen width. The URL comes from GlobalData. When no URL is cached yet,
 * AppWebURL is asked to fetch it and the page loads from that callback. Load errors raise a toast
 * and, like load progress, are printed to standard output.
 */
package com.zenranex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenranex.sdk.common.AppWebURL;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

/**
 * 论坛
 * 
 */
public class LJDiscuzzFragment extends Fragment {
	private Activity mAct;
	private WebView webView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity is used for resource lookup and toasts.
		mAct = getActivity();
		View view = inflater.inflate(
				ResourceUtils.getResID(mAct, "zenranex_discuzz", "layout"),
				container, false);
		webView = (WebView) AF.$(
				ResourceUtils.getResID(mAct, "lj_shequwebview", "id"), view);
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
	    // A wide viewport combined with overview mode zooms out so a full-width page fits the
	    // screen.
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.requestFocus();
		// An empty string means the site URL is not known yet.
		if (!"".equals(GlobalData.getInstance().getAppWebSite())) {
			System.out
					.println("url:" + GlobalData.getInstance().getAppWebSite());
			webView.loadUrl(GlobalData.getInstance().getAppWebSite());
		} else {
			AppWebURL.getInstance().loadAppWebURL(mAct,
					new AppWebURL.AppWebURLLIstener() {

						@Override
						public void onHttpRequestResult(int result) {
							// Only result 1 loads the page; any other result leaves the WebView
							// blank and shows no message.
							if (result == 1) {
								webView.loadUrl(GlobalData.getInstance()
										.getAppWebSite());
							}
						}
					});

		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Each reported load error shows the same retry toast and logs the error code,
				// description and URL.
				AF.toast("页面加载出错了，请稍后在重试！", mAct);
				System.out.println(errorCode + ";" + description + ";"
						+ failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				System.out.println("加载进度:" + newProgress);
				super.onProgressChanged(view, newProgress);
			}

		});
		return view;
	}
}
