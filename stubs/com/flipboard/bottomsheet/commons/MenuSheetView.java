// Stand-in for Flipboard's MenuSheetView (not served): a titled sheet that shows a menu's visible items as a
// list or a grid of icon and label, and reports the item tapped.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MenuSheetView extends LinearLayout {
    public enum MenuType { LIST, GRID }

    private final Menu menu;
    private final List<MenuItem> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();

    public MenuSheetView(Context context, MenuType type, CharSequence title,
            final MenuItem.OnMenuItemClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        menu = new MenuBuilder(context);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setPadding(pad, pad, pad, pad);
            addView(titleView);
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(type == MenuType.GRID ? 3 : 1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onMenuItemClick(items.get(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Menu getMenu() {
        return menu;
    }

    /** Shows the menu's current visible items. */
    public void updateMenu() {
        // Only top-level visible items are shown, with no submenu entries or group separators.
        // Flipboard's MenuSheetView instead flattens submenus and separates groups in list mode.
        items.clear();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            MenuItem item = items.get(position);
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            return view;
        }
    }
}
