/*
 * Holds one page of a news list: returns, message, count and rows as Strings, plus a
 * NewsListItemBean list.
 */
package pts.LianShang.data;

import java.util.List;

public class NewsListBean {

	private String returns;
	private String message;
	private String count;
	private String rows;
	private List<NewsListItemBean> list;

	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	/**
	 * Returns the list passed to setList itself, not a copy; the result is null if it was never
	 * set.
	 */
	public List<NewsListItemBean> getList() {
		return list;
	}
	public void setList(List<NewsListItemBean> list) {
		this.list = list;
	}
}
