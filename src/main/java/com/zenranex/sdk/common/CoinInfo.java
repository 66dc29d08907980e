/*
 * Process-wide singleton caching the user's coin balance, the coins-per-yuan rate and whether the
 * balance has been loaded; destory resets all three to their start values.
 */
package com.zenranex.sdk.common;

/**
 * 用户金币余额与兑换比例（每元金币数）
 */
public class CoinInfo {

	private int coin = 0;

	/**
	 * Starts at 0; LJPayActivity clamps it to at least 1 before dividing.
	 */
	private int rate = 0;

	// 是否已取到金币
	private boolean loadCoin = false;

	private static CoinInfo mCoinInfo = null;

	private CoinInfo() {}

	public static synchronized CoinInfo getInstance() {
		if (mCoinInfo == null) {
			mCoinInfo = new CoinInfo();
		}
		return mCoinInfo;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public boolean isLoadCoin() {
		return loadCoin;
	}

	public void setLoadCoin(boolean loadCoin) {
		this.loadCoin = loadCoin;
	}

	public void destory() {
		coin = 0;
		rate = 0;
		loadCoin = false;
	}
}
