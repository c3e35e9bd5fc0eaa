/*
 * Generic Hibernate data access for one entity type, whose class comes from GenericsUtils given
 * the runtime class and whose simple name is spliced into HQL built by string concatenation. Each
 * method either calls Spring's HibernateTemplate directly or runs a HibernateCallback that gets a
 * Session and issues HQL or native SQL. The paging methods fill a PageView with a total count and
 * one page of rows, both built from the same where text and parameters, which setQueryParams binds
 * by position. Order clauses come from buildOrderby, which keeps the insertion order of its map.
 */
package com.dao.base;

import com.model.base.PageView;
import com.util.base.GenericsUtils;
import com.util.base.SqlUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BaseDaoSupport<T> extends HibernateDaoSupport implements IBaseDao<T> {
	/**
	 * Set during field initialization from the runtime class, so it is fixed per DAO instance;
	 * entityClassName reads it and must stay declared after it, since field initializers run in
	 * textual order.
	 */
	protected Class<T> entityClass = GenericsUtils.getSuperClassGenricType(this.getClass());
	/**
	 * Every HQL string here uses this simple name, without package, as the entity name; for
	 * example a class com.model.User gives "User".
	 */
	protected String entityClassName = getEntityName(entityClass);
	
	public List<T> findByEntity(Object entity) {
		try {
			// Matches rows against the property values of the given example object through
			// Hibernate's query by example.
			return super.getHibernateTemplate().findByExample(entity);		
		} catch (RuntimeException re) {
			throw re;
		}
	}

	public List<T> findByProperty(String propertyName, Object value) {
		try {
			StringBuffer queryString = new StringBuffer();
			// For propertyName "name" this builds "from User o where o.name= ?"; the value is
			// bound to the single positional parameter, while propertyName goes into the text as
			// given.
			queryString.append("from ").append(entityClassName).append(" o where o.")
					.append(propertyName).append("= ?");		
			return super.getHibernateTemplate().find(queryString.toString(), value);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public List<T> findByProperty(String propertyName, Object value,
			LinkedHashMap<String, String> orderby) {
		try {
			StringBuffer queryString = new StringBuffer();
			// buildOrderby returns an empty string for a null or empty map, so the query then has
			// no order clause.
			queryString.append("from ").append(entityClassName).append(" o where o.")
					.append(propertyName).append("= ?").append(buildOrderby(orderby));	
			return super.getHibernateTemplate().find(queryString.toString(), value);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public List<T> findByProperty(String propertyName, Object value, String orderProperty,  String order){
		try {
			StringBuffer queryString = new StringBuffer();
			// The direction follows the property, so "name" and "desc" give " order by o.name
			// desc".
			queryString.append("from ").append(entityClassName).append(" o where o.")
					.append(propertyName).append("= ?")
					.append(" order by o.").append(orderProperty).append(" ").append(order);			
			return super.getHibernateTemplate().find(queryString.toString(), value);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public List<T> findByPropertys(String propertys, Object [] values) {
		// Passes null ordering, so no order by text is appended.
		return findByPropertys(propertys, values, null, null);
	}	

	public List<T> findByPropertys(String propertys, Object[] values,
			String orderProperty, String order) {
		try {
			StringBuffer queryString = new StringBuffer();
			// propertys is the whole condition after "o." with one ? per element of values, bound
			// in order; "name=? and o.age=?" with {"a", 3} gives "from User o where o.name=? and
			// o.age=?". orderProperty gets no alias prefix, so the caller writes it in full.
			queryString.append("from ").append(entityClassName).append(" o where o.")
						.append(propertys)
						.append(orderProperty == null ? "" : " order by " + orderProperty)
						.append(order == null ? "" : " " + order);
			return super.getHibernateTemplate().find(queryString.toString(), values);
		} catch (RuntimeException re) {
			throw re;
		}	
	}

	public void deleteById(Serializable id) {
		try {		
			// Loads the entity first so the delete goes through the session rather than as a bulk
			// statement.
			// An id with no row deletes nothing.
			T entity = findById(id);
			if (entity != null)
				super.getHibernateTemplate().delete(entity);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public void delete(Object entity) {		
		try {		
			super.getHibernateTemplate().delete(entity);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public void deleteByMap(final Map<String, Object> whereMap){
		try{
			// The where text from SqlUtil.getSqlWhere runs as an HQL bulk delete; unlike the
			// finders, this statement declares no o alias.
			getHibernateTemplate().execute(new HibernateCallback<Integer>() {
				public Integer doInHibernate(Session session) throws HibernateException, SQLException {
					String sqlWhere = SqlUtil.getSqlWhere(whereMap);
					StringBuffer queryString = new StringBuffer();
					queryString.append("delete from ").append(entityClassName)
						.append(" where ").append(sqlWhere);	
					Query query = session.createQuery(queryString.toString());
					// The affected row count is returned from the callback, but deleteByMap
					// discards it.
					return query.executeUpdate();
				}
			});
		}catch(RuntimeException re){
			throw re;
		}
	}
	
	public int deleteBySQL(String sql){
   		// Runs the native statement through updateBySQL and returns its affected count; nothing
   		// here restricts it to deletes.
   		return updateBySQL(sql);
	}
	
	public void deleteAll(final List list) {
		try{
			getHibernateTemplate().execute(new HibernateCallback<Integer>(){
				public Integer doInHibernate(Session session) throws HibernateException, SQLException {
					// All non-null elements are deleted in one session inside a single callback;
					// null elements are skipped and an empty list does nothing.
					for (Object object : list) {
						if(object!=null){
							session.delete(object);
						}				
					}
					return null;
				}	
			});
		}catch(RuntimeException re){
			throw re;
		}
	}
	
	public void deleteAll(final String param,final List values) {
		try{
			getHibernateTemplate().execute(new HibernateCallback<Integer>(){
				public Integer doInHibernate(Session session) throws HibernateException, SQLException {
					// SqlUtil.getSqlWhereIn builds the condition from param and values; the row
					// count from executeUpdate is dropped and the callback returns null.
					String sqlWhere = SqlUtil.getSqlWhereIn(param, values);
					StringBuffer queryString = new StringBuffer()
							.append("delete from ").append(entityClassName)
							.append(" where ").append(sqlWhere);	
					Query query = session.createQuery(queryString.toString());
					query.executeUpdate();
					return null;
				}	
			});
		}catch(RuntimeException re){
			throw re;
		}
	}
	
	public T findById(Serializable entityId) {
		try {
			// A null id returns null without reaching get; an id with no row also gives null,
			// because get returns null where load would throw.
			if(entityId == null) return null;
			return super.getHibernateTemplate().get(entityClass, entityId);
		} catch (RuntimeException re) {
			throw re;
		}	
	}
	
	public List<T> findAll() {
		try {
			StringBuffer queryString = new StringBuffer()
					.append("from ").append(entityClassName);			
			return super.getHibernateTemplate().find(queryString.toString());		
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	public List<T> findAll(String orderProperty, String order) {
		try {
			StringBuffer queryString = new StringBuffer();
			// Builds for example "from User o order by o.name desc"; both strings go into the HQL
			// text.
			queryString.append("from ").append(entityClassName)
					.append(" o order by o.").append(orderProperty)
					.append(" ").append(order);		
			return super.getHibernateTemplate().find(queryString.toString());		
		} catch (RuntimeException re) {
			throw re;
		}
		
	}
	
	public List<T> findAll(LinkedHashMap<String, String> orderby) {
		try {
			StringBuffer queryString = new StringBuffer();
			queryString.append("from ").append(entityClassName)
					.append(" o ").append(buildOrderby(orderby));		
			return super.getHibernateTemplate().find(queryString.toString());		
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	/**
	 * values are bound in order to the ? markers of the caller's HQL.
	 */
	public List<T> findByHQL(String hql , Object[] values){
		try {
			return getHibernateTemplate().find(hql, values);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	@Override
	public Object querySqlToOne(final String sql){
		try {
			return getHibernateTemplate().execute(new HibernateCallback<Object>() {
				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					// uniqueResult gives null for no row and throws if the query returns more than
					// one row.
					Query query = session.createSQLQuery(sql);
					return query.uniqueResult();
				}
			});
		}catch(RuntimeException re) {
			throw re;
		}
	}
	
	public List<HashMap<String, Object>> querySql(final String sql) {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					// ALIAS_TO_ENTITY_MAP turns each row into a map from column alias to value.
					Query query = session.createSQLQuery(sql)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					return query.list();
				}
			});
		}catch(RuntimeException re) {
			throw re;
		}
	}
	
	public List querySql(final String sql, final Object[] values, final Class clazz) {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					SQLQuery sqlQuery = session.createSQLQuery(sql);
					setQueryParams(sqlQuery, values);
					// addEntity maps each result row onto clazz, so the select must return that
					// entity's columns.
					sqlQuery.addEntity(clazz);
					return sqlQuery.list();
				}
			});
		}catch(RuntimeException re) {
			throw re;
		}
	}
	
	public List<HashMap<String, Object>> querySql(final String sql, final Object[] values) {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					Query query = session.createSQLQuery(sql)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					setQueryParams(query, values);
					return query.list();
				}
			});
		}catch(RuntimeException re) {
			throw re;
		}
	}

	public List querySql(final String sql, final Class clazz) {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					SQLQuery sqlQuery = session.createSQLQuery(sql)
							.addEntity(clazz);
					return sqlQuery.list();
				}
			});
		}catch(RuntimeException re) {
			throw re;
		}
	}

	public Serializable save(Object entity) {
		try {
			// Returns the identifier that save generated or assigned.
			return super.getHibernateTemplate().save(entity);
		} catch (RuntimeException re) {
			throw re;
		}		
	}
	
	public int saveBySQL(String sql){
   		return updateBySQL(sql);
	}
	
	public List saveAll(final List list) {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					// Ids are added only for non-null elements, so for input {a, null, b} the
					// result has two ids and its positions need not match the input.
					List<Serializable> nums = new ArrayList<Serializable>();
					for (Object object : list) {
						if(object!=null){
							Serializable id = session.save(object);
							nums.add(id);
						}	
					}					
					return nums;
				}	
			});
		} catch (RuntimeException re) {
			throw re;
		}
	}

	public void update(Object entity) {
		try {
			super.getHibernateTemplate().update(entity);
		} catch (RuntimeException re) {
			throw re;
		}
	}


	public void updateByMap(final Map<String, Object> paramMap,final Map<String, Object> whereMap){
		try{
			getHibernateTemplate().execute(new HibernateCallback<Integer>() {
				public Integer doInHibernate(Session session) throws HibernateException, SQLException {
					String sqlWhere = SqlUtil.getSqlWhere(whereMap);
					String sqlParam = SqlUtil.getSqlParam(paramMap);
					StringBuffer queryString = new StringBuffer();
					queryString.append("update ").append(entityClassName)
						.append(" set ").append(sqlParam)
						.append(" where ").append(sqlWhere);	
					Query query = session.createQuery(queryString.toString());
					return query.executeUpdate();
				}
			});
		}catch(RuntimeException re){
			throw re;
		}
	}
	
	public int updateBySQL(final String sql){
		try{
			 return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
				public Integer doInHibernate(Session session) throws HibernateException, SQLException {
					return session.createSQLQuery(sql).executeUpdate();
				}
			});
		}catch(RuntimeException re){
			throw re;
		}
	}
	
	public int updateByHQL(String queryString){
		// bulkUpdate runs the HQL update or delete with no parameters and returns the affected
		// count.
		return getHibernateTemplate().bulkUpdate(queryString);
	}
	
	public void updateAll(final List list) {
		try{
			getHibernateTemplate().execute(new HibernateCallback<Integer>(){
				public Integer doInHibernate(Session session) throws HibernateException, SQLException {
					for (Object object : list) {
						if(object!=null){
							session.update(object);
						}				
					}
					return null;
				}	
			});
		}catch(RuntimeException re){
			throw re;
		}
	}
	
	public T merge(Object entity){
		try {
			// merge copies the state onto the persistent instance and returns that instance rather
			// than the argument; the cast to T is unchecked.
			return (T) getHibernateTemplate().merge(entity);
		} catch (RuntimeException re) {
			 throw re;
		}
    }
	
	
	/**
	 * Loads the stored object, copies each non-null, non-collection value read from newObj's
	 * getters onto it through setters of the matching name, then merges it, so null values in
	 * newObj leave stored values as they are. Only fields declared on newObj's own class are read,
	 * not inherited ones. Returns null when no row has the id.
	 */
	public T mergeToOldObject(Serializable id, Object newObj){
		T merge = null;
		try {
			T old = this.findById(id);
			if(old != null){
				Class clazz = newObj.getClass();
				Field[] field = clazz.getDeclaredFields();
				for(Field f : field){
					// Fields without a public no-arg getter of this name, e.g. serialVersionUID, are
					// skipped.
					Method metd;
					try {
						metd = clazz.getMethod("get"+SqlUtil.change(f.getName()));
					} catch (NoSuchMethodException e) {
						continue;
					}
					// The check is on the type's text: "interface java.util.Set" and "class
					// java.util.HashMap" both end in a skipped suffix.
					String type = f.getType().toString();
					// collection-typed fields are not copied
					if(type.endsWith("Set") || type.endsWith("List") || type.endsWith("Map")){
						continue;
					}
					Object value = metd.invoke(newObj);
					if(value != null){
						Class oldClass = old.getClass();

						Method[] methods = oldClass.getMethods();
						// Each public method of the stored object's class is scanned, and any
						// method whose name equals the setter name is invoked with the value.
						for(Method method : methods){
							System.out.println(method.getName());
							String setterName = "set"+SqlUtil.change(f.getName());
							if(setterName.equals(method.getName())){
								method.invoke(old, value);
							}
						}
					}
				}
				// The returned value is the persistent instance from merge.
				merge = this.merge(old);
			}
			return merge;
		} catch (Exception re) {    
			// Checked reflection exceptions cannot pass out of this method, so all failures become
			// an unchecked RuntimeException with the failure as its cause.
			throw new RuntimeException(re);			
		}
	}
	
	@SuppressWarnings({ "unchecked", "serial" })
	public List<T> mergeAll(final List list){
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>(){
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					List objs = new ArrayList();
					for (Object object : list) {
						if(object!=null){
							// The instance returned by the session's merge is collected, not the
							// element passed in; null elements are skipped.
							T t = (T)session.merge(object);
							objs.add(t);
						}				
					}
					return objs;
				}	
			});
		} catch (RuntimeException re) {
			 throw re;
		}
    }

	/**
	 * Runs a count query and a page query with the same where clause and the same parameters, so
	 * the total and the page describe the same rows. Only the page query is ordered.
	 */
	public PageView<T> getScrollData(int page, int maxresult, String wheresql, Object[] queryParams,LinkedHashMap<String, String> orderby) {
		// The offset is read back from PageView.getFirstResult, so how page turns into an offset
		// is PageView's rule.
		PageView<T> pageView = new PageView<T>(maxresult, page);
		super.getHibernateTemplate().execute(new HibernateCallback<T>() {
			public T doInHibernate(Session session) throws HibernateException, SQLException {
				String countHql = new StringBuilder("select count(*) from ")
						.append(entityClassName).append(" o ")
						.append((wheresql == null || "".equals(wheresql.trim()))? "" : (" where " + wheresql))
						.toString();
				Query countQuery = session.createQuery(countHql);
				setQueryParams(countQuery, queryParams);
				// HQL count(*) yields a Long, which is narrowed to int for PageView.
				long num = (Long) countQuery.uniqueResult();
				pageView.setTotalRecord((int) num); //设置总记录
				
				String hql = new StringBuilder("from ").append(entityClassName).append(" o ")
								.append((wheresql == null || "".equals(wheresql.trim()))? "" : (" where " +wheresql))
								.append(buildOrderby(orderby)).toString();
				Query query = session.createQuery(hql);
				setQueryParams(query, queryParams);
				// A maxresult of -1, or a first result of -1 from PageView, skips both limits and
				// loads every matching row.
				if(pageView.getFirstResult() != -1 && maxresult != -1)
					query.setFirstResult(pageView.getFirstResult()).setMaxResults(maxresult);
				pageView.setRecords(query.list()); //设置每页显示记录
				// The callback's return value is unused; the results travel through the pageView
				// captured from the enclosing method.
				return null;
			}
		});
		return pageView;
	}

	public PageView<T> getScrollData(int page, int maxresult,String wheresql,Object[] queryParams) {
		return getScrollData(page, maxresult, wheresql, queryParams, null);
	}

	public PageView<T> getScrollData(int page, int maxresult, LinkedHashMap<String, String> orderby) {
		return getScrollData(page, maxresult, null, null, orderby);
	}

	public PageView<T>  getScrollData(int page, int maxresult){
    	return getScrollData(page, maxresult, null, null, null);
    }
	
	public PageView<T> getScrollData(){ 
		// Passes -1 for both page and maxresult, so the page query has no limits and the PageView
		// holds every row along with the total.
		return getScrollData(-1, -1, null, null, null);
	}

	@SuppressWarnings("rawtypes")
	public PageView getObjectByPageByHQL(int firstindex, int maxresult, String hql, Object[] queryParams) {
		PageView<T> pageView = new PageView<T>(maxresult, firstindex);
		super.getHibernateTemplate().execute(new HibernateCallback<T>() {
			public T doInHibernate(Session session) throws HibernateException, SQLException {
				// The total comes from running the full HQL and counting the returned list, so
				// every matching row is loaded once to count it and again for the page.
				Query countQuery = session.createQuery(hql);
				setQueryParams(countQuery, queryParams);
				int num =countQuery.list().size();
				pageView.setTotalRecord(num); //设置总记录
				Query query = session.createQuery(hql);
				
				setQueryParams(query, queryParams);
				if(pageView.getFirstResult() != -1 && maxresult != -1)
					query.setFirstResult(pageView.getFirstResult()).setMaxResults(maxresult);
				pageView.setRecords(query.list()); //设置每页显示记录
				return null;
			}
		});
		return pageView;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public PageView getObjectByPageBySQL(int firstindex, int maxresult, String sql, Object[] queryParams) {
		PageView<HashMap<String, Object>> pageView = new PageView<HashMap<String, Object>>(maxresult, firstindex);
		super.getHibernateTemplate().execute(new HibernateCallback<T>() {
			public T doInHibernate(Session session) throws HibernateException, SQLException {
				// The count query is everything from the first lowercase "from" onward, prefixed
				// with count(*). For example "select a.id from t a where a.x=?" becomes "select
				// count(*) from t a where a.x=?". The text must contain a lowercase "from", and
				// the first one must belong to the outer query, or substring throws or cuts in the
				// wrong place. The text from the last lowercase " order by " on is left out of the
				// count.
				String countSql = sql.substring(sql.indexOf("from"),sql.length());
				int orderbyIndex = countSql.lastIndexOf(" order by ");
				// The test is > 0 because countSql starts with "from", so index 0 can never be the
				// start of " order by ".
				if (orderbyIndex > 0)
					countSql = countSql.substring(0, orderbyIndex);
				countSql="select count(*) "+countSql;
				Query countQuery = session.createSQLQuery(countSql);
				setQueryParams(countQuery, queryParams);
				// The native count's type depends on the driver, so it is read as any Number.
				int   num =((Number)countQuery.uniqueResult()).intValue();
				pageView.setTotalRecord(num); //设置总记录
				
				// The page query runs the caller's sql unchanged, including any order by, and each
				// row becomes an alias-to-value map.
				Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				setQueryParams(query, queryParams);
				if(pageView.getFirstResult() != -1 && maxresult != -1)
					query.setFirstResult(pageView.getFirstResult()).setMaxResults(maxresult);
				List<HashMap<String, Object>> list = query.list();
				pageView.setRecords(list); //设置每页显示记录
				return null;
			}
		});
		return pageView;
	}

	protected static <E> String getEntityName(Class<E> clazz) {
		return clazz.getSimpleName();
	}
	
	/**
	 * Binds each value to the positional parameter with the same zero-based index; a null or empty
	 * array binds nothing.
	 */
	protected static void setQueryParams(Query query, Object[] queryParams) {
		if(queryParams != null && queryParams.length > 0)
			for(int i = 0; i < queryParams.length; i++)
				query.setParameter(i, queryParams[i]);
	}

	/**
	 * Joins each key and its direction in insertion order, then drops the trailing comma:
	 * {o.name=asc, o.id=desc} gives " order by o.name asc,o.id desc". Keys go in as written, so
	 * they must carry the o alias where the query uses one.
	 */
	protected static String buildOrderby(LinkedHashMap<String,String> orderby){
		StringBuffer orderbyql = new StringBuffer();
		if(orderby!=null && orderby.size()>0){
			orderbyql.append(" order by ");
			for(String key : orderby.keySet()){
				orderbyql.append(key).append(" ").append(orderby.get(key)).append(",");
			}
			orderbyql.deleteCharAt(orderbyql.length()-1);
		}
		return orderbyql.toString();
	}
	
	public List querySqlForObject(final String sql){
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				public List doInHibernate(Session session) throws HibernateException, SQLException {
					// With no transformer and no entity, each row is a single value for a
					// one-column select and an Object[] otherwise.
					Query query = session.createSQLQuery(sql);
					return  query.list();
				}
			});
		}catch(RuntimeException re) {
			throw re;
		}
	}
	
	/**
	 * Prints " order by 1 a1,2 a2" for the two entries, then calls findByProperty with an empty
	 * property and value on an instance made with new.
	 */
	public static void main(String[] args) {
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		map.put("1", "a1");
		map.put("2", "a2");
				
		String buildOrderby = buildOrderby(map);
		System.out.println(buildOrderby);
		
		BaseDaoSupport<Object> baseDao = new BaseDaoSupport<Object>();
		baseDao.findByProperty("", "", map);
	}
}
