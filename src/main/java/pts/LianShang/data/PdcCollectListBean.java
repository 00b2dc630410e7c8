/*
 * Holds one page of collected items: returns, message, count and rows as Strings, plus a
 * PdcCollectListItemBean list, each null until set.
 */
package pts.LianShang.data;

import java.util.List;

public class PdcCollectListBean {

	private String returns;
	private String message;
	private String count;
	private String rows;
	private List<PdcCollectListItemBean> list_collectList;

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
	public void setRows(String rows) {
		this.rows = rows;
	}
	/**
	 * Returns the stored list itself; the result is null until setList_collectList runs.
	 */
	public List<PdcCollectListItemBean> getList_collectList() {
		return list_collectList;
	}
	public void setList_collectList(List<PdcCollectListItemBean> list_collectList) {
		this.list_collectList = list_collectList;
	}
}
