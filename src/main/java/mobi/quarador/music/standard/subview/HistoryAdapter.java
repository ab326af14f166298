/*
 * Adapts the fetched purchase records to list rows. Each row is inflated once, its child views are
 * kept in a ViewHolder stored as the view's tag, and recycled views reuse that holder. Each record
 * map must supply "wording", "heart" and "rowversion", and the time goes through
 * FragmentTab.convertToLocalTime.
 */
package mobi.quarador.music.standard.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.util.AppConfig;

final class HistoryAdapter extends BaseAdapter {
    final FragmentTab fragment;
    private Context context;
    /**
     * Holds the same list object that FragmentTab.records refers to.
     */
    private List<Map<String, Object>> items;

    HistoryAdapter(FragmentTab historytab, Context context1, List<Map<String, Object>> records) {
        super();
        fragment = historytab;
        context = context1;
        items = records;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        LayoutInflater layoutinflater;
        // Setup shared by every row happens only on inflation; the per-record values are set after
        // the branch, so recycled views are overwritten.
        if(view == null) {
            layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            view = layoutinflater.inflate(R.layout.redeem_listview_row, viewgroup, false);
            viewholder = new ViewHolder(this);
            viewholder.layout = (LinearLayout)view.findViewById(R.id.redeem_layout);
            viewholder.image = (ImageView)view.findViewById(R.id.redeem_image);
            viewholder.image.setBackgroundResource(R.drawable.hearts_icon);
            viewholder.progressBar = (ProgressBar)view.findViewById(R.id.redeem_progressBar1);
            viewholder.progressBar.setVisibility(View.GONE);
            viewholder.titleView = (TextView)view.findViewById(R.id.redeem_text_tile);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so a screen 1080 pixels wide gives 1080 / 25 =
            // 43 px text after integer division.
            viewholder.titleView.setTextSize(0, FragmentTab.screenWidth / 25);
            viewholder.timeView = (TextView)view.findViewById(R.id.redeem_text_time);
            viewholder.timeView.setTextSize(0, FragmentTab.screenWidth / 25);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder)view.getTag();
        }
        // Odd and even positions get different background colors.
        if(i % 2 == 1) {
            viewholder.layout.setBackgroundColor(Color.parseColor("#00ececec"));
        } else {
            viewholder.layout.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
        AppConfig config = fragment.config;
        // Square icon at a tenth of the screen width, for example 108 px on a screen 1080 pixels
        // wide.
        AppConfig.setViewSize(viewholder.image, (int)((double)FragmentTab.screenWidth * 0.10000000000000001D), (int)((double)FragmentTab.screenWidth * 0.10000000000000001D));
        // Title reads "wording : heart"; a record missing either key throws NullPointerException
        // on toString.
        viewholder.titleView.setText((new StringBuilder(String.valueOf(((Map)items.get(i)).get("wording").toString()))).append(" : ").append(((Map)items.get(i)).get("heart").toString()).toString());
        String s = FragmentTab.convertToLocalTime(items.get(i).get("rowversion").toString());
        viewholder.timeView.setText(s);
        return view;
    }
}
