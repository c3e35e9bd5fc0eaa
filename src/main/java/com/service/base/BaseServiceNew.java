/*
 * Generic service layer that forwards every call unchanged to an IBaseDao<T> and returns whatever
 * the DAO returns. The DAO comes in through setBaseDao, so it must be set before any other method
 * runs.
 */
package com.service.base;

import com.dao.base.IBaseDao;
import com.model.base.PageView;

import java.io.Serializable;
import java.util.List;

public class BaseServiceNew<T> implements IBaseServiceNew<T>{

	/**
	 * Stays null until setBaseDao is called, and every service method dereferences it, so calling
	 * one before that throws NullPointerException.
	 */
	private IBaseDao<T> baseDao;

	public IBaseDao<T> getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(IBaseDao<T> baseDao) {
		this.baseDao = baseDao;
	}
	
	@Override
	public void delete(T entity) {
		baseDao.delete(entity);
	}

	@Override
	public void deleteMany(List<T> lists) {
		baseDao.deleteAll(lists);
	}

	@Override
	public List<T> findAll() {
		return baseDao.findAll();
	}

	@Override
	public T findById(Serializable entityId) {
		return baseDao.findById(entityId);
	}

	@Override
	public PageView<T> findByPage(int index, int max) {
		return baseDao.getScrollData(index, max);
	}

	@Override
	public T merge(T entity) {
		return baseDao.merge(entity);
	}

	@Override
	public List<T> mergeAll(List<T> lists) {
		return baseDao.mergeAll(lists);
	}

	@Override
	public Serializable save(T entity) {
		return baseDao.save(entity);
	}

	@Override
	public List saveAll(List<T> lists) {
		return baseDao.saveAll(lists);
	}

	@Override
	public void update(T entity) {
		baseDao.update(entity);
	}

	@Override
	public void updateAll(List<T> lists) {
		baseDao.updateAll(lists);
	}

	@Override
	public List<T> findByProperty(String propertyName, Object value) {
		return baseDao.findByProperty(propertyName, value);
	}

	@Override
	public List<T> findByPropertys(String propertys, Object[] values) {
		return baseDao.findByPropertys(propertys, values);
	}

}
