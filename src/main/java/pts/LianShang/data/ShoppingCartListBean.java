/*
 * Holds returns, message and a ShoppingCartListItemBean list; getList returns the list passed to
 * setList, or null if it was never set.
 */
package pts.LianShang.data;

import java.util.List;

public class ShoppingCartListBean {

	private String returns;
	private List<ShoppingCartListItemBean> list;
	private String message;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setList(List<ShoppingCartListItemBean> list) {
		this.list = list;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<ShoppingCartListItemBean> getList() {
		return list;
	}
}
