/*
 * Shows the stored account name to a user with no bound mobile and offers one action. That action
 * opens LJBindActivity and finishes this screen, so leaving the bind screen does not return here.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LJNoBindActivity extends LJBaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_no_bind", "layout"));
		initView();
	}

	private void initView() {
		initTopTitle();
		initTopListener();
		// The top title reads as password change, since this screen is reached from the password
		// row.
		leftView.setText("修改密码");
		((TextView) findViewById(getResID("lj_accountname", "id")))
				.setText(getUserData("lj_accountname"));
		findViewById(getResID("lj_bind", "id")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mAct,
								LJBindActivity.class);
						mAct.startActivity(mIntent);
						mAct.finish();
					}
				});
	}

}
