/*
 * Generic form of the service contract, typed on the entity T, which BaseServiceNew implements by
 * delegating to a DAO. Unlike IBaseService, saveAll here returns a List, though its element type
 * stays raw.
 */
package com.service.base;

import com.model.base.PageView;

import java.io.Serializable;
import java.util.List;

public interface IBaseServiceNew<T> {
	public T findById(Serializable entityId);
	public T merge(T entity);
	public List<T> mergeAll(List<T> lists);
	public List<T> findAll();
	public Serializable save(T entity);
	public List saveAll(List<T> lists);
	public void update(T entity);
	public void updateAll(List<T> lists);
	public void deleteMany(List<T> lists);
	public void delete(T entity);
	public PageView<T> findByPage(int index,int max);
	public List<T> findByProperty(String propertyName,Object value);
	public List<T> findByPropertys(String propertys,Object[] values);
}
