/*
 * Posts the data object from the params JSON to the configured url and reports the JSON result
 * through the HTTP callback.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.Logger2;

import java.util.Locale;

public final class PostAction extends BaseAction {

  public PostAction (ActionParams params) {
    super(params);

    /** Create the http callback object */
    super.httpCallback = super.createHttpCallback();
  }

  /**
   * When data was absent, null is passed as the body; nothing is sent if initialization failed.
   */
  @Override
  public final void execute () {

    /** Log action */
    if (ServerConfig.debugEnabled)
      Logger2.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (POST) : %s ==> %s (Init: %s)", super.providerId, super.url, super.data != null ? super.data.toString() : "null", super.initialized));

    /** Execute the request */
    if (super.initialized)
      super.httpApi.postJson(super.url, super.data, super.httpCallback);

  }

}
