package pts.LianShang.data;

/** 商品包装详情的一项（PdcDetailBean.list_buffItems） */
public class PdcDetailBufItem {
}
