/*
 * Part of the stand-in for the platform server (stubs/). It is not the real server.
 * The api/v1/*.ashx endpoints: GET ?appid=A&data=URLENCODED_JSON&sign=MD5(appKey + appId +
 * URLENCODED_JSON), checked for appid (2), sign (3) and version (4), then answered from the Store.
 */
package com.zenranex.stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zenranex.stubs.server.Store.Account;
import com.zenranex.stubs.server.Store.Order;
import com.zenranex.stubs.server.Store.Product;
import com.zenranex.stubs.server.Store.Token;

final class PlatformApi {

	static final Set<String> ENDPOINTS = Set.of("Initialize", "Register", "Login",
			"BindMobile", "Logout", "SendResetPwdSMS", "SendBindSMS", "ResetPassword", "CreateOrder",
			"GetProduct", "Buy", "GetUserCoins", "GetBuyLog", "GetPayLog", "SendRegisterSMS", "ThirdLogin",
			"ThirdVerify", "QuickLogin", "VerifyToken", "AppVersion", "IsBindMobile", "AppWebSite",
			"ChangeMobileStep1", "ChangeMobileStep2", "ChangeMobileStep3", "ChangeMobileStep4");

	private final Store st;

	PlatformApi(Store st) {
		this.st = st;
	}

	/** 0 when appid, sign and version pass; else 2, 3 or 4. q holds the raw (still encoded) query values. */
	int check(Map<String, String> q) {
		if (!st.appId.equals(q.get("appid"))) {
			return 2;
		}
		String data = q.get("data"), sign = q.get("sign");
		if (data == null || sign == null || !Store.md5(st.appKey + st.appId + data).equalsIgnoreCase(sign)) {
			return 3;
		}
		Map<String, String> d = data(q);
		return d != null && "1000".equals(d.get("version")) ? 0 : 4;
	}

	static Map<String, String> data(Map<String, String> q) {
		try {
			return Json.parseFlat(URLDecoder.decode(q.get("data"), StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The reply JSON for api/v1/{name}.ashx, or null for an unknown endpoint (404). */
	String handle(String name, Map<String, String> q, String base) {
		if (!ENDPOINTS.contains(name)) {
			return null;
		}
		synchronized (st) {
			int c = check(q);
			Map<String, Object> r = c != 0 ? fail(c, "appid, sign or version rejected") : answer(name, data(q), base);
			return r == null ? null : Json.write(r);
		}
	}

	private Map<String, Object> answer(String name, Map<String, String> d, String base) {
		String tok = s(d, "token");
		Token t = st.tokens.get(tok);
		Account a = t == null ? null : t.account;
		int ts = st.tokenState(tok);
		Map<String, Object> r;
		switch (name) {
		case "Initialize": // 1
			return ok();
		case "Register": { // 2: username registration when randomnum is empty, else by mobile
			String acc = s(d, "accountname"), code = s(d, "randomnum");
			if (code.isEmpty()) {
				if (acc.isEmpty() || st.find(acc) != null) {
					return fail(5, "account exists");
				}
				st.newAccount(acc, s(d, "password"), "2");
				return ok();
			}
			if (st.find(acc) != null) {
				return fail(8, "mobile already registered");
			}
			int u = st.useSms("register", acc, code);
			if (u != 0) {
				return fail(u == 1 ? 9 : 10, u == 1 ? "code wrong" : "code expired");
			}
			st.newAccount(acc, s(d, "password"), "1").mobile = acc;
			return ok();
		}
		case "Login": { // 3
			Account x = st.find(s(d, "accountname"));
			if (x == null) {
				return fail(5, "no such account");
			}
			if (x.password == null || !x.password.equalsIgnoreCase(s(d, "password"))) {
				return fail(6, "wrong password");
			}
			return account(x);
		}
		case "BindMobile": { // 4
			if (ts != 0) {
				return tokenFail(ts);
			}
			String m = s(d, "mobile");
			Account h = st.find(m);
			if (!mobile(m) || (h != null && h != a)) {
				return fail(8, "mobile wrong");
			}
			int u = st.useSms("bind", m, s(d, "randomnum"));
			if (u != 0) {
				return fail(u == 1 ? 9 : 10, u == 1 ? "code wrong" : "code expired");
			}
			a.mobile = m;
			return ok();
		}
		case "Logout": // 8
			if (t == null) {
				return fail(5, "unknown token");
			}
			st.tokens.remove(tok);
			return ok();
		case "SendResetPwdSMS": { // 9
			Account x = st.find(s(d, "accountname"));
			if (x == null) {
				return fail(5, "no such account");
			}
			if (x.mobile.isEmpty()) {
				return fail(6, "account not bound");
			}
			if (!x.mobile.equals(s(d, "bind"))) {
				return fail(7, "mobile differs from the bound one");
			}
			st.sendSms("reset", x.mobile);
			return ok();
		}
		case "SendBindSMS": { // 10
			String m = s(d, "bind");
			if (ts != 0) {
				return tokenFail(ts);
			}
			if (!a.mobile.isEmpty()) {
				return fail(7, "account already bound");
			}
			if (!mobile(m)) {
				return fail(8, "mobile format");
			}
			if (st.find(m) != null) {
				return fail(11, "mobile bound to another account");
			}
			st.sendSms("bind", m);
			return ok();
		}
		case "ResetPassword": { // 11
			Account x = st.find(s(d, "accountname"));
			if (x == null) {
				return fail(7, "no such account");
			}
			if (x.mobile.isEmpty()) {
				return fail(8, "account not bound");
			}
			int u = x.mobile.equals(s(d, "bind")) ? st.useSms("reset", x.mobile, s(d, "randomnum")) : 1;
			if (u != 0) {
				return fail(u == 1 ? 5 : 6, u == 1 ? "code wrong" : "code expired");
			}
			x.password = s(d, "newpassword");
			return ok();
		}
		case "CreateOrder": { // 20
			if (ts != 0) {
				return tokenFail(ts);
			}
			int amount = integer(s(d, "amount"));
			if (amount <= 0) {
				return fail(7, "bad amount");
			}
			Order o = st.newOrder("RC", a, st.payLog);
			o.amount = amount;
			o.coin = amount * st.rate;
			o.extra = s(d, "channel");
			r = ok();
			r.put("orderno", o.orderNo);
			r.put("url", Store.b64(base + "pay/cashier?orderno=" + o.orderNo));
			return r;
		}
		case "GetProduct": // 21
		case "Buy": { // 22
			if (ts != 0) {
				return tokenFail(ts);
			}
			Product p = st.products.get(s(d, "productid"));
			if (p == null) {
				return fail(7, "unknown product");
			}
			r = ok();
			if (name.equals("GetProduct")) {
				r.put("productid", p.id);
				r.put("productname", p.name);
				r.put("price", p.price);
				return r;
			}
			if (a.coins < p.price) {
				return fail(8, "not enough coins");
			}
			a.coins -= p.price;
			Order o = st.newOrder("BY", a, st.buyLog);
			o.productId = p.id;
			o.productName = p.name;
			o.coin = p.price;
			o.extra = s(d, "payextra");
			r.put("orderno", o.orderNo);
			r.put("coin", a.coins);
			return r;
		}
		case "GetUserCoins": // 24
			if (ts != 0) {
				return tokenFail(ts);
			}
			r = ok();
			r.put("coin", a.coins);
			r.put("rate", st.rate);
			return r;
		case "GetBuyLog": // 25
		case "GetPayLog": { // 26
			if (ts != 0) {
				return tokenFail(ts);
			}
			boolean buy = name.equals("GetBuyLog");
			List<Object> records = new ArrayList<>();
			for (Order o : buy ? st.buyLog : st.payLog) {
				if (!o.accountId.equals(a.id)) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("orderno", o.orderNo);
				if (buy) {
					m.put("productid", o.productId);
					m.put("productname", o.productName);
				} else {
					m.put("amount", o.amount);
				}
				m.put("coin", o.coin);
				if (!buy) {
					m.put("state", o.state);
				}
				m.put("time", Store.time(o.time));
				records.add(0, m); // newest first
			}
			r = ok();
			r.put("records", records);
			return r;
		}
		case "SendRegisterSMS": { // 27
			String m = s(d, "mobile");
			if (!mobile(m)) {
				return fail(7, "mobile format");
			}
			if (st.find(m) != null) {
				return fail(5, "mobile already registered or bound");
			}
			st.sendSms("register", m);
			return ok();
		}
		case "ThirdLogin": { // 28
			String type = s(d, "type");
			if (!type.equals("1") && !type.equals("2")) {
				return fail(7, "bad type");
			}
			r = ok();
			r.put("desc", Store.b64(base + "oauth/authorize?type=" + type));
			return r;
		}
		case "ThirdVerify": { // 29
			String[] c = st.signInCodes.remove(s(d, "code"));
			if (c == null || !c[0].equals(s(d, "type"))) {
				return fail(5, "unknown code");
			}
			String key = c[0] + ":" + c[1];
			Account x = st.thirdParty.get(key);
			if (x == null) {
				boolean sina = c[0].equals("1");
				x = st.newAccount(null, null, sina ? "4" : "5");
				x.name = (sina ? "sina_" : "qq_") + x.id;
				x.nickname = (sina ? "微博用户" : "QQ用户") + x.id;
				st.thirdParty.put(key, x);
			}
			return account(x);
		}
		case "QuickLogin": { // 30: one guest per device id
			String dev = s(d, "deviceid");
			Account x = st.guests.get(dev);
			if (x == null) {
				x = st.newAccount(null, null, "99");
				x.name = "guest" + x.id;
				x.nickname = "游客" + x.id;
				st.guests.put(dev, x);
			}
			return account(x);
		}
		case "VerifyToken": // 31: the old token is replaced by a fresh one
			if (ts != 0) {
				return tokenFail(ts);
			}
			st.tokens.remove(tok);
			return account(a);
		case "AppVersion": // 32
			r = ok();
			r.put("versioncode", st.versionCode);
			r.put("url", Store.b64(st.downloadUrl));
			return r;
		case "IsBindMobile": { // 33: no token needed (forgotten password)
			Account x = st.find(s(d, "accountname"));
			if (x == null) {
				return fail(5, "no such account");
			}
			r = ok();
			r.put("isbind", x.mobile.isEmpty() ? 0 : 1);
			r.put("mobile", x.mobile);
			return r;
		}
		case "AppWebSite": // 34
			if (st.webSite.isEmpty()) {
				return fail(5, "no site set");
			}
			r = ok();
			r.put("url", Store.b64(st.webSite));
			return r;
		case "ChangeMobileStep1": // 35: code to the bound mobile
		case "ChangeMobileStep2": { // 36: check it, mark the token
			String m = s(d, "mobile");
			if (ts != 0) {
				return tokenFail(ts);
			}
			if (!mobile(m)) {
				return fail(7, "mobile format");
			}
			if (a.mobile.isEmpty()) {
				return fail(8, "account not bound");
			}
			if (!a.mobile.equals(m)) {
				return fail(9, "mobile differs from the bound one");
			}
			if (name.equals("ChangeMobileStep1")) {
				st.sendSms("change-old", m);
				return ok();
			}
			int u = st.useSms("change-old", m, s(d, "randomnum"));
			if (u != 0) {
				return fail(u == 1 ? 10 : 11, u == 1 ? "code wrong" : "code expired");
			}
			t.changeVerified = true;
			return ok();
		}
		case "ChangeMobileStep3": // 37: code to the new mobile
		case "ChangeMobileStep4": { // 38: check it, bind the new mobile
			String m = s(d, "mobile");
			if (ts != 0) {
				return tokenFail(ts);
			}
			if (!mobile(m)) {
				return fail(7, "mobile format");
			}
			if (name.equals("ChangeMobileStep3")) {
				Account h = st.find(m);
				if (h != null && h != a) {
					return fail(11, "new mobile bound to another account");
				}
				if (!t.changeVerified) {
					return fail(12, "step 2 not done");
				}
				st.sendSms("change-new", m);
				return ok();
			}
			if (!t.changeVerified) {
				return fail(12, "step 2 not done");
			}
			int u = st.useSms("change-new", m, s(d, "randomnum"));
			if (u != 0) {
				return fail(u == 1 ? 10 : 11, u == 1 ? "code wrong" : "code expired");
			}
			a.mobile = m;
			t.changeVerified = false;
			return ok();
		}
		default:
			return null;
		}
	}

	/** Account fields of a login-like reply, with a new token. */
	private Map<String, Object> account(Account a) {
		Map<String, Object> r = ok();
		r.put("accountid", a.id);
		r.put("realaccountname", a.name);
		r.put("nickname", Store.b64(a.nickname));
		r.put("isbind", a.mobile.isEmpty() ? 0 : 1);
		r.put("mobile", a.mobile);
		r.put("usertype", a.type);
		r.put("token", st.issueToken(a));
		return r;
	}

	static Map<String, Object> ok() {
		return fail(1, "success");
	}

	static Map<String, Object> fail(int code, String desc) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("desc", desc);
		return r;
	}

	private static Map<String, Object> tokenFail(int ts) {
		return fail(ts, ts == 5 ? "unknown token" : "token expired");
	}

	private static String s(Map<String, String> d, String k) {
		String v = d.get(k);
		return v == null ? "" : v.trim();
	}

	private static boolean mobile(String m) {
		return m.matches("1\\d{10}");
	}

	private static int integer(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
