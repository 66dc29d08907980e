/*
 * Builds the list of recharge records from the "records" array in the reply, after the base parse.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录
 */
public class RechargeRecordRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
	public ArrayList<Record> records = new ArrayList<Record>();

	public static class Record {
		public String orderNo;
		public int amount;// 元
		public int coin;
		public int state;// 0 未支付 1 已支付
		public String time;
	}

	@Override
	public void parse(String json) {
		super.parse(json);
		// A missing or non-array "records" gives null, and the loop then adds nothing.
		JSONArray array = mRoot.optJSONArray("records");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Record r = new Record();
			r.orderNo = JsonUtils.gets(o, "orderno");
			r.amount = JsonUtils.geti(o, "amount");
			r.coin = JsonUtils.geti(o, "coin");
			r.state = JsonUtils.geti(o, "state");
			r.time = JsonUtils.gets(o, "time");
			// Entries accumulate, so parsing twice into one instance duplicates them.
			records.add(r);
		}
	}
}
