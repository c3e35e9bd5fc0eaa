/*
 * Untyped service contract for basic entity operations: lookup by id, merge, save, update, delete,
 * paging through PageView, and lookup by one or several property values, with entities and lists
 * passed as plain Object and raw List.
 */
package com.service.base;

import com.model.base.PageView;

import java.io.Serializable;
import java.util.List;

public interface IBaseService {
	public Object findById(Serializable entityId);
	public Object merge(Object entity);
	public List mergeAll(List lists);
	public List findAll();
	public Serializable save(Object entity);
	public void saveAll(List lists);
	public void update(Object entity);
	public void updateAll(List lists);
	public void deleteMany(List lists);
	public void delete(Object entity);
	public PageView findByPage(int index,int max);
	public List findByProperty(String propertyName,Object value);
	public List findByPropertys(String propertys,Object[] values);
}
