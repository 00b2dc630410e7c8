/*
 * Category node that can pass between Android components as a Parcelable. It holds four String
 * fields plus a list of child nodes of the same type, so a whole category tree is written and
 * rebuilt recursively.
 */
package pts.LianShang.data;

import java.util.ArrayList;

import android.os.Parcel;
import android.os.Parcelable;

/** 商品分类，list 为下级分类 */
public class PdcTypeItemBean implements Parcelable {

	private String id;
	private String name;
	private String num;
	private String img;
	private ArrayList<PdcTypeItemBean> list;

	public PdcTypeItemBean() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field in one method without the other corrupts every value read after it.
	 */
	private PdcTypeItemBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		num = in.readString();
		img = in.readString();
		list = in.createTypedArrayList(CREATOR);
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public ArrayList<PdcTypeItemBean> getList() {
		return list;
	}
	public void setList(ArrayList<PdcTypeItemBean> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled contents include no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(num);
		dest.writeString(img);
		dest.writeTypedList(list);
	}

	/**
	 * Android finds this field by the name CREATOR, so it must stay public, static and named
	 * exactly that.
	 */
	public static final Parcelable.Creator<PdcTypeItemBean> CREATOR = new Parcelable.Creator<PdcTypeItemBean>() {
		public PdcTypeItemBean createFromParcel(Parcel in) {
			return new PdcTypeItemBean(in);
		}

		public PdcTypeItemBean[] newArray(int size) {
			return new PdcTypeItemBean[size];
		}
	};
}
