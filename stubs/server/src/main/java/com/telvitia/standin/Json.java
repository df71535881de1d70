// Stand-in for the app's servers, written for this project: the small JSON reader and writer it uses.
package com.telvitia.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects read as LinkedHashMap (keys keep their order), arrays as ArrayList, numbers as Long (or
 * Double when they have a fraction or exponent), and true, false, null as Boolean and null. The
 * writer takes the same types, plus any other Number and CharSequence.
 */
final class Json {

	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json reader = new Json(text);
		Object value = reader.value();
		reader.space();
		if (reader.pos != text.length()) {
			throw reader.error("text after the value");
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> object(Object value) {
		return (Map<String, Object>) value;
	}

	@SuppressWarnings("unchecked")
	static List<Object> array(Object value) {
		return (List<Object>) value;
	}

	private Object value() {
		space();
		if (pos >= text.length()) {
			throw error("value expected");
		}
		char c = text.charAt(pos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return readString();
		case 't':
			return word("true", Boolean.TRUE);
		case 'f':
			return word("false", Boolean.FALSE);
		case 'n':
			return word("null", null);
		default:
			return readNumber();
		}
	}

	private Map<String, Object> readObject() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		pos++;
		space();
		if (peek() == '}') {
			pos++;
			return map;
		}
		while (true) {
			space();
			if (peek() != '"') {
				throw error("key expected");
			}
			String key = readString();
			space();
			expect(':');
			map.put(key, value());
			space();
			if (peek() == ',') {
				pos++;
			} else {
				expect('}');
				return map;
			}
		}
	}

	private List<Object> readArray() {
		List<Object> list = new ArrayList<Object>();
		pos++;
		space();
		if (peek() == ']') {
			pos++;
			return list;
		}
		while (true) {
			list.add(value());
			space();
			if (peek() == ',') {
				pos++;
			} else {
				expect(']');
				return list;
			}
		}
	}

	private String readString() {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (true) {
			if (pos >= text.length()) {
				throw error("unterminated string");
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'u':
				sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			// Any other escaped char stands for itself, so \q reads as q; the JSON standard allows
			// only the escapes \", \\, \/, b, f, n, r, t and u.
			default:
				sb.append(e);
			}
		}
	}

	private Number readNumber() {
		int start = pos;
		// Any run of these chars is taken and left to Long.valueOf or Double.valueOf, so +5 reads
		// as 5, though the JSON standard allows no leading plus.
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		if (number.isEmpty()) {
			throw error("unexpected character");
		}
		if (number.indexOf('.') >= 0 || number.indexOf('e') >= 0 || number.indexOf('E') >= 0) {
			return Double.valueOf(number);
		}
		return Long.valueOf(number);
	}

	private Object word(String word, Object value) {
		if (!text.startsWith(word, pos)) {
			throw error("unexpected word");
		}
		pos += word.length();
		return value;
	}

	private char peek() {
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private void expect(char c) {
		if (peek() != c) {
			throw error("'" + c + "' expected");
		}
		pos++;
	}

	/**
	 * Skips every char that Character.isWhitespace accepts, such as form feed or vertical tab,
	 * where the JSON standard allows only space, tab, line feed and carriage return between
	 * tokens.
	 */
	private void space() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + pos);
	}

	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, item);
			}
			sb.append(']');
		} else if (value instanceof Boolean || value instanceof Number) {
			sb.append(value);
		} else {
			quote(sb, value.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
