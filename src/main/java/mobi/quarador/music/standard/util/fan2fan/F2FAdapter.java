/*
 * Binds a list of F2FBean users to list rows, each showing a circular avatar and a nickname. Rows
 * are inflated from f2f_list_item once and then reused, with a ViewHolder kept in the view tag so
 * the child lookups are not repeated. An icon URL starting with "http" is resolved through
 * FeedUtils.getAvatarUrl, and anything else gets a drawable placeholder chosen by user id.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import mobi.quarador.music.standard.util.FeedUtils;

public final class F2FAdapter extends BaseAdapter {

    private DisplayImageOptions displayOptions;
    private DisplayImageOptions roundedOptions;
    /**
     * The check is a plain prefix test, so both http and https URLs match.
     */
    private String urlPrefix = "http";
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    private List<F2FBean> beans;

    public F2FAdapter(final Context context, final List<F2FBean> beans) {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.beans = beans;

        // Both option sets skip the memory cache and keep the disk cache, clear the view before
        // loading, subsample by an integer factor, apply EXIF orientation and decode as RGB_565 at
        // 2 bytes per pixel.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(false);
        b.cacheOnDisk(true);
        b.resetViewBeforeLoading(true);
        b.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        b.considerExifParams(true);
        displayOptions = b.bitmapConfig(Bitmap.Config.RGB_565).build();

        b = new DisplayImageOptions.Builder();
        // This second set is identical except that it draws the bitmap cropped to a circle.
        b.displayer(new CircleBitmapDisplayer());
        b.cacheInMemory(false);
        b.cacheOnDisk(true);
        b.resetViewBeforeLoading(true);
        b.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        b.considerExifParams(true);
        roundedOptions = b.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public List<F2FBean> getBeans() {
        return beans;
    }

    /**
     * The list is swapped without a call to notifyDataSetChanged, so the rows refresh only when
     * the caller triggers it.
     */
    public void setBeans(List<F2FBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        // The item returned is the boxed position, not the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the user's id, or 0 when there is no list.
        return beans == null ? 0 : beans.get(i).getUser_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View v;
        // A null convertView means a new row must be inflated; otherwise the recycled row's holder
        // is reused.
        if (convertView == null) {
            holder = new ViewHolder(this);
            v = inflater.inflate(R.layout.f2f_list_item, parent, false);
            holder.fanImage = (ImageView) v.findViewById(R.id.fan_image);
            holder.fanName = (TextView) v.findViewById(R.id.fan_name);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        F2FBean bean = beans.get(position);

        String url = bean.getUser_icon();
        // A null icon or one not starting with "http" falls to the placeholder branch.
        if (url != null && url.startsWith(urlPrefix)) {
            url = FeedUtils.getAvatarUrl(false, bean.getUser_id(), url);
        } else {
            // guest users (id -1) get a different placeholder image
            url = bean.getUser_id() == -1 ? "drawable://2131230911" : "drawable://2131230922";
        }

        // Avatars always use the circular options set.
        imageLoader.displayImage(url, holder.fanImage, roundedOptions);
        holder.fanName.setText(bean.getNick_name());
        return v;
    }

}
