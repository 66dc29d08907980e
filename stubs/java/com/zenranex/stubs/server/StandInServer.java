/*
 * Stand-in for the platform server, the game server and the QQ / Sina sign-in page (stubs/).
 * It is NOT the real server: a small JDK-only replacement (com.sun.net.httpserver) on 127.0.0.1
 * that keeps its state in memory, seeded from stubs/seed.properties, and prints each SMS code it
 * "sends" on the console (the SMS gateway stand-in).
 *
 *   java com.zenranex.stubs.server.StandInServer [port, default 18080] [seed, default stubs/seed.properties]
 */
package com.zenranex.stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenranex.stubs.server.Store.Account;
import com.zenranex.stubs.server.Store.Order;
import com.zenranex.stubs.server.Store.Token;

public final class StandInServer {

	public static final int DEFAULT_PORT = 18080;
	public static final String DEFAULT_SEED = "stubs/seed.properties";
	private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
	private static final String JSON = "application/json; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";

	private final int port;
	private final Store st;
	private final PlatformApi api;
	private final HttpServer http;

	private StandInServer(int port, String seedPath) throws IOException {
		this.port = port;
		st = new Store(seedPath, port);
		api = new PlatformApi(st);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
	}

	/** A running server on 127.0.0.1:port; the one already running there (in this class loader) if any. */
	public static synchronized StandInServer start(int port, String seedPath) {
		StandInServer s = RUNNING.get(port);
		if (s == null) {
			String seed = seedPath == null ? DEFAULT_SEED : seedPath;
			try {
				s = new StandInServer(port, seed);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			RUNNING.put(port, s);
			System.out.println("StandInServer (stand-in platform + game server) listening on http://127.0.0.1:"
					+ port + "/ seed " + seed);
		}
		return s;
	}

	public void stop() {
		synchronized (StandInServer.class) {
			RUNNING.remove(port, this);
		}
		http.stop(0);
	}

	/** The newest SMS code sent to that mobile, null if none (what the player reads on the phone). */
	public static synchronized String lastSms(String mobile) {
		for (StandInServer s : RUNNING.values()) {
			synchronized (s.st) {
				String c = s.st.lastSms(mobile);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String type = JSON, body;
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath();
			Map<String, String> q = query(uri.getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port) + "/";
			if (path.startsWith("/api/v1/") && path.endsWith(".ashx")) {
				body = api.handle(path.substring(8, path.length() - 5), q, base);
			} else if (path.equals("/entrance.php")) {
				body = bbs(q);
				type = body.startsWith("{") ? JSON : HTML;
			} else if (path.equals("/game/login_verify")) {
				body = loginVerify(q);
			} else if (path.equals("/game/pay_request")) {
				body = payRequest(q);
			} else {
				type = HTML;
				body = page(path, q, base);
			}
			if (body == null) {
				status = 404;
				type = HTML;
				body = html("404", "Not found: " + esc(path));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			type = HTML;
			body = html("500", esc(String.valueOf(e)));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Raw (still URL-encoded) query values: the sign is over data exactly as sent. */
	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				m.putIfAbsent(eq < 0 ? part : part.substring(0, eq), eq < 0 ? "" : part.substring(eq + 1));
			}
		}
		return m;
	}

	private static String dec(Map<String, String> q, String k) {
		String v = q.get(k);
		try {
			return v == null ? "" : URLDecoder.decode(v, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	/** BBS / ZQ page (LJURL.BBS): the same appid, sign and version checks, then a plain page. */
	private String bbs(Map<String, String> q) {
		synchronized (st) {
			int c = api.check(q);
			if (c != 0) {
				return Json.write(PlatformApi.fail(c, "appid, sign or version rejected"));
			}
			String tok = PlatformApi.data(q).get("token");
			Token t = tok == null ? null : st.tokens.get(tok);
			String who = t != null && st.tokenState(tok) == 0 ? esc(t.account.nickname) : "游客";
			return html("社区", "<p>社区入口 (stand-in BBS page)</p><p>欢迎, " + who + "</p>");
		}
	}

	/** Game server: gameid, uid, token, sign = MD5(gameid + uid + token + gameKey). */
	private String loginVerify(Map<String, String> q) {
		String g = dec(q, "gameid"), uid = dec(q, "uid"), tok = dec(q, "token");
		Map<String, Object> r = new LinkedHashMap<>();
		synchronized (st) {
			Token t = st.tokens.get(tok);
			int c = !st.gameId.equals(g) ? 2
					: !Store.md5(g + uid + tok + st.gameKey).equalsIgnoreCase(dec(q, "sign")) ? 3
					: t == null || !t.account.id.equals(uid) ? 5
					: st.tokenState(tok);
			r.put("code", c == 0 ? 1 : c);
			if (c == 0) {
				r.put("uid", uid);
				r.put("session", st.newCode() + st.newCode());
			}
		}
		return Json.write(r);
	}

	/** Game server: an order id for gameid, uid, productid, amount, count, serverid, cp; sign = MD5(g + uid + productid + amount + gameKey). */
	private String payRequest(Map<String, String> q) {
		String g = dec(q, "gameid"), uid = dec(q, "uid"), p = dec(q, "productid"), a = dec(q, "amount");
		Map<String, Object> r = new LinkedHashMap<>();
		synchronized (st) {
			int c = !st.gameId.equals(g) ? 2 : !Store.md5(g + uid + p + a + st.gameKey).equalsIgnoreCase(dec(q, "sign")) ? 3 : 1;
			r.put("code", c);
			if (c == 1) {
				r.put("orderid", st.newOrder("GO", null, null).orderNo);
			}
		}
		return Json.write(r);
	}

	/** The plain pages: sign-in page, app web site, cashier, download; null for an unknown path. */
	private String page(String path, Map<String, String> q, String base) {
		synchronized (st) {
			switch (path) {
			case "/oauth/authorize": { // the QQ / Sina sign-in page stand-in
				String type = dec(q, "type");
				if (!type.equals("1") && !type.equals("2")) {
					return html("授权", "<p>unknown type</p>");
				}
				String openid = q.containsKey("openid") ? dec(q, "openid") : "openid-" + type + "-1";
				String code = st.newCode();
				st.signInCodes.put(code, new String[] { type, openid });
				String link = base + "oauth/callback?type=" + type + "&code=" + code;
				return html("授权", "<p>" + (type.equals("1") ? "新浪微博" : "QQ")
						+ " 登录 (stand-in sign-in page)</p><p><a id=\"authorize\" href=\"" + link + "\">授权登录</a></p>");
			}
			case "/oauth/callback":
				return html("ok", "ok");
			case "/site":
			case "/site/":
				return html("官网", "<p>App web site (stand-in page)</p>");
			case "/pay/cashier": { // ?orderno=N shows the order; &confirm=1 marks it paid and credits the coins
				Order o = st.findOrder(dec(q, "orderno"));
				if (o == null) {
					return html("收银台", "<p>no such order</p>");
				}
				if ("1".equals(dec(q, "confirm")) && o.state == 0) {
					o.state = 1;
					for (Account a : st.accounts) {
						if (a.id.equals(o.accountId)) {
							a.coins += o.coin;
						}
					}
				}
				return html("收银台", "<p>订单 " + o.orderNo + ": " + o.amount + " 元 = " + o.coin + " 币, "
						+ (o.state == 1 ? "已支付" : "未支付 <a href=\"" + base + "pay/cashier?orderno=" + o.orderNo
						+ "&confirm=1\">确认支付</a>") + "</p><p>(stand-in cashier page)</p>");
			}
			default:
				return path.startsWith("/download/") ? html("下载", "<p>app package v" + st.versionCode
						+ " (stand-in download page)</p>") : null;
			}
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
