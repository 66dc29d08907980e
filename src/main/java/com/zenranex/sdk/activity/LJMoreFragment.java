/*
 * Inflates the more tab layout, found by name through ResourceUtils, without attaching it to the
 * container, and sets up nothing else.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenranex.sdk.util.ResourceUtils;

public class LJMoreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View settingLayout = inflater.inflate(
				ResourceUtils.getResID(getActivity(),
						"zenranex_tab_more", "layout"), container, false);
		return settingLayout;
	}

}
