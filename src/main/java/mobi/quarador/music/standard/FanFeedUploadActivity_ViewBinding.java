/*
 * Binds FanFeedUploadActivity's inHeader and backpress_pagename from a source view, failing if
 * either view is missing, and clears both on unbind.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a044laoriginalbandaellimon.R;

public class FanFeedUploadActivity_ViewBinding implements Unbinder {
  private FanFeedUploadActivity target;

  public FanFeedUploadActivity_ViewBinding(FanFeedUploadActivity target, View source) {
    this.target = target;

    target.inHeader = butterknife.internal.Utils.findRequiredView(source, R.id.inHeader, "field 'inHeader'");
    target.backpress_pagename = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.backpress_pagename, "field 'backpress_pagename'", TextView.class);
  }

  @Override
  public void unbind() {
    FanFeedUploadActivity target = this.target;
    // The target is cleared after the first call, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inHeader = null;
    target.backpress_pagename = null;
  }
}
