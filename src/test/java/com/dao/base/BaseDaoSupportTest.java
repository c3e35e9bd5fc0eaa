/*
 * Exercises BaseDaoSupport through ItemDao against the database configured in
 * applicationContext.xml, covering finders, saves, updates, deletes, merges, native SQL reads and
 * paging. The DAO is built once for the class. Before each test the Item table is emptied and
 * refilled with pen (qty 3, created set), ink (qty 5) and cup (qty 3), so every count and order
 * asserted below follows from those three rows. The helpers build single-entry order and value
 * maps and turn entities or native row maps into lists of names.
 */
package com.dao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.model.base.PageView;

import example.Item;
import example.ItemDao;

public class BaseDaoSupportTest {
	private static ItemDao dao;
	private Item pen, ink, cup;

	@BeforeClass
	public static void context() {
		dao = new ClassPathXmlApplicationContext("applicationContext.xml").getBean("itemDao", ItemDao.class);
	}

	@Before
	public void rows() {
		// The HQL bulk delete removes rows left by earlier tests, so each test starts with exactly
		// the three rows saved next.
		dao.updateByHQL("delete from Item");
		pen = new Item("pen", 3, Timestamp.valueOf("2024-01-01 00:00:00"));
		ink = new Item("ink", 5, null);
		cup = new Item("cup", 3, null);
		dao.saveAll(Arrays.asList(pen, ink, cup));
	}

	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			// Native SQL rows come back as maps keyed by the upper-case column name, while
			// entities are read through getName.
			names.add(item instanceof Map ? (String) ((Map<?, ?>) item).get("NAME") : ((Item) item).getName());
		}
		return names;
	}

	/**
	 * LinkedHashMap keeps the insertion order, which would keep column order in a clause with
	 * several keys.
	 */
	private static LinkedHashMap<String, String> order(String key, String direction) {
		LinkedHashMap<String, String> orderby = new LinkedHashMap<String, String>();
		orderby.put(key, direction);
		return orderby;
	}

	private static Map<String, Object> map(String key, Object value) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	@Test
	public void findByProperty() {
		// pen and cup are the two rows with qty 3.
		assertEquals(2, dao.findByProperty("qty", 3).size());
		assertEquals(Arrays.asList("cup", "pen"), names(dao.findByProperty("qty", 3, order("o.name", "asc"))));
		// The property and the direction go as separate strings with no o. alias, unlike the order
		// map above.
		assertEquals(Arrays.asList("pen", "cup"), names(dao.findByProperty("qty", 3, "name", "desc")));
	}

	@Test
	public void findByPropertys() {
		// The where fragment accepts both bare and o.-prefixed names, each bound in turn to a
		// positional ? value.
		assertEquals(Arrays.asList("pen"), names(dao.findByPropertys("name=? and o.qty=?", new Object[] { "pen", 3 })));
		assertEquals(Arrays.asList("cup", "pen"), names(dao.findByPropertys("qty=?", new Object[] { 3 }, "name", "asc")));
	}

	@Test
	public void findByEntityUsesOnlyNonNullProperties() {
		// The id is set to ink's, which has qty 5, yet two rows come back, pen and cup, so the id
		// is not matched and qty is the only criterion used.
		Item sample = new Item(null, 3, null);
		sample.setId(ink.getId());
		assertEquals(2, dao.findByEntity(sample).size());
	}

	@Test
	public void findAllByIdAndByHql() {
		assertEquals(3, dao.findAll().size());
		assertEquals(Arrays.asList("cup", "ink", "pen"), names(dao.findAll(order("o.name", "asc"))));
		// ink has the highest qty, 5.
		assertEquals("ink", dao.findAll("qty", "desc").get(0).getName());
		assertEquals("ink", dao.findById(ink.getId()).getName());
		// A null id gives null instead of an exception.
		assertNull(dao.findById(null));
		assertEquals(Arrays.asList("ink"), names(dao.findByHQL("from Item o where o.qty > ?", new Object[] { 4 })));
	}

	@Test
	public void saveReturnsIdsAndSkipsNullElements() {
		Serializable id = dao.save(new Item("box", 1, null));
		assertEquals("box", dao.findById(id).getName());
		// The null element is skipped, so three elements yield two ids in input order, and index 1
		// is b.
		List ids = dao.saveAll(Arrays.asList(new Item("a", 1, null), null, new Item("b", 1, null)));
		assertEquals(2, ids.size());
		assertEquals("b", dao.findById((Serializable) ids.get(1)).getName());
		assertEquals(1, dao.saveBySQL("insert into Item (name, qty) values ('c', 1)"));
		// Three seeded rows plus box, a, b and c make 7.
		assertEquals(7, dao.findAll().size());
	}

	@Test
	public void update() {
		pen.setQty(4);
		dao.update(pen);
		ink.setQty(6);
		cup.setQty(7);
		dao.updateAll(Arrays.asList(ink, cup));
		assertEquals(Arrays.asList(4, 6, 7), Arrays.asList(dao.findById(pen.getId()).getQty(),
				dao.findById(ink.getId()).getQty(), dao.findById(cup.getId()).getQty()));
		// The first map holds the new values and the second the where condition; the timestamp
		// keeps its time of day.
		Map<String, Object> set = map("qty", 9);
		set.put("created", Timestamp.valueOf("2024-01-02 10:20:30"));
		dao.updateByMap(set, map("name", "pen"));
		Item stored = dao.findById(pen.getId());
		assertEquals(Integer.valueOf(9), stored.getQty());
		assertEquals(Timestamp.valueOf("2024-01-02 10:20:30").getTime(), stored.getCreated().getTime());
		// A value with a single quote must survive the SQL built from the maps, both as a new
		// value and as a where value.
		dao.updateByMap(map("name", "O'Neil"), map("name", "pen"));
		assertEquals(1, dao.findByProperty("name", "O'Neil").size());
		dao.updateByMap(map("name", "pen"), map("name", "O'Neil"));
		assertEquals("pen", dao.findById(pen.getId()).getName());
		// qty is now 9 for pen, 6 for ink and 7 for cup, so two rows exceed 6.
		assertEquals(2, dao.updateBySQL("update Item set qty = 1 where qty > 6"));
		assertEquals(3, dao.updateByHQL("update Item set qty = 2"));
		assertEquals(3, dao.findByProperty("qty", 2).size());
	}

	@Test
	public void delete() {
		dao.delete(pen);
		dao.deleteById(ink.getId());
		assertEquals(Arrays.asList("cup"), names(dao.findAll()));
		Serializable box = dao.save(new Item("box", 1, null));
		// Only box is left after cup is deleted by map, so the SQL delete reports one row.
		dao.deleteByMap(map("name", "cup"));
		assertEquals(1, dao.deleteBySQL("delete from Item where name = 'box'"));
		assertTrue(dao.findAll().isEmpty());
		List ids = dao.saveAll(Arrays.asList(new Item("a", 1, null), new Item("b", 1, null), new Item("c", 1, null)));
		// The null element is skipped and only a is removed.
		dao.deleteAll(Arrays.asList(dao.findById((Serializable) ids.get(0)), null));
		// Deleting by id from the sublist removes b, which leaves c.
		dao.deleteAll("id", ids.subList(1, 2));
		assertEquals(Arrays.asList("c"), names(dao.findAll()));
		assertNull(dao.findById(box));
	}

	@Test
	public void mergeAndMergeToOldObject() {
		pen.setName("pencil");
		// merge returns an entity that already carries the new name.
		assertEquals("pencil", dao.merge(pen).getName());
		ink.setQty(8);
		// The null element is skipped, so three inputs give two results.
		assertEquals(2, dao.mergeAll(Arrays.asList(ink, null, cup)).size());
		assertEquals(Integer.valueOf(8), dao.findById(ink.getId()).getQty());
		Item change = new Item(null, 6, null);
		change.setId(pen.getId());
		// Only the non-null qty in change is copied onto the stored pen; name and created keep
		// their stored values.
		Item merged = dao.mergeToOldObject(pen.getId(), change);
		assertEquals(Integer.valueOf(6), merged.getQty());
		Item stored = dao.findById(pen.getId());
		assertEquals("pencil", stored.getName());
		assertEquals(Integer.valueOf(6), stored.getQty());
		assertTrue(stored.getCreated() != null);
		// An id with no row gives null.
		assertNull(dao.mergeToOldObject(-1, change));
	}

	@Test
	public void nativeSqlReads() {
		assertEquals("ink", dao.querySqlToOne("select name from Item where qty = 5"));
		assertEquals(Arrays.asList("cup", "ink", "pen"), names(dao.querySql("select name from Item order by name")));
		List<HashMap<String, Object>> rows = dao.querySql("select name from Item where qty = ? order by name", new Object[] { 3 });
		assertEquals(Arrays.asList("cup", "pen"), names(rows));
		// With an entity class the rows map to Item; the string comparison against cup keeps ink
		// and pen.
		assertEquals(Arrays.asList("ink", "pen"), names(dao.querySql("select * from Item where name > 'cup' order by name", Item.class)));
		assertEquals(Arrays.asList("pen"), names(dao.querySql("select * from Item where name = ?", new Object[] { "pen" }, Item.class)));
		// querySqlForObject returns bare column values rather than row maps.
		assertEquals(Arrays.asList("cup", "pen"), dao.querySqlForObject("select name from Item where qty = 3 order by name"));
	}

	@Test
	public void getScrollData() {
		PageView<Item> all = dao.getScrollData();
		assertEquals(3, all.getTotalRecord());
		assertEquals(3, all.getRecords().size());
		// Page 2 of size 2 starts at (2-1)*2 = 2, which leaves one of the three rows.
		PageView<Item> second = dao.getScrollData(2, 2);
		assertEquals(3, second.getTotalRecord());
		assertEquals(1, second.getRecords().size());
		// Descending qty puts ink, with qty 5, first.
		PageView<Item> ordered = dao.getScrollData(1, 2, order("o.qty", "desc"));
		assertEquals(3, ordered.getTotalRecord());
		assertEquals("ink", ordered.getRecords().get(0).getName());
		// The total counts every match of the where clause (2), not only the page of one.
		PageView<Item> where = dao.getScrollData(1, 1, "o.qty = ?", new Object[] { 3 });
		assertEquals(2, where.getTotalRecord());
		assertEquals(1, where.getRecords().size());
		PageView<Item> both = dao.getScrollData(1, 5, "o.qty = ?", new Object[] { 3 }, order("o.name", "desc"));
		assertEquals(Arrays.asList("pen", "cup"), names(both.getRecords()));
	}

	@Test
	public void getObjectByPageByHQL() {
		// Page 2 of size 1 over cup and pen, ordered by name, holds pen.
		PageView page = dao.getObjectByPageByHQL(2, 1, "from Item o where o.qty = ? order by o.name", new Object[] { 3 });
		assertEquals(2, page.getTotalRecord());
		assertEquals(Arrays.asList("pen"), names(page.getRecords()));
	}

	@Test
	public void getObjectByPageBySQL() {
		// The same paging through native SQL, where rows come back as maps read through NAME.
		PageView page = dao.getObjectByPageBySQL(2, 1, "select name from Item where qty = ? order by name", new Object[] { 3 });
		assertEquals(2, page.getTotalRecord());
		assertEquals(Arrays.asList("pen"), names(page.getRecords()));
	}

	@Test
	public void mainPrintsTheOrderByClause() {
		// main writes to standard output, so that output is captured and restored in finally. The
		// exception from main is ignored because only the printed text matters here.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			BaseDaoSupport.main(new String[0]);
		} catch (RuntimeException noSessionFactory) {
		} finally {
			System.setOut(out);
		}
		// The printed text must begin with the order-by clause built from main's two keys.
		assertTrue(printed.toString().startsWith(" order by 1 a1,2 a2"));
	}
}
