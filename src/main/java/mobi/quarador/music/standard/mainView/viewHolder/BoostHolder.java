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

import com.a.a.b.e_2;
import com.a.a.b.f_2;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.standard.mainView.adapter.BoostAdapter;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

/**
 * Row holder for boost inbox messages. A tap anywhere on the row opens the message's deeplink.
 */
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
    public f_2 imageLoader = f_2.a();
    public com.a.a.b.d_2 options;
    private BoostAdapter adapter;
    private Context context;

    public BoostHolder(BoostAdapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.adapter = adapter;
        context = itemView.getContext();

        // Built per holder, since the field starts null on each new instance.
        if (options == null) {
            e_2 builder = new e_2();
            builder.h = true;
            builder.i = false;
            builder.g = true;
            builder.j = com.a.a.b.a.e.IN_SAMPLE_INT;
            builder.m = true;
            options = builder.a(Bitmap.Config.RGB_565).a();
        }
    }

    @OnClick(R.id.item_row)
    @Override
    public void onClick(View view) {
        BoostAdapter adapter = this.adapter;
        int position = getAdapterPosition();
        InboxMessage message = adapter.messages.get(position);
        List<InboxMessage.LabelsEnum> labels = message.getLabels();
        DeepLinkBean deepLinkBean = DeepLinkDispatcher.parse(message.getDeeplink());
        // The FANFEED label overrides the page parsed from the deeplink. No extras are sent, and
        // the message is not marked read here.
        deepLinkBean.page = labels.contains(InboxMessage.LabelsEnum.FANFEED)
                ? PageType.FANFEED_SINGLE_PAGE : PageType.SINGLE_PAGE;
        DeepLinkDispatcher.dispatchWithExtras(context, deepLinkBean, new ExtraMap());
    }
}
