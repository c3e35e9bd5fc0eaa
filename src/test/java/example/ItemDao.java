/*
 * Binds BaseDaoSupport to Item through its type argument and adds nothing else.
 */
package example;

import com.dao.base.BaseDaoSupport;

public class ItemDao extends BaseDaoSupport<Item> {
}
