/*
 * Holds string parameters in a HashMap and converts between that map and comma-separated
 * "key=value" text. The int and boolean getters fall back to the caller's default when the key is
 * absent, rejected by b_2.a, or unparseable. Aliases rename keys after parsing, b() copies the
 * entries into a new instance, and toString rewrites the stored values in place before joining
 * them.
 */
package com.iflytek.b;

import android.text.TextUtils;

import com.iflytek.msc.f.e;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	/**
	 * c() returns this map itself, so changes made through it show up here.
	 */
	HashMap<String, String> a = new HashMap<String, String>();

	public a_2() {
	}

	public a_2(String paramStr, String[][] aliases) {
		a(paramStr, aliases);
	}

	public int a(String paramId, int defaultValue) {
		int value = defaultValue;
		if (b_2.a(paramId)
				&& a.containsKey(paramId)) {
			String stringValue = a.get(paramId);
			try {
				// "42" gives 42, while "abc" or "12.5" throws and leaves the default.
				value = Integer.parseInt(stringValue);
			} catch (Exception e) {
			}
		}
		return value;
	}

	public String a(String paramId) {
		String value = null;
		if (b_2.a(paramId)
				&& a.containsKey(paramId)) {
			value = a.get(paramId);
		}
		return value;
	}

	public void a() {
		a.clear();
	}

	public void a(a_2 src, String paramId) {
		if (src != null) {
			// A key missing from src reads as null, which the setter ignores, so the existing
			// value here is left alone.
			a(paramId, src.a(paramId));
		}
	}

	public void a(String paramId, String value) {
		a(paramId, value, true);
	}

	// empty keys and values are ignored; an existing key is kept unless overwrite is set
	public void a(String paramId, String value, boolean overwrite) {
		if (!TextUtils.isEmpty(paramId)
				&& !TextUtils.isEmpty(value)) {
			if (overwrite || !a.containsKey(paramId)) {
				a.put(paramId, value);
			}
		}
	}

	// parses "key=value" pairs separated by commas, then applies the aliases
	public void a(String paramStr, String[][] aliases) {
		a.clear();
		if (!TextUtils.isEmpty(paramStr)) {
			String[] paramItems = paramStr.split(",");
			for (String item : paramItems) {
				int index = item.indexOf("=");
				// index > 0 drops items with no '=' or an empty key such as "=x". Keys are not
				// trimmed, so "a=1, b=2" stores " b". A repeated key keeps its last value, so
				// "a=1,a=2" gives a=2.
				if (index > 0 && index < item.length()) {
					String key = item.substring(0, index);
					String value = item.substring(index + 1);
					a.put(key, value);
				}
			}
		}
		a(aliases);
	}

	// each row's first key is replaced by all the following keys, carrying its value
	public void a(String[][] aliases) {
		if (aliases != null) {
			// Rows apply in order, so a later row can rename a key an earlier row produced, and a
			// row with only one key just deletes it.
			for (int i = 0; i < aliases.length; i++) {
				String[] alias = aliases[i];
				if (a.containsKey(alias[0])) {
					String value = a.get(alias[0]);
					a.remove(alias[0]);
					for (int j = 1; j < alias.length; j++) {
						a.put(alias[j], value);
					}
				}
			}
		}
	}

	public boolean a(String paramId, boolean defaultValue) {
		boolean value = defaultValue;
		if (b_2.a(paramId)
				&& a.containsKey(paramId)) {
			String stringValue = a.get(paramId);

			// Only the exact strings change the result, so "TRUE" or "yes" keep the default.
			if (stringValue.equals("true") || stringValue.equals("1")) {
				value = true;
			} else if (stringValue.equals("false") || stringValue.equals("0")) {
				value = false;
			}
		}
		return value;
	}

	public a_2 b() {
		a_2 params = new a_2();
		for (Map.Entry<String, String> key : this.a.entrySet()) {
			// Copying goes through the setter, so entries with an empty value are left out of the
			// copy.
			params.a(key.getKey(), key.getValue());
		}
		return params;
	}

	public boolean b(String paramId) {
		return a.containsKey(paramId);
	}

	public HashMap<String, String> c() {
		return this.a;
	}

	public Object clone() {
		return b();
	}

	// replaces separators in the values and cuts them to 124 characters
	public void d() {
		for (Map.Entry<String, String> key : this.a.entrySet()) {
			String value = key.getValue();

			value = value.replaceAll("[,\n ]", "|");

			if (value.length() > 124) {
				value = value.substring(0, 124);
			}
			key.setValue(value);
		}
	}

	public String toString() {
		// d() runs first, so printing also changes the stored values; "a,b" becomes "a|b", which
		// keeps commas in values from breaking the joined text.
		d();
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<String, String> key : this.a.entrySet()) {
			buffer.append(key.getKey());
			buffer.append("=");
			buffer.append(key.getValue());
			buffer.append(",");
		}

		// Drops the trailing comma; an empty map yields an empty string.
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}

		String string = buffer.toString();
		e.c(string);

		return string;
	}
}
