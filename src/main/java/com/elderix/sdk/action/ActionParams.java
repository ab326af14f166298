/*
 * Plain mutable holder carrying the requester, result listener, request JSON, provider number and
 * store into an action's constructor.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.handler.ResultCallback;

import org.json.JSONObject;

public final class ActionParams {

  public HttpRequester httpApi = null;

  public ResultCallback listener = null;

  public JSONObject params = null;

  public int providerId = 0;

  public PersistentStore reporter = null;
  
}
