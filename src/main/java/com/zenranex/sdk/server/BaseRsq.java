/*
 * Base for server replies: parse reads code and desc from the JSON text and keeps the parsed root
 * so subclasses can read more fields.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 服务器返回的基本信息，子类在parse中读取自己的字段
 */
public class BaseRsq implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String desc;
	// JSONObject不能序列化，ProductInfoRsq会放在Intent中传递
	protected transient JSONObject mRoot;

	public void parse(String json) {
		mRoot = JsonUtils.str2JsonObj(json);
		code = JsonUtils.geti(mRoot, "code");
		desc = JsonUtils.gets(mRoot, "desc");
	}

	@Override
	public String toString() {
		// After deserialisation mRoot is null, and only code, desc and subclass fields remain.
		return getClass().getSimpleName() + " [code=" + code + ", desc=" + desc + "]";
	}
}
