/*
 * Assigns StarBoardHolder's seven view fields from a row view by id, throwing if any is missing or
 * of the wrong class. Because no listeners are attached, unbind only clears the target and throws
 * when called a second time.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

public class StarBoardHolder_ViewBinding implements Unbinder {
    private StarBoardHolder target;

    public StarBoardHolder_ViewBinding(StarBoardHolder target, View source) {
        this.target = target;

        // vItem, vBoostOption and vSubBadge are untyped lookups, so any view class is accepted for
        // those ids.
        target.vItem = Utils.findRequiredView(source, R.id.item_layout, "field 'vItem'");

        target.vBoostOption = Utils.findRequiredView(source, R.id.vBoostOptionLayout, "field 'vBoostOption'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon_imageView, "field 'ivIcon'", ImageView.class);
        target.vSubBadge = Utils.findRequiredView(source, R.id.sub_icon, "field 'vSubBadge'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.score_textView, "field 'tvScore'", TextView.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.star_image_view, "field 'ivStar'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Only the target reference is cleared; the holder's view fields keep their values after
        // unbind.
        StarBoardHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
