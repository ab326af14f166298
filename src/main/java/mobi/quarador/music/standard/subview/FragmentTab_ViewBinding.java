/*
 * Assigns FragmentTab's list and empty-state views from the inflated layout and clears them on
 * unbind; ButterKnife.bind in the fragment creates it.
 */
package mobi.quarador.music.standard.subview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

public class FragmentTab_ViewBinding implements Unbinder {
  private FragmentTab target;

  public FragmentTab_ViewBinding(FragmentTab target, View source) {
    this.target = target;

    // A required lookup: a missing id or wrong view type fails here instead of leaving the field
    // null.
    target.listView = Utils.findRequiredViewAsType(source, R.id.history_fragment_listview, "field 'listView'", ListView.class);
    target.noRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'noRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentTab target = this.target;
    // Clearing target first makes a second unbind do nothing.
    this.target = null;
    if (target != null) {
      target.listView = null;
      target.noRecord = null;
    }
  }
}
