/*
 * Supplies purchase rows to a list view, inflating and sizing each new row once and reusing it
 * through a holder stored as the view's tag. Each row shows the product description and a button
 * whose text is either a purchasing label or a price built from the product's currency and local
 * price fields.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import mobi.quarador.music.standard.model.PurchaseBean;

final class PurchaseAdapter extends BaseAdapter {
    private Context context;
    private List<PurchaseBean> items;

    /**
     * Read for its screenHeight when new rows are sized.
     */
    final PurchaseFragment owner;

    PurchaseAdapter(PurchaseFragment owner, Context context, List<PurchaseBean> items) {
        this.owner = owner;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PurchaseBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchaseViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // cached in a holder; recycled rows take the holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.purchase_listview_row, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();

            holder = new PurchaseViewHolder(this);
            // Row height is 10.6% of the owner's screen height, truncated: 1920 gives 203.
            params.height = (int) (owner.screenHeight * 0.106);
            convertView.setLayoutParams(params);
            holder.title = (TextView) convertView.findViewById(R.id.purchase_text);
            holder.actionButton = (Button) convertView.findViewById(R.id.purchase_imagebtn);
            convertView.setTag(holder);

        } else {
            holder = (PurchaseViewHolder) convertView.getTag();
        }

        PurchaseBean product = getItemAt(position);

        holder.title.setText(product.description);
        // A product in the middle of a purchase shows the purchasing label instead of a price.
        if (product.purchasing) {
            holder.actionButton.setText(R.string.iap_purchasing);
        } else {
            String buttonText;
            if (!TextUtils.isEmpty(product.currency) && !TextUtils.isEmpty(product.localPrice)) {
                // Removes the first match of the currency from the local price so it appears once:
                // currency "EUR" and local price "EUR3.99" give "EUR 3.99". The currency is
                // matched as a regular expression.
                buttonText = product.currency + " " + product.localPrice.replaceFirst(product.currency, "");
            } else {
                buttonText = product.priceUSD;
            }
            holder.actionButton.setText(buttonText);
        }

        return convertView;
    }

}
