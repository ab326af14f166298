/*
 * Holds a purchase row's title and button views so a recycled row skips the lookups.
 */
package mobi.quarador.music.standard;

import android.widget.Button;
import android.widget.TextView;

final class PurchaseViewHolder {
    final PurchaseAdapter owner;

    PurchaseViewHolder(PurchaseAdapter owner) {
        this.owner = owner;
    }

    TextView title;
    Button actionButton;
}
