/*
 * Part of the stand-in for the platform server, the game server and the sign-in page (stubs/).
 * It is not the real server. Tiny JSON helpers, JDK only: a reader for the flat "data" object
 * the SDK sends (org.json's toString form) and a writer for the replies.
 */
package com.zenranex.stubs.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** A flat object of strings (numbers, true, false kept as text; null as null); null if malformed. */
	static Map<String, String> parseFlat(String text) {
		if (text == null) {
			return null;
		}
		Json p = new Json(text);
		Map<String, String> m = new LinkedHashMap<>();
		try {
			p.expect('{');
			if (p.peek() == '}') {
				p.i++;
				return p.end(m);
			}
			while (true) {
				String key = p.string();
				p.expect(':');
				String value = p.peek() == '"' ? p.string() : p.bare();
				m.put(key, value);
				char c = p.next();
				if (c == '}') {
					return p.end(m);
				}
				if (c != ',') {
					return null;
				}
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Map<String, String> end(Map<String, String> m) {
		return peek() == 0 ? m : null;
	}

	private char peek() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i < s.length() ? s.charAt(i) : 0;
	}

	private char next() {
		char c = peek();
		i++;
		return c;
	}

	private void expect(char c) {
		if (next() != c) {
			throw new IllegalArgumentException("expected " + c);
		}
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default: b.append(e); // \" \\ \/
			}
		}
	}

	private String bare() {
		int start = i;
		while (i < s.length() && ",}".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String v = s.substring(start, i).trim();
		if (v.isEmpty()) {
			throw new IllegalArgumentException("empty value");
		}
		return "null".equals(v) ? null : v;
	}

	/** Map, List, String, Number, Boolean or null as JSON; non-ASCII written as \\uXXXX. */
	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				b.append(sep);
				write(b, o);
				sep = ",";
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v == null) {
			b.append("null");
		} else {
			b.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20 || c > 0x7e) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}
}
