/*
 * Sample action that saves an item built from request parameters and lists one page of items
 * through a setter-injected service.
 */
package example;

import com.action.base.BaseAction;
import com.service.base.IBaseServiceNew;

public class ItemAction extends BaseAction {
	private IBaseServiceNew<Item> itemService;

	public void setItemService(IBaseServiceNew<Item> itemService) {
		this.itemService = itemService;
	}

	public String save() {
		Item item = new Item(getStringParameter("name"), getIntegerParameter("qty"),
				getDateParameter(getStringParameter("created")));
		itemService.save(item);
		retrunMessage("Saved " + item.getName());
		return redirectAction("list");
	}

	public String list() {
		// page and rows come from the request parameters.
		getRequestMap().put("pageView", itemService.findByPage(page, rows));
		setBasePath();
		return dispatcher("/views/item.jsp");
	}
}
