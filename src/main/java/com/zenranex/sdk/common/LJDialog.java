/*
 * Shows the floating-menu dialog and routes its taps. ljDialog inflates the layout, gives the four
 * rows and the center button fixed ids from LJConstant, and points all five at one shared
 * listener. The listener opens LJTabActivity on the home, BBS or ZQ tab, or asks whether to hide
 * the float icon, and then dismisses the menu. Hiding sets GlobalData's showFloat to false and
 * calls LJWindowManager's dismissFloatView.
 */
package com.zenranex.sdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

public class LJDialog {
	public Activity mAct;
	/**
	 * Set only by ljDialog; before that call it is null and the listener skips the dismiss.
	 */
	private Dialog mLoginDialog;

	public LJDialog(Activity act) {
		mAct = act;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			// The ids come from ljDialog's setId calls, so only views set up there match; any
			// other id just dismisses the menu.
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				System.out.println("01");
				intent = new Intent(mAct, LJTabActivity.class);
				intent.putExtra(LJConstant.REQ_INDEX, LJConstant.TAB_HOME);
				mAct.startActivity(intent);
				break;
			case LJConstant.LJVIEWID_02:
				System.out.println("02");
				intent = new Intent(mAct, LJTabActivity.class);
				intent.putExtra(LJConstant.REQ_INDEX, LJConstant.TAB_BBS);
				mAct.startActivity(intent);
				break;
			case LJConstant.LJVIEWID_03:
				System.out.println("02");
				intent = new Intent(mAct, LJTabActivity.class);
				intent.putExtra(LJConstant.REQ_INDEX, LJConstant.TAB_ZQ);
				mAct.startActivity(intent);
				break;
			// The alert is a separate dialog, so dismissing the menu below leaves it on screen.
			case LJConstant.LJVIEWID_04:
				alertDialog();
				break;
			case LJConstant.LJVIEWID_05:
				System.out.println("05");
				break;
			}
			if (mLoginDialog != null) {
				mLoginDialog.dismiss();
			}

		}
	};

	/**
	 * 悬浮菜单对话框
	 */
	@SuppressLint("InflateParams")
	public void ljDialog() {
		mLoginDialog = new Dialog(mAct, ResourceUtils.getResID(mAct, "autologin_dialog", "style"));

		LayoutInflater mInflater = mAct.getLayoutInflater();
		View view = mInflater.inflate(ResourceUtils.getResID(mAct, "zenranex_dialog", "layout"), null);

		LinearLayout homePage = (LinearLayout) AF.$(ResourceUtils.getResID(mAct, "lj_home_dialog", "id"), view);
		LinearLayout bbs = (LinearLayout) AF.$(ResourceUtils.getResID(mAct, "lj_discuzz_dialog", "id"), view);
		LinearLayout zq = (LinearLayout) AF.$(ResourceUtils.getResID(mAct, "lj_zq_dialog", "id"), view);
		LinearLayout hide = (LinearLayout) AF.$(ResourceUtils.getResID(mAct, "lj_hide_dialog", "id"), view);
		Button centerButton = (Button) AF.$(ResourceUtils.getResID(mAct, "lj_center_dialog", "id"), view);

		// setId replaces the layout's ids so that the listener's switch on LJConstant values can
		// tell the views apart.
		homePage.setId(LJConstant.LJVIEWID_01);
		bbs.setId(LJConstant.LJVIEWID_02);
		zq.setId(LJConstant.LJVIEWID_03);
		hide.setId(LJConstant.LJVIEWID_04);
		centerButton.setId(LJConstant.LJVIEWID_05);

		homePage.setOnClickListener(listener);
		bbs.setOnClickListener(listener);
		zq.setOnClickListener(listener);
		hide.setOnClickListener(listener);
		centerButton.setOnClickListener(listener);

		mLoginDialog.setCancelable(false);
		mLoginDialog.setCanceledOnTouchOutside(true);
		mLoginDialog.setContentView(view);
		mLoginDialog.show();
	}

	private void alertDialog() {

		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the close button changes state: the flag is cleared first, then the float
				// view is dismissed; either button closes the alert itself.
				GlobalData.getInstance().setShowFloat(false);
				LJWindowManager.getInstance().dismissFloatView();
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		AlertDialog alert = new AlertDialog.Builder(mAct).setTitle("重要提示").setMessage("关闭悬浮图标，下次登录将重新开启")
				.setPositiveButton("关闭", closeListener).setNegativeButton("取消", cancelListener).create();
		alert.show();
	}
}
