/*
 * Holds one row of a star board list. The constructor binds the annotated views and builds image
 * display options that show a default avatar on empty URIs, while loading and on failure, and that
 * draw avatars as circles. It then attaches a StarBoardClickListener to the item view and fills
 * the boost option message from string resources. The adapter passed in is stored as callback next
 * to the row's context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;


import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.mainView.adapter.StarUserAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class StarBoardHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_layout)
    public View vItem;
    @BindView(R.id.vBoostOptionLayout)
    public View vBoostOption;
    @BindView(R.id.icon_imageView)
    public ImageView ivIcon;
    @BindView(R.id.star_image_view)
    public ImageView ivStar;
    @BindView(R.id.sub_icon)
    public View vSubBadge;
    @BindView(R.id.nickname_textView)
    public TextView tvName;
    @BindView(R.id.score_textView)
    public TextView tvScore;

    /**
     * Shared ImageLoader singleton; rows that use displayOptions load avatars through it.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;
    public StarUserAdapter callback;
    public Context context;

    public StarBoardHolder(StarUserAdapter callback, View view) {
        super(view);
        // Fills every @BindView field, and throws if the layout lacks one of those ids, so this
        // must run before any field is used.
        ButterKnife.bind(this, view);
        if (displayOptions == null) {
            DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
            displayBuilder.showImageForEmptyUri(R.drawable.default_avatar);
            displayBuilder.showImageOnLoading(R.drawable.default_avatar);
            displayBuilder.showImageOnFail(R.drawable.default_avatar);
            // Avatars are not kept in memory but are cached on disk, so reused rows reload from
            // local files. Combined with RGB_565, which uses 2 bytes per pixel instead of 4, and
            // in-sample decoding, this keeps the memory per avatar low.
            displayBuilder.cacheInMemory(false);
            displayBuilder.cacheOnDisk(true);
            displayBuilder.displayer(new CircleBitmapDisplayer());
            displayBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            displayOptions = displayBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        this.callback = callback;
        context = view.getContext();
        vItem = view.findViewById(R.id.item_layout);
        // The listener receives the whole holder rather than just the view.
        vItem.setOnClickListener(new StarBoardClickListener(this));
        TextView tvBoostMessage = (TextView) view.findViewById(R.id.tvBoostOptionMessage);
        String artistName = context.getResources().getString(R.string.artistName);
        // When the artistName resource is exactly the literal "Sample Artist", the generic
        // everyone message is shown. Otherwise the name is passed as the format argument of
        // boost_message.
        if ("Sample Artist".equals(artistName)) {
            tvBoostMessage.setText(context.getResources().getString(R.string.boost_message_everyone));
        } else {
            tvBoostMessage.setText(String.format(context.getResources().getString(R.string.boost_message), artistName));
        }
    }
}
