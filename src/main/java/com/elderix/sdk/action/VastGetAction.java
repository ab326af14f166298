/*
 * Fetches a VAST document from the url through VastParser, starting from a fresh VastAd, and
 * reports the parsed data and raw text through the VAST callback.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.vast.VastAd;
import com.elderix.sdk.vast.VastParser;

import java.util.Locale;

public final class VastGetAction extends BaseAction {

  public VastGetAction (ActionParams params) {
    super(params);

    /** Create the vast callback object */
    super.vastCallback = super.createVastCallback();
  }

  /**
   * The last argument is null here, while VastPostAction passes its dataString there; nothing runs
   * if initialization failed.
   */
  @Override
  public final void execute () {

    /** Log action */
    if (ServerConfig.debugEnabled)
      Logger2.debug(String.format(Locale.ENGLISH, "Provider [%d] start http (VAST-GET) : %s (Init: %s)", super.providerId, super.url, super.initialized));

    /** Execute the request */
    if (super.initialized)
      VastParser.fetchVast(new VastAd(), super.httpApi, super.url, super.inspector, super.vastCallback, null);

  }

}
