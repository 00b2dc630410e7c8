/*
 * Holds one address-list response: returns, count, rows and message as Strings, plus a list of
 * LogisticsAddressListItemBean; every field is null until its setter runs.
 */
package pts.LianShang.data;

import java.util.List;

public class LogisticsAddressBean {

	private String returns;
	private String count;
	private String rows;
	private List<LogisticsAddressListItemBean> list_itemBeans;
	private String message;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public void setList_itemBeans(List<LogisticsAddressListItemBean> list_itemBeans) {
		this.list_itemBeans = list_itemBeans;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReturns() {
		return returns;
	}
	public List<LogisticsAddressListItemBean> getList_itemBeans() {
		// Returns the stored list reference rather than a copy; the result is null until
		// setList_itemBeans runs.
		return list_itemBeans;
	}
	public String getMessage() {
		return message;
	}
}
