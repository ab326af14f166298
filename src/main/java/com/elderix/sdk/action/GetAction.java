/*
 * Sends a GET to the configured url and reports the JSON result through the HTTP callback built in
 * the constructor.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.Logger2;

import java.util.Locale;

public final class GetAction extends BaseAction {

  public GetAction (ActionParams params) {
    super(params);

    /** Create the http callback object */
    super.httpCallback = super.createHttpCallback();
  }

  /**
   * Only logs when initialization failed, so in that case the listener is never called.
   */
  @Override
  public final void execute () {

    /** Log action */
    if (ServerConfig.debugEnabled)
      Logger2.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (GET) : %s (Init: %s)", super.providerId, super.url, super.initialized));

    /** Execute the request */
    if (super.initialized)
      super.httpApi.getJson(super.url, "", super.httpCallback);

  }

}
