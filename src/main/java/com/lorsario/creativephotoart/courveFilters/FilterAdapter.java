/*
 * Backs a list of curve filters: each row shows one shared small copy of the photo with the
 * filter's title under it. The row at selectFilter gets a highlighted title, and the caller moves
 * the highlight through setSelectFilter, which redraws the rows.
 */
package com.lorsario.creativephotoart.courveFilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsario.creativephotoart.R;

import java.util.List;

/**
 * The items of the curve filter list: a small copy of the photo with the filter's name under it.
 * The selected filter's name is highlighted.
 */
public class FilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<FilterEffect> filters;
    private Bitmap thumbnail;
    /**
     * -1 matches no position, so at first no row is highlighted.
     */
    private int selectFilter = -1;

    public FilterAdapter(Context context, List<FilterEffect> filters, Bitmap background) {
        this.mContext = context;
        this.filters = filters;
        // Scales once, for all rows, to 120 px wide and keeps the aspect ratio: a 4000 x 3000
        // photo gives 120 * 3000 / 4000 = 90 px high. Math.max keeps the height at least 1, since
        // a very wide photo would round it down to 0.
        int width = 120;
        this.thumbnail = Bitmap.createScaledBitmap(background, width, Math.max(1, width * background.getHeight() / background.getWidth()), true);
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        // Makes the list redraw its rows, so the highlight moves at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_item, parent, false);
        }
        ImageView imgFilterThumb = convertView.findViewById(R.id.imgFilterThumb);
        TextView txtFilterName = convertView.findViewById(R.id.txtFilterName);
        imgFilterThumb.setImageBitmap(thumbnail);
        txtFilterName.setText(filters.get(position).getTitle());
        if (position == selectFilter) {
            txtFilterName.setBackgroundColor(Color.parseColor("#FF9800"));
            txtFilterName.setTextColor(Color.BLACK);
        } else {
            txtFilterName.setBackgroundColor(Color.parseColor("#333333"));
            txtFilterName.setTextColor(Color.WHITE);
        }
        return convertView;
    }
}
