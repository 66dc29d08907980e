package com.zenranex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenranex.sdk.GameSDK;
import com.zenranex.sdk.InitListener;

/**
 * The example game's activity: it does the game's part with the SDK and nothing more. It hands
 * itself to GameSDK, initialises, logs in once init succeeds, and forwards its lifecycle calls.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDK.initLs = new InitListener() {
			@Override
			public void onInitSuccess(Object params) {
				GameSDK.login();
			}

			@Override
			public void onInitFailed(Object params) {
			}
		};
		GameSDK.setCurrentActivity(this);
		GameSDK.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameSDK.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GameSDK.onDestroy();
		super.onDestroy();
	}
}
