/*
 * Builds SQL text fragments from Java values and copies bean properties by reflection. The WHERE,
 * SET-style and IN builders render each value by type: a String is trimmed, has its single quotes
 * doubled and is quoted; Integer, Long, Double and Float are written bare; anything else is quoted
 * through its toString, and getSqlParam also formats Dates. objectToMap and getSqlMap read a bean
 * through get-prefixed getters, capitalized by change, into an ordered map of the kind the
 * builders take. objectToNewObject and listToNewList copy those values onto new instances through
 * matching setters, printing reflection failures and returning what was built so far.
 */
package com.util.base;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 该类用于生成sql参数，
 * 如：String sql = "username='xxx',password='xxx'"
 * 该类会根据传递进来键值对自动生成如上的对应的sql参数
 */
public class SqlUtil {

	/**
	 * 根据条件生成 sqlwhere 条件
	 * 
	 * @param whereMap
	 * @return
	 */
	public static String getSqlWhere(Map<String, Object> whereMap) {
		// Example: a LinkedHashMap {name=" ab", age=3} gives " name='ab' and age=3", and an empty
		// map gives "".
		String whereString = "";
		Set<String> keySet = whereMap.keySet();

		Iterator<String> keyIt = whereMap.keySet().iterator();
		// Keys and values come from two separate iterators, so each pair relies on keySet and
		// values walking the map in the same order.
		Iterator<Object> valueIt = whereMap.values().iterator();
		for (int i = 0; i < keySet.size(); i++) {
			String where = keyIt.next();
			Object value = valueIt.next();

			if (i == 0) {

				// Doubling quotes keeps an embedded quote inside the literal, e.g. it's becomes
				// 'it''s'.
				if (value instanceof String) {
					whereString += " " + where + "='"
							+ value.toString().trim().replace("'", "''") + "'";
				} else if (value instanceof Integer) {
					whereString += " " + where + "=" + value;
				} else if (value instanceof Long) {
					whereString += " " + where + "=" + value;
				} else if (value instanceof Double) {
					whereString += " " + where + "=" + value;
				} else if (value instanceof Float) {
					whereString += " " + where + "=" + value;
				} else {
					// A null value fails every instanceof test and lands here, producing
					// where='null'.
					whereString += " " + where + "=" + "'" + value + "'";
				}

			} else {

				if (value instanceof String) {
					whereString += " and " + where + "='"
							+ value.toString().trim().replace("'", "''") + "'";
				} else if (value instanceof Integer) {
					whereString += " and " + where + "=" + value;
				} else if (value instanceof Long) {
					whereString += " and " + where + "=" + value;
				} else if (value instanceof Double) {
					whereString += " and " + where + "=" + value;
				} else if (value instanceof Float) {
					whereString += " and " + where + "=" + value;
				} else {
					whereString += " and " + where + "=" + "'" + value + "'";
				}

			}
		}

		return whereString;

	}

	/**
	 * 根据条件生成 字符串   whrere aa=11,bb=’bb‘,cc='cc'
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getSqlParam(Map<String, Object> paramMap) {
		String whereString = "";
		Set<String> keySet = paramMap.keySet();

		Iterator<String> keyIt = paramMap.keySet().iterator();
		Iterator<Object> valueIt = paramMap.values().iterator();
		for (int i = 0; i < keySet.size(); i++) {
			String where = keyIt.next();
			Object value = valueIt.next();

			if (value instanceof String) {
				whereString += " " + where + "='" + value.toString().trim().replace("'", "''")
						+ "'" + ",";
			} else if (value instanceof Integer) {
				whereString += " " + where + "=" + value + ",";
			} else if (value instanceof Long) {
				whereString += " " + where + "=" + value + ",";
			} else if (value instanceof Double) {
				whereString += " " + where + "=" + value + ",";
			} else if (value instanceof Float) {
				whereString += " " + where + "=" + value + ",";
			} else if (value instanceof Date) {
				// A Date renders as a quoted yyyy-MM-dd HH:mm:ss string in the JVM's default time
				// zone.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				whereString += " " + where + "=" + "'" + format.format(value) + "',";
			} else {
				whereString += " " + where + "=" + "'" + value + "'" + ",";
			}

		}
		// Drops the trailing comma, e.g. {a=1, b="x"} gives " a=1, b='x'"; the map must be
		// non-empty, because an empty map makes the end index -1 and substring throws.
		return whereString.substring(0, whereString.length() - 1);

	}


	/**
	 * 根据条件生成sql where in 条件
	 * @param list
	 * @return
	 */
	public static String getSqlWhereIn(List<HashMap<String, Object>> list) {
		String whereString = "";
		// The list must be non-empty; the column is the first key of the first map, and that key
		// is looked up in every row, so a row without it contributes 'null'.
		HashMap<String, Object> firstMap = list.get(0);
		Iterator<String> keyIt = firstMap.keySet().iterator();
		String key = keyIt.next();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = list.get(i);
			Object value = map.get(key);
			if (i == 0) {
				if (value instanceof String) {
					whereString += key + " in ('" + map.get(key).toString().trim().replace("'", "''") + "'";
				} else if (value instanceof Integer) {
					whereString += key + " in (" + map.get(key);
				} else if (value instanceof Long) {
					whereString += key + " in (" + map.get(key);
				} else if (value instanceof Double) {
					whereString += key + " in (" + map.get(key);
				} else if (value instanceof Float) {
					whereString += key + " in (" + map.get(key);
				} else {
					whereString += key + " in ('" + map.get(key)+ "'";
				}

			} else {

				if (value instanceof String) {
					whereString += ",'" + map.get(key).toString().trim().replace("'", "''") + "'";
				} else if (value instanceof Integer) {
					whereString += "," + map.get(key);
				} else if (value instanceof Long) {
					whereString += "," + map.get(key);
				} else if (value instanceof Double) {
					whereString += "," + map.get(key);
				} else if (value instanceof Float) {
					whereString += "," + map.get(key);
				} else {
					whereString += ",'" + map.get(key)+ "'";
				}

			}
		}
		// Example: rows {id=1} and {id=2} give "id in (1,2)".
		whereString += ")";

		return whereString;
	}
	
	/**
	 * 根据条件生成sql where in 条件
	 * @param param
	 * @param list
	 * @return
	 */
	public static String getSqlWhereIn(String param, List list) {
		String whereString = "";
		// An empty list skips the loop, leaving only the closing parenthesis appended below.
		for (int i = 0; i < list.size(); i++) {
			Object value = list.get(i);
			if (i == 0) {
				if (value instanceof String) {
					whereString += param + " in ('" + value.toString().trim().replace("'", "''") + "'";
				} else if (value instanceof Integer) {
					whereString += param + " in (" + value;
				} else if (value instanceof Long) {
					whereString += param + " in (" + value;
				} else if (value instanceof Double) {
					whereString += param + " in (" + value;
				} else if (value instanceof Float) {
					whereString += param + " in (" + value;
				} else {
					whereString +=param + " in ('" + value+ "'";
				}

			} else {

				if (value instanceof String) {
					whereString += ",'" + value.toString().trim().replace("'", "''") + "'";
				} else if (value instanceof Integer) {
					whereString += "," + value;
				} else if (value instanceof Long) {
					whereString += "," + value;
				} else if (value instanceof Double) {
					whereString += "," + value;
				} else if (value instanceof Float) {
					whereString += "," + value;
				} else {
					whereString += ",'" + value+ "'";
				}

			}
		}
		whereString += ")";

		return whereString;
	}

	/**
	 * Object 转Map
	 * 
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> objectToMap(Object obj) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			// Only fields declared on the runtime class itself are visited, not inherited ones.
			Class clazz = obj.getClass();
			for (Field f : clazz.getDeclaredFields()) {
				Method metd;
				try {
					// getMethod finds only public methods, so a field with a non-public getter is
					// skipped as well.
					metd = clazz.getMethod("get" + change(f.getName()));
				} catch (NoSuchMethodException e) {
					// no get-prefixed getter, e.g. serialVersionUID or an is-getter: skipped
					continue;
				}
				String type = f.getType().toString();
				// The type string looks like "interface java.util.List", so any type whose name
				// ends in Set, List or Map is excluded.
				if (type.endsWith("Set") || type.endsWith("List") || type.endsWith("Map")) {
					continue;
				}
				Object value = metd.invoke(obj);
				if (value != null)
					map.put(f.getName(), value);
			}
		} catch (Exception e) {
			// The catch sits outside the loop, so one failing getter ends the walk and the entries
			// gathered so far are returned.
			e.printStackTrace();
		}
		return map;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object objectToNewObject(Object obj,Class clz){
		Object newInstance = null;
		try {
			// 生成新对象
			newInstance = clz.newInstance();
	 
			Class clazz = obj.getClass();
			for (Field f : clazz.getDeclaredFields()) {
				//过滤不是BO的参数
				if(f.getName().equalsIgnoreCase("default_interceptor") ||
				   f.getName().equalsIgnoreCase("handler") ||
				   f.getName().equalsIgnoreCase("_method_filter") ||
				   f.getName().equalsIgnoreCase("_methods_")){
					continue;
				}
				Method metd;
				try {
					metd = clazz.getMethod("get" + change(f.getName()));
				} catch (NoSuchMethodException e) {
					continue;
				}
				
				//过滤集合类型及取值为空的属性
				String type = f.getType().toString();
				if (type.endsWith("Set") || type.endsWith("List") || type.endsWith("Map")) {
					continue;
				}
				Object value = metd.invoke(obj);
				if (value == null){
					continue;
				}
				
				//将获取到非空参数值赋予新对象的属性
				Method[] methods = newInstance.getClass().getMethods();
				for (Method method : methods) {
					if(("set" + change(f.getName())).equals(method.getName())){
						// Getter results arrive boxed, so an Integer value also fits a setter
						// taking int.
						if(value instanceof String || value instanceof Boolean || value instanceof Byte  ||
								value instanceof Long || value instanceof Integer || value instanceof Double || value instanceof Float || 
								value instanceof Character || value instanceof BigDecimal || value instanceof BigInteger ||
								value instanceof Date || value instanceof java.sql.Date ){
							method.invoke(newInstance, value);
						}else{
							// Any other value is rebuilt as a fresh instance of its own runtime
							// class, holding only its non-null, non-collection properties.
							Object obj2 = objectToNewObject(value, value.getClass());
							method.invoke(newInstance, obj2);
						}
						
					}
				}
						
			}
		} catch (Exception e) {
			// After a failure part-way through, the instance is returned with only the properties
			// set before the exception.
			e.printStackTrace();
		}
		return newInstance;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public static List listToNewList(List obj,Class clz){
		List list = new ArrayList();
		try {
			// A null list throws inside the try and yields an empty list; failures within
			// objectToNewObject are caught there, so such elements are added as null or partly
			// filled.
			for (Object object : obj) {
				Object objectToNewObject = objectToNewObject(object, clz);
				list.add(objectToNewObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Object 转Map
	 * 
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> getSqlMap(Object obj) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			Class clazz = obj.getClass();
			for (Field f : clazz.getDeclaredFields()) {
				Method metd;
				try {
					metd = clazz.getMethod("get" + change(f.getName()));
				} catch (NoSuchMethodException e) {
					continue;
				}
				String type = f.getType().toString();
				// Matching uses the type name's suffix, so a primitive int field ("int") is left
				// out while Integer, java.util.Date and java.sql.Date are kept.
				if (type.endsWith("String") || type.endsWith("Integer") || type.endsWith("Date") || type.endsWith("Float")
						|| type.endsWith("Double") || type.endsWith("Long")) {
					Object value = metd.invoke(obj);
					if (value != null)
						map.put(f.getName(), value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 首字母大写
	 * 
	 * @param src
	 * @return
	 */
	public static String change(String src) {
		if (src != null) {
			StringBuffer sb = new StringBuffer(src);
			// Example: "userName" becomes "UserName", which is how getter and setter names are
			// formed; an empty string throws at charAt(0).
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
			return sb.toString();
		} else {
			return null;
		}
	}

	public static void main(String[] args) {

	}
}
