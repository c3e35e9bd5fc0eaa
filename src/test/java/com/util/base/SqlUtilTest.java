/*
 * Checks SqlUtil's SQL text builders and its bean copying helpers on literal inputs.
 */
package com.util.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import example.Item;

public class SqlUtilTest {

	@Test
	public void sqlFragments() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("name", " pen ");
		map.put("qty", 3);
		// String values are trimmed and quoted, numbers are left bare, and pairs are joined with
		// and.
		assertEquals(" name='pen' and qty=3", SqlUtil.getSqlWhere(map));
		map.put("created", Timestamp.valueOf("2024-01-02 10:20:30"));
		// getSqlParam joins the pairs with commas and quotes the timestamp in its string form.
		assertEquals(" name='pen', qty=3, created='2024-01-02 10:20:30'", SqlUtil.getSqlParam(map));
		assertEquals("id in (1,2)", SqlUtil.getSqlWhereIn("id", Arrays.asList(1, 2)));
		// Strings are trimmed and an embedded quote is doubled.
		assertEquals("name in ('a','b''s')", SqlUtil.getSqlWhereIn("name", Arrays.asList("a ", "b's")));
		HashMap<String, Object> a = new HashMap<String, Object>(), b = new HashMap<String, Object>();
		a.put("id", 1L);
		b.put("id", 2L);
		List<HashMap<String, Object>> rows = Arrays.asList(a, b);
		// For a list of row maps, the id entry of each row supplies the values.
		assertEquals("id in (1,2)", SqlUtil.getSqlWhereIn(rows));
	}

	@Test
	public void objectCopying() {
		Item pen = new Item("pen", 3, null);
		Map<String, Object> expected = new LinkedHashMap<String, Object>();
		expected.put("name", "pen");
		expected.put("qty", 3);
		// The null id and created are left out; Map equality ignores the entries' order.
		assertEquals(expected, SqlUtil.objectToMap(pen));
		assertEquals(expected, SqlUtil.getSqlMap(pen));
		Item copy = (Item) SqlUtil.objectToNewObject(pen, Item.class);
		assertEquals("pen", copy.getName());
		assertEquals(Integer.valueOf(3), copy.getQty());
		assertNull(copy.getId());
		List copies = SqlUtil.listToNewList(Arrays.asList(pen, new Item("ink", 5, null)), Item.class);
		assertEquals("ink", ((Item) copies.get(1)).getName());
		// change upper-cases the first letter.
		assertEquals("Name", SqlUtil.change("name"));
	}
}
