package com.dao.base;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import example.Item;
import example.ItemDao;

public class BaseDaoSupportTest {
	private static ItemDao dao;

	@BeforeClass
	public static void context() {
		dao = new ClassPathXmlApplicationContext("applicationContext.xml").getBean("itemDao", ItemDao.class);
	}

	@Before
	public void clear() {
		dao.updateByHQL("delete from Item");
	}

	@Test
	public void saveThenFindAll() {
		dao.save(new Item("pen", 3, new Date()));
		dao.save(new Item("ink", 5, new Date()));
		List<Item> all = dao.findAll();
		assertEquals(2, all.size());
		assertEquals(Arrays.asList("pen", "ink"), Arrays.asList(all.get(0).getName(), all.get(1).getName()));
	}
}
