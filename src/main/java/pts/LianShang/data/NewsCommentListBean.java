/*
 * A news comment list reply. count and rows are kept as the strings received, and list holds
 * NewsCommentListItemBean entries; list stays null until setList is called.
 */
package pts.LianShang.data;

import java.util.List;

public class NewsCommentListBean {

	private String count;
	private String rows;
	private List<NewsCommentListItemBean> list;

	public String getCount() {
		return count;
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
	public List<NewsCommentListItemBean> getList() {
		return list;
	}
	public void setList(List<NewsCommentListItemBean> list) {
		this.list = list;
	}
}
