/*
 * Turns the "records" array in the reply into a list of Record objects, one per entry, after the
 * base parse.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费记录
 */
public class ConsumeRecordRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
	public ArrayList<Record> records = new ArrayList<Record>();

	/**
	 * One consumption entry: order number, product id and name, coin count, and time as text.
	 */
	public static class Record {
		public String orderNo;
		public String productId;
		public String productName;
		public int coin;
		public String time;
	}

	@Override
	public void parse(String json) {
		super.parse(json);
		// A missing or non-array "records" gives null, which the loop condition checks, leaving
		// the list empty.
		JSONArray array = mRoot.optJSONArray("records");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Record r = new Record();
			r.orderNo = JsonUtils.gets(o, "orderno");
			r.productId = JsonUtils.gets(o, "productid");
			r.productName = JsonUtils.gets(o, "productname");
			r.coin = JsonUtils.geti(o, "coin");
			r.time = JsonUtils.gets(o, "time");
			// The list is never cleared, so parsing twice into one instance appends the entries
			// again.
			records.add(r);
		}
	}
}
