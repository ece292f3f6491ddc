/*
 * Builds an object through its no-argument constructor and copies JSON values into its public
 * fields of matching name; map creates the object, fill does the copying.
 */
package com.tencent.street;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills an object's public fields from JSON values by field name (strings, numbers and booleans; lists are filled by the parser itself).
 */
final class JsonBeanMapper {

	static Object map(JSONObject json, Class<?> type) throws JSONException {
		Object bean;
		try {
			// Needs an accessible no-argument constructor; any failure to create the object is
			// rethrown as a JSONException.
			bean = type.newInstance();
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
		fill(json, bean);
		return bean;
	}

	static void fill(JSONObject json, Object bean) throws JSONException {
		for (Field field : bean.getClass().getFields()) {
			String name = field.getName();
			// Static fields, names absent from the JSON and JSON nulls are skipped, so those
			// fields keep their constructor values.
			if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
				continue;
			}
			// Only these six types are set; fields of any other type are left as they are.
			Class<?> type = field.getType();
			try {
				if (type == String.class) {
					field.set(bean, json.getString(name));
				} else if (type == int.class) {
					field.setInt(bean, json.getInt(name));
				} else if (type == long.class) {
					field.setLong(bean, json.getLong(name));
				} else if (type == float.class) {
					field.setFloat(bean, (float) json.getDouble(name));
				} else if (type == double.class) {
					field.setDouble(bean, json.getDouble(name));
				} else if (type == boolean.class) {
					field.setBoolean(bean, json.getBoolean(name));
				}
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
	}
}
