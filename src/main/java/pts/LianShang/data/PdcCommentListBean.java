/*
 * A Pdc comment list reply: count and rows as strings, plus PdcCommentListItemBean entries in
 * list, which stays null until setList runs.
 */
package pts.LianShang.data;

import java.util.List;

public class PdcCommentListBean {

	private String count;
	private String rows;
	private List<PdcCommentListItemBean> list;

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public List<PdcCommentListItemBean> getList() {
		return list;
	}
	public void setList(List<PdcCommentListItemBean> list) {
		this.list = list;
	}
}
