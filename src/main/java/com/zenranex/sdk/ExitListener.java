package com.zenranex.sdk;

/**
 * 退出回调：渠道有自己的退出界面时 onSDKExit，否则由游戏自己处理 onGameExit
 */
public interface ExitListener {
	void onSDKExit();

	void onGameExit();
}
