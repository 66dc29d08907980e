/*
 * Reads the WiFi IP and MAC address from the system WifiManager, turning any exception into "".
 */
package com.zenranex.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class AppUtils {

	// WiFi 的IP地址，失败返回""
	public static String getIP(Context ctx) {
		try {
			WifiInfo info = getWifiInfo(ctx);
			int ip = info.getIpAddress();
			// getIpAddress packs the address low byte first, so ip 0x0100A8C0 gives 192.168.0.1.
			return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "."
					+ ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// MAC地址，失败返回""
	public static String getMacAddress(Context ctx) {
		try {
			String mac = getWifiInfo(ctx).getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Uses the application context to fetch the WiFi service, then its current connection info.
	 */
	private static WifiInfo getWifiInfo(Context ctx) {
		WifiManager wm = (WifiManager) ctx.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo();
	}
}
