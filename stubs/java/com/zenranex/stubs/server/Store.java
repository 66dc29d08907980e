/*
 * Part of the stand-in for the platform server (stubs/). It is not the real server.
 * The in-memory state: accounts, tokens, SMS codes, sign-in codes, orders and logs, seeded
 * from stubs/seed.properties when the server starts. Callers hold the Store's lock.
 */
package com.zenranex.stubs.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

final class Store {

	static final class Account {
		String id, name, password, nickname, type, mobile = "";
		int coins;
	}

	static final class Token {
		Account account;
		long expires;
		boolean changeVerified; // ChangeMobileStep2 passed with this token
	}

	static final class Product {
		String id, name;
		int price;
	}

	/** A buy record (coins spent) or a recharge record (money in, state 0 unpaid / 1 paid). */
	static final class Order {
		String orderNo, accountId, productId, productName, extra;
		int amount, coin, state;
		long time;
	}

	private static final class Sms {
		String code, purpose;
		long expires;
	}

	final String appId, appKey, gameId, gameKey, downloadUrl, webSite;
	final int rate, versionCode;
	final long tokenTtl, smsTtl;
	final Map<String, Product> products = new LinkedHashMap<>();
	final List<Account> accounts = new ArrayList<>();
	final Map<String, Account> guests = new HashMap<>(); // device id -> guest
	final Map<String, Account> thirdParty = new HashMap<>(); // type:openid -> account
	final Map<String, Token> tokens = new HashMap<>();
	final Map<String, String[]> signInCodes = new HashMap<>(); // code -> {type, openid}
	final List<Order> buyLog = new ArrayList<>();
	final List<Order> payLog = new ArrayList<>();
	private final Map<String, Sms> sms = new HashMap<>(); // mobile -> newest unused code
	private final Map<String, String> lastSms = new HashMap<>(); // mobile -> newest code sent
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100001, nextOrder = 1;

	Store(String seedPath, int port) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		p.replaceAll((k, v) -> v.toString().replace("${port}", String.valueOf(port)).trim());
		appId = p.getProperty("app.id");
		appKey = p.getProperty("app.key");
		gameId = p.getProperty("game.id");
		gameKey = p.getProperty("game.key");
		rate = Integer.parseInt(p.getProperty("coin.rate", "10"));
		versionCode = Integer.parseInt(p.getProperty("app.versioncode", "1"));
		downloadUrl = p.getProperty("app.download", "");
		webSite = p.getProperty("app.website", "");
		tokenTtl = Long.parseLong(p.getProperty("token.ttl.seconds", "604800")) * 1000;
		smsTtl = Long.parseLong(p.getProperty("sms.ttl.seconds", "600")) * 1000;
		for (String id : list(p.getProperty("products"))) {
			Product pr = new Product();
			pr.id = id;
			pr.name = p.getProperty("product." + id + ".name", id);
			pr.price = Integer.parseInt(p.getProperty("product." + id + ".price"));
			products.put(id, pr);
		}
		for (String name : list(p.getProperty("accounts"))) {
			String k = "account." + name + ".";
			Account a = newAccount(name, p.getProperty(k + "password"), "2");
			a.nickname = p.getProperty(k + "nickname", name);
			a.mobile = p.getProperty(k + "mobile", "");
			a.coins = Integer.parseInt(p.getProperty(k + "coins", "0"));
		}
	}

	private static String[] list(String s) {
		return s == null || s.isBlank() ? new String[0] : s.trim().split("\\s*,\\s*");
	}

	Account newAccount(String name, String password, String type) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.name = name == null ? "u" + a.id : name;
		a.password = password;
		a.nickname = a.name;
		a.type = type;
		accounts.add(a);
		return a;
	}

	/** By account name, or by bound mobile. */
	Account find(String nameOrMobile) {
		if (nameOrMobile == null || nameOrMobile.isEmpty()) {
			return null;
		}
		for (Account a : accounts) {
			if (a.name.equals(nameOrMobile)) {
				return a;
			}
		}
		return holderOf(nameOrMobile);
	}

	Account holderOf(String mobile) {
		for (Account a : accounts) {
			if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	String issueToken(Account a) {
		String t = UUID.randomUUID().toString().replace("-", "");
		Token tk = new Token();
		tk.account = a;
		tk.expires = System.currentTimeMillis() + tokenTtl;
		tokens.put(t, tk);
		return t;
	}

	/** 0 valid, 5 unknown, 6 expired (the protocol's token codes). */
	int tokenState(String t) {
		Token tk = t == null ? null : tokens.get(t);
		return tk == null ? 5 : tk.expires < System.currentTimeMillis() ? 6 : 0;
	}

	/** The SMS gateway stand-in: a fresh 6-digit code, printed on the console. */
	void sendSms(String purpose, String mobile) {
		Sms s = new Sms();
		s.code = String.format("%06d", random.nextInt(1000000));
		s.purpose = purpose;
		s.expires = System.currentTimeMillis() + smsTtl;
		sms.put(mobile, s);
		lastSms.put(mobile, s.code);
		System.out.println("[SMS] to " + mobile + ": " + s.code);
	}

	String lastSms(String mobile) {
		return lastSms.get(mobile);
	}

	/** 0 ok (the code is used up), 1 wrong or none for this purpose, 2 expired. */
	int useSms(String purpose, String mobile, String code) {
		Sms s = mobile == null ? null : sms.get(mobile);
		if (s == null || !s.purpose.equals(purpose) || !s.code.equals(code)) {
			return 1;
		}
		if (s.expires < System.currentTimeMillis()) {
			return 2;
		}
		sms.remove(mobile);
		return 0;
	}

	String newCode() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	Order newOrder(String prefix, Account a, List<Order> log) {
		Order o = new Order();
		o.time = System.currentTimeMillis();
		o.orderNo = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.time))
				+ String.format("%04d", nextOrder++);
		o.accountId = a == null ? "" : a.id;
		if (log != null) {
			log.add(o);
		}
		return o;
	}

	Order findOrder(String orderNo) {
		for (Order o : payLog) {
			if (o.orderNo.equals(orderNo)) {
				return o;
			}
		}
		return null;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}
}
