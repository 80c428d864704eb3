/*
 * Shows a white popup holding a ListView whose rows come from itemList through the anonymous
 * adapter below. addItem appends and notifies the adapter, so rows appear in the order they were
 * added, and the position given to the click listener indexes itemList directly. The window is
 * focusable and can be dismissed by touching outside it. Its width is fixed at 130 dp and its
 * height is read from a dimension resource.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of text rows, each with an optional left icon. The height comes from the given
 * dimension and the list is built in code. Click positions follow the order of addItem.
 */
public class PopMenu extends PopupWindow {

    private final Context context;
    private final ListView listView;
    private final List<Item> itemList = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Item getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row can be cast to TextView because this adapter only ever creates
            // TextViews. Every attribute is set again below, so a reused row carries nothing over
            // from the row it showed before.
            TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
            // 12 dp in pixels. On a density of 2.0 this is 24 px, and the icon gap below is half
            // of it, 12 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(context.getResources().getColor(R.color.black_44));
            tv.setCompoundDrawablePadding(pad / 2);
            Item item = itemList.get(position);
            tv.setText(item.text);
            // -1 becomes 0, which clears the left drawable, so a recycled row never keeps the
            // previous row's icon.
            tv.setCompoundDrawablesWithIntrinsicBounds(item.icon == -1 ? 0 : item.icon, 0, 0, 0);
            return tv;
        }
    };

    public PopMenu(Context context, @DimenRes int height) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth((int) (130 * context.getResources().getDisplayMetrics().density));
        setHeight(context.getResources().getDimensionPixelSize(height));
        // A background together with outside-touchable lets a touch outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void addItem(Item item) {
        itemList.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Rows change only when the adapter is notified, and in
     * this class only addItem does that.
     */
    public List<Item> getItemList() {
        return itemList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public static class Item {
        public String text;
        /** A drawable id, or -1 for none. */
        public int icon;

        public Item(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }
}
