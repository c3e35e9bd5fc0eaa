/*
 * Runs one scenario through the itemService bean's IBaseServiceNew methods, checking that saves,
 * updates, merges, lookups, paging and deletes reach the stored Item rows. It first deletes every
 * existing item so that counts start from zero. Each later step builds on the state left before
 * it: pen, ink and cup are saved, their quantities changed, cup renamed mug and ink renamed ink2,
 * and then pen and mug deleted.
 */
package com.service.base;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.model.base.PageView;

import example.Item;

public class BaseServiceNewTest {

	@Test
	@SuppressWarnings("unchecked")
	public void entityWorkThroughTheDao() {
		IBaseServiceNew<Item> service = new ClassPathXmlApplicationContext("applicationContext.xml").getBean("itemService", IBaseServiceNew.class);
		service.deleteMany(service.findAll());
		Item pen = new Item("pen", 3, null);
		Serializable id = service.save(pen);
		Item ink = new Item("ink", 5, null), cup = new Item("cup", 3, null);
		List ids = service.saveAll(Arrays.asList(ink, cup));
		assertEquals(2, ids.size());
		assertEquals(3, service.findAll().size());

		pen.setQty(4);
		service.update(pen);
		ink.setQty(6);
		service.updateAll(Arrays.asList(ink));
		assertEquals(Integer.valueOf(4), service.findById(id).getQty());
		assertEquals(1, service.findByProperty("qty", 6).size());

		cup.setName("mug");
		assertEquals("mug", service.merge(cup).getName());
		ink.setName("ink2");
		assertEquals(1, service.mergeAll(Arrays.asList(ink)).size());
		assertEquals(1, service.findByPropertys("name=? and o.qty=?", new Object[] { "ink2", 6 }).size());

		// Page 2 of size 2 over three items holds one.
		PageView<Item> page = service.findByPage(2, 2);
		assertEquals(3, page.getTotalRecord());
		assertEquals(1, page.getRecords().size());

		service.delete(service.findById(id));
		service.deleteMany(service.findByProperty("name", "mug"));
		List<Item> left = service.findAll();
		assertEquals(1, left.size());
		assertEquals("ink2", left.get(0).getName());
	}
}
