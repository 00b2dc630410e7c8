/*
 * Holds one page of an order-list response: returns, message, count and rows as Strings, plus the
 * MyOrderListItemBean list.
 */
package pts.LianShang.data;

import java.util.List;

public class MyOrderBean {

	private String returns;
	private String message;
	private String count;
	private String rows;
	private List<MyOrderListItemBean> list;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public void setList(List<MyOrderListItemBean> list) {
		this.list = list;
	}
	public String getReturns() {
		return returns;
	}
	public String getMessage() {
		return message;
	}
	public String getRows() {
		return rows;
	}
	/**
	 * Returns the list stored by setList itself, or null if it was never set.
	 */
	public List<MyOrderListItemBean> getList() {
		return list;
	}
}
