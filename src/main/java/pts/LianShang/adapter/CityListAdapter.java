/*
 * Backs a city list view whose rows come from a list of CityItemBeans; a row shows its parent-city
 * heading only when it starts a new parent-city group. The one-argument constructor instead builds
 * a spell-sorted list from the citylist string array. getCount, getItem and getView read only the
 * bean list given to the two-argument constructor, so without it the count is zero.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pts.LianShang.control.GetFirstSpell;
import pts.LianShang.data.CityItemBean;
import pts.LianShang.qsyyw3322.R;

public class CityListAdapter extends BaseAdapter {
    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private List<CityItemValue> list_city;
    private String[] array;
    private List<CityItemBean> list_cityBeans;

    /**
     * Pairs a city name with the string GetFirstSpell.getSpells returns for it; both fields start
     * empty.
     */
    public class CityItemValue {
        public String spell = "";
        public String city = "";
    }

    public CityListAdapter(Context context) {
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        array = wr.get().getResources().getStringArray(R.array.citylist);
        initValue();
    }

    public CityListAdapter(Context context, List<CityItemBean> list) {
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        list_cityBeans = list;
    }

    /**
     * 将城市名转为拼音首字母，并按首字母排序
     */
    private void initValue() {
        list_city = new ArrayList<CityItemValue>();
        for (int i = 0; i < array.length; i++) {
            String strDec = GetFirstSpell.getSpells(array[i]);
            CityItemValue v = new CityItemValue();
            v.city = array[i];
            v.spell = strDec;
            list_city.add(v);
        }
        // Orders by spell with String.compareTo, which compares character by character;
        // Collections.sort is stable, so cities with equal spells keep their array order.
        Comparator<CityItemValue> cpt = new Comparator<CityItemValue>() {
            @Override
            public int compare(CityItemValue val1, CityItemValue val2) {
                return val1.spell.compareTo(val2.spell);
            }
        };
        Collections.sort(list_city, cpt);
    }

    @Override
    public int getCount() {
        // A null bean list gives an empty view instead of a NullPointerException.
        return list_cityBeans != null ? list_cityBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list_cityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_citylist,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_city = (TextView) convertView
                    .findViewById(R.id.tv_item_citylist_city);
            viewHolder.tv_spell = (TextView) convertView
                    .findViewById(R.id.tv_item_citylist_spell);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityItemBean item = list_cityBeans.get(position);
        viewHolder.tv_spell.setText(item.getParentCity());
        viewHolder.tv_city.setText(item.getCity());

        // The heading shows only on the first row and where parentCity differs from the previous
        // row's, so the rows of one group must be adjacent. For example, parents A, A, B show the
        // heading at rows 0 and 2 and hide it at row 1. Visibility is set in every branch because
        // a recycled view keeps its last state.
        if (position > 0) {
            CityItemBean itemPre = list_cityBeans.get(position - 1);
            if (itemPre.getParentCity().contentEquals(item.getParentCity())) {
                viewHolder.tv_spell.setVisibility(View.GONE);
            } else {
                viewHolder.tv_spell.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tv_spell.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_spell, tv_city;
    }

}
