/*
 * Hosts the user-centre fragments and swaps them in a single content area. At runtime the close
 * view gets id 20010 and the four tab views get 20010 + TAB_HOME + i. One click listener turns an
 * id back into an index by subtracting 20010. showTab replaces the current fragment on each call,
 * and an index it does not know opens the home page.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

/**
 * 个人中心：首页、论坛、专区、更多四个标签，REQ_INDEX 选择打开时的标签
 */
public class LJTabActivity extends FragmentActivity {
	/**
	 * Resource names of the tab views, in the order their position is added to TAB_HOME.
	 */
	private static final String[] TABS = { "lj_tab_home", "lj_tab_bbs",
			"lj_tab_zq", "lj_tab_more" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResID(this, "zenranex_tab", "layout"));
		View close = AF.$(ResourceUtils.getResID(this, "lj_tab_close", "id"), this);
		close.setId(20010);
		close.setOnClickListener(listener);
		// 标签按钮的id为 20010 + TAB_HOME..TAB_MORE，与页面内的20000..不同
		for (int i = 0; i < TABS.length; i++) {
			View tab = AF.$(ResourceUtils.getResID(this, TABS[i], "id"), this);
			tab.setId(20010 + LJConstant.TAB_HOME + i);
			tab.setOnClickListener(listener);
		}
		showTab(getIntent().getIntExtra(LJConstant.REQ_INDEX, LJConstant.TAB_HOME));
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == 20010) {
				finish();
			} else {
				showTab(v.getId() - 20010);
			}
		}
	};

	private void showTab(int index) {
		Fragment fragment;
		switch (index) {
		case LJConstant.TAB_BBS:
			fragment = new LJDiscuzzFragment();
			break;
		case LJConstant.TAB_ZQ:
			fragment = new LJZQFragment();
			break;
		case LJConstant.TAB_MORE:
			fragment = new LJMoreFragment();
			break;
		default:
			fragment = new LJHomePageFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(ResourceUtils.getResID(this, "lj_tab_content", "id"), fragment)
				.commit();
	}
}
