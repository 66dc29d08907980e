/*
 * Lists saved accounts from an LJUserCollection and lets the user delete one after confirming. The
 * adapter keeps the list returned by getAllUser at construction and uses it for the count, the
 * items, the labels and deletion. getView labels each row by its binding state and user type and
 * attaches a DeleteListener to the row icon. Confirming a deletion removes the entry, calls
 * saveToFile on the collection, then calls notifyDataSetChanged so the rows are rebound.
 */
package com.zenranex.sdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

import java.util.ArrayList;

public class LJRecordAccountAdapter extends BaseAdapter {

	private ArrayList<LJUserInfo> userDatas;
	private Context mContext;
	private LJUserCollection mUserCollection;

	/**
	 * The list is fetched once here; every later read and removal goes through this same
	 * reference.
	 */
	public LJRecordAccountAdapter(Context ctx, LJUserCollection userCollection) {
		userDatas = userCollection.getAllUser();
		mContext = ctx;
		mUserCollection = userCollection;
	}

	@Override
	public int getCount() {
		return userDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return userDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the ViewHolder stored as its tag, which skips inflating the layout
		// and looking up both views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResourceUtils.getResID(mContext, "zenranex_uname_item",
							"layout"), null);

			holder = new ViewHolder();
			holder.mUname = (TextView) AF.$(ResourceUtils.getResID(mContext,
					"lj_item_uname", "id"), convertView);
			holder.mUicon = (ImageView) AF.$(ResourceUtils.getResID(mContext,
					"lj_item_icon", "id"), convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LJUserInfo userinfo = userDatas.get(position);
		// A bound account shows its mobile number whatever its type. Otherwise the prefix follows
		// userType: "5" with accountName "abc" gives "QQ:abc", "0" gives just "abc", and any other
		// value, null included, gives "Joy:abc".
		if (userinfo.isBind) {
			holder.mUname.setText("手机:" + userinfo.mobile);
		} else {
			if ("4".equals(userinfo.userType)) {
				// 微博
				holder.mUname.setText("微博:" + userinfo.accountName);
			} else if ("5".equals(userinfo.userType)) {
				// QQ
				holder.mUname.setText("QQ:" + userinfo.accountName);
			} else if ("99".equals(userinfo.userType)) {
				// 99游客
				holder.mUname.setText("游客:" + userinfo.accountName);
			} else if ("0".equals(userinfo.userType)) {
				holder.mUname.setText(userinfo.accountName);
			} else {
				holder.mUname.setText("Joy:" + userinfo.accountName);
			}
		}
		// A new listener is set on every bind, so after notifyDataSetChanged the captured index
		// matches the row's current position again.
		holder.mUicon.setOnClickListener(new DeleteListener(position));

		return convertView;
	}

	class ViewHolder {
		TextView mUname;
		ImageView mUicon;
	}

	class DeleteListener implements View.OnClickListener {

		private int index;

		public DeleteListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			System.out.println("--index-" + index);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("是否删除账号:"
					+ userDatas.get(index).accountName + "?");

			// Here the positive button carries the cancel label and only dismisses; the negative
			// button carries the confirm label and performs the deletion.
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Order matters: remove the entry, persist through saveToFile, then
							// notify so the list redraws from the shortened data.
							userDatas.remove(index);
							mUserCollection.saveToFile(mContext);
							notifyDataSetChanged();
						}
					});
			// Back presses and touches outside the alert do not close it, so only the two buttons
			// end it.
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}
	}
}
