/*
 * Performs the same VAST fetch as VastGetAction, except that the dataString read from the params
 * JSON is passed as the last argument to VastParser.fetchVast; a missing dataString arrives as
 * null.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.vast.VastAd;
import com.elderix.sdk.vast.VastParser;

import java.util.Locale;

public final class VastPostAction extends BaseAction {

  public VastPostAction (ActionParams params) {
    super(params);

    /** Create the vast callback object */
    super.vastCallback = super.createVastCallback();
  }

  /**
   * A new VastAd is created on each call, and no request is made when initialization failed.
   */
  @Override
  public final void execute () {

    /** Log action */
    if (ServerConfig.debugEnabled)
      Logger2.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (VAST-POST) : %s ==> %s (Init: %s)", super.providerId, super.url, super.dataString, super.initialized));

    /** Execute the request */
    if (super.initialized)
      VastParser.fetchVast(new VastAd(), super.httpApi, super.url, super.inspector, super.vastCallback, super.dataString);

  }

}
