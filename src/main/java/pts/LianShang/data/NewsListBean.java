package pts.LianShang.data;

import java.util.List;

public class NewsListBean {

	private String returns;
	private String message;
	private String count;
	private String rows;
	private List<NewsListItemBean> list;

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
	public void setList(List<NewsListItemBean> list) {
		this.list = list;
	}
}
