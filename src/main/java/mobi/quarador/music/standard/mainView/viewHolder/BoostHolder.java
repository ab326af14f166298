/*
 * Binds one row of the boost list and opens the row's message through its deep link when tapped.
 * The constructor binds views through ButterKnife and builds a display configuration for the
 * thumbnail. onClick takes the message at the holder's adapter position from the adapter's shared
 * list, decides between the fan feed and the plain single page from its labels, and dispatches
 * with no extras.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.standard.mainView.adapter.BoostAdapter;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BoostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.item_row)
    LinearLayout itemRow;
    @BindView(R.id.ivThumbnail)
    public ImageView ivThumbnail;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Unlike the inbox thumbnail setup, this caches decoded images in memory only, clears the view
     * before each load so recycled rows do not flash an old image, and applies EXIF orientation.
     */
    public DisplayImageOptions options;
    private BoostAdapter adapter;
    private Context context;

    public BoostHolder(BoostAdapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.adapter = adapter;
        context = itemView.getContext();

        if (options == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(false);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            options = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
    }

    /**
     * The whole row is the only tap target; any click on it uses the same path.
     */
    @OnClick(R.id.item_row)
    @Override
    public void onClick(View view) {
        BoostAdapter adapter = this.adapter;
        int position = getAdapterPosition();
        // The position read here indexes the adapter's messages list directly, so the list must
        // match the rows currently displayed.
        InboxMessage message = adapter.messages.get(position);
        List<InboxMessage.LabelsEnum> labels = message.getLabels();
        DeepLinkBean deepLinkBean = DeepLinkDispatcher.parse(message.getDeeplink());
        // Example: labels containing FANFEED open FANFEED_SINGLE_PAGE; any other labels open
        // SINGLE_PAGE, replacing the page parsed from the link.
        deepLinkBean.page = labels.contains(InboxMessage.LabelsEnum.FANFEED)
                ? PageType.FANFEED_SINGLE_PAGE : PageType.SINGLE_PAGE;
        // An empty ExtraMap is passed, so unlike inbox rows no source or mention extras reach the
        // target page.
        DeepLinkDispatcher.dispatchWithExtras(context, deepLinkBean, new ExtraMap());
    }
}
