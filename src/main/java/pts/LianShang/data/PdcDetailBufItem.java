package pts.LianShang.data;

import java.io.Serializable;

/** 商品包装详情的一项（PdcDetailBean.list_buffItems） */
public class PdcDetailBufItem implements Serializable {
}
