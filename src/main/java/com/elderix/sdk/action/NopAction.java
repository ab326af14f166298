/*
 * Sends no request and only tells the listener it finished, passing null for both the callback
 * name and the response.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.Logger2;

public final class NopAction extends BaseAction {

  public NopAction (ActionParams params) {
    super(params);
  }

  @Override
  public final void execute () {

    /** Log action */
    if (ServerConfig.debugEnabled)
      Logger2.debug("Action NOP (Init: " + super.initialized + ")");


    /** Notify the listener */
    if (super.listener != null)
      super.listener.onResult(null, null);

  }

}
