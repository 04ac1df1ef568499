/*
 * Popup window that lists items of any type in a ListView, one text row per item using toString(),
 * and forwards row taps to the listener the caller supplies. The adapter reads the given list on
 * demand, so positions passed to the listener are indices into that list.
 */
package com.galravio.module_base.view.MyWidgetView.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravio.module_base.R;

import java.util.List;

public class SpinnerPopWindow<T> extends PopupWindow {

    private PopUpAdapter popAdapter;
    private LayoutInflater inflater;
    private ListView mListView;
    private List<T> list;

    public SpinnerPopWindow(Context context, List<T> list,AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        init(itemClickListener);
    }

    private void init(AdapterView.OnItemClickListener itemClickListener) {
        // Inflating with a null root drops the layout params of the layout's root view; sizing
        // comes from the WRAP_CONTENT calls below and any later setWidth by the caller.
        View view = inflater.inflate(R.layout.spinner_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null, fully transparent background lets the popup take key
        // input and react to touches outside it.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mListView = view.findViewById(R.id.popup_listview);
        popAdapter = new PopUpAdapter();
        mListView.setAdapter(popAdapter);
        mListView.setOnItemClickListener(itemClickListener);
    }

    private class PopUpAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields an empty popup instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a new view gets its TextView cached in a ViewHolder stored as the
            // tag, and a reused view reads it back from the tag, avoiding findViewById on each
            // bind. A null item would throw at toString.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.spinner_pop_item_layout, null);
                holder.textTv = view.findViewById(R.id.spinner_pop_item_txt);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textTv.setText(getItem(position).toString());
            return view;
        }
    }

    private class ViewHolder {
        private TextView textTv;
    }
}
