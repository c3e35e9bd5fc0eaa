/*
 * Declares the data access operations on one entity type T that BaseDaoSupport implements: lookups
 * by id, property, example, caller-written HQL or native SQL; saves, updates, merges and deletes
 * for single objects, lists, field maps or raw statements; and paged reads that return a PageView
 * holding a total count and one page of rows. Several methods take a raw List or return raw lists
 * or maps keyed by column alias.
 */
package com.dao.base;

import com.model.base.PageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface IBaseDao<T> {	
	int updateByHQL(String queryString);
	
	List<T> findByProperty(String propertyName, Object value);
	
	List<T> findByProperty(String propertyName, Object value, LinkedHashMap<String, String> orderby);
	
	List<T> findByProperty(String propertyName, Object value, String orderProperty, String order);
	
	List<T> findByPropertys(String propertys, Object []values);
	
	List<T> findByPropertys(String propertys, Object[] values, String orderProperty, String order);
	
	List<T> findByEntity(Object entity);
	
	Serializable save(Object entity);
	
	int saveBySQL(String sql);
	
	/**
	 * In BaseDaoSupport this returns the identifiers of the saved non-null elements, in list
	 * order.
	 */
	List saveAll(final List<T> list);
	
	void update(Object entity);
	
	void updateByMap(Map<String, Object> paramMap, Map<String, Object> whereMap);
	
	int updateBySQL(String sql);
	
	void updateAll(List<T> list);
	
	void deleteById(Serializable id);
	
	void delete(Object entity);
	
	int deleteBySQL(String sql);
	
	void deleteByMap(Map<String, Object> whereMap);
	
	void deleteAll(List<T> list);
	
	void deleteAll(final String param,final List values);
	
	T merge(Object entity);
	
	/**
	 * In BaseDaoSupport this returns null when no row has the id, and null fields of entity leave
	 * stored values unchanged.
	 */
	T mergeToOldObject(Serializable id, Object entity);
	
	List mergeAll(List<T> list);
	
	List<T> findAll();
	
	T findById(Serializable entityId);
	
	List<T> findAll(LinkedHashMap<String, String> orderby);
	
	List<T> findAll(String orderProperty, String order);
	
	List<T> findByHQL(String queryString, Object[] values);
	
	Object querySqlToOne(final String sql);
	
	List<HashMap<String, Object>> querySql(String sql);
	
	List querySqlForObject(final String sql);
	
	List<HashMap<String, Object>> querySql(String sql,  Object[] values);
	
	List querySql(String sql, Class clazz);
	
	List querySql(final String sql, final Object[] values, final Class clazz);
	
	/**
	 * In BaseDaoSupport a maxresult of -1 loads every matching row.
	 */
	PageView<T> getScrollData(int page, int maxresult,String wheresql, Object[] queryParams, LinkedHashMap<String, String> orderby);
	
	PageView<T> getScrollData(int firstindex, int maxresult, String wheresql, Object[] queryParams);
	
	PageView<T> getScrollData(int firstindex, int maxresult,LinkedHashMap<String, String> orderby);
	
	PageView<T> getScrollData(int firstindex, int maxresult);
	
	PageView<T> getScrollData();
	
	/**
	 * In BaseDaoSupport the query text runs as HQL, and the total is the size of the full result
	 * list.
	 */
	PageView getObjectByPageByHQL(int firstindex, int maxresult, String sql,Object params[]);
	
	/**
	 * In BaseDaoSupport the count query is cut from the first lowercase "from", which must begin
	 * the outer from clause.
	 */
	PageView getObjectByPageBySQL(int firstindex, int maxresult, String sql,Object params[]);
}
