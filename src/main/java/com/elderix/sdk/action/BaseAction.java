/*
 * Base for request actions. The constructor copies the shared collaborators from ActionParams and
 * reads url, callback, dataString, data, ext and inspector from the params JSON. It sets
 * initialized only when both the requester and the listener are present. Subclasses build one of
 * the two callback factories in their constructors, and the HTTP-based ones check initialized in
 * execute before starting a request. Every callback path builds a response JSONObject and hands it
 * to listener.onResult with the stored callback name. Exceptions raised while copying fields or
 * building responses go to ErrorReporter along with the shared store.
 */
package com.elderix.sdk.action;

import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.download2.JsonCallback;
import com.elderix.sdk.handler.ResultCallback;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.vast.VastCallback;

import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseAction {

  HttpRequester httpApi = null;

  ResultCallback listener = null;

  int providerId = 0;

  /**
   * Becomes true only as the last step of a constructor that did not return early or throw;
   * request-making subclasses skip their request while it is false.
   */
  boolean initialized = false;

  String url;
  String callback;
  String dataString;
  JSONObject data;
  JSONObject ext;
  JSONObject inspector;

  JsonCallback httpCallback = null;

  VastCallback vastCallback = null;

  PersistentStore reporter = null;

  /**
   * On null params nothing is copied, so every field keeps its default and initialized stays
   * false.
   */
  public BaseAction (ActionParams params) {
    if (params == null) {
      Logger2.error("[Error] Action params is null");
      return;
    }

    try {
      this.httpApi = params.httpApi;
      this.listener = params.listener;
      this.providerId = params.providerId;
      this.reporter = params.reporter;

      // Fields already copied stay set when this check fails, so a non-null listener can still be
      // notified by an action whose initialized flag is false.
      if (this.httpApi == null || this.listener == null) {
          Logger2.error("[Error] Action processor init error, httpAPI is null or listener is null");
          return;
      }

      if (params.params != null) {
        // optString without a fallback gives an empty string for a missing url. callback and
        // dataString fall back to null, so the null checks later can tell that they were absent.
        this.url = params.params.optString("url");
        this.callback = params.params.optString("callback", null);
        this.dataString = params.params.optString("dataString", null);
        this.data = params.params.optJSONObject("data");
        this.ext = params.params.optJSONObject("ext");
        this.inspector = params.params.optJSONObject("inspector");
      }

      this.initialized = true;
    } catch (Throwable e) {
      ErrorReporter.report(this.reporter, e);
    }
  }

  /**
   * Each success or failure ends in exactly one listener.onResult call carrying the stored
   * callback name.
   */
  final JsonCallback createHttpCallback () {

    return new JsonCallback() {

      @Override
      public final void onSuccess(JSONObject response) {

        if (ServerConfig.debugEnabled) {
          try {
            Logger2.debug(String.format(Locale.ENGLISH, "Provider [%d] end http (POST) : \n%s", BaseAction.this.providerId, response.toString()));
          } catch (Exception e) {
            Logger2.logException(e);
          }
        }

        JSONObject rsp = new JSONObject();

        // Example: with callback "cb" and ext {"k":1}, a success delivers
        // {"data":response,"result":{"value":"OK"},"ext":{"k":1}} under "cb". With a null callback
        // the listener gets an empty object.
        if (BaseAction.this.callback != null) {
          try {
            rsp.put("data", response);

            // The inner try keeps data in the response when adding result or ext fails.
            try {
              rsp.put("result", wrapValue("OK"));

              if (BaseAction.this.ext != null) {
                rsp.put("ext", BaseAction.this.ext);
              }
            } catch (Throwable e) {
              ErrorReporter.report(BaseAction.this.reporter, e);
            }
          } catch (Throwable e) {
            ErrorReporter.report(BaseAction.this.reporter, e);
          }
        }

        // This call sits outside the try blocks, so the listener is notified even when building
        // the response failed.
        BaseAction.this.listener.onResult(BaseAction.this.callback, rsp);
      }

      @Override
      public final void onFailure(int errorCode) {

        if (ServerConfig.debugEnabled)
          Logger2.error("Provider [%d] end getting ad list : Error(%d)", BaseAction.this.providerId, errorCode);

        JSONObject rsp = new JSONObject();

        if (BaseAction.this.callback != null) {
          try {
            // Example: errorCode 404 becomes {"result":{"value":"FAIL"},"error":{"value":"404"}},
            // with the code carried as a string.
            rsp.put("result", wrapValue("FAIL"));
            rsp.put("error", wrapValue(String.valueOf(errorCode)));

            if (BaseAction.this.ext != null) {
              rsp.put("ext", BaseAction.this.ext);
            }
          } catch (Throwable e) {
            ErrorReporter.report(BaseAction.this.reporter, e);
          }
        }
        BaseAction.this.listener.onResult(BaseAction.this.callback, rsp);
      }

    };

  }

  /**
   * Produces the same response shape as the HTTP callback, and on success also adds the raw VAST
   * text under rawVAST.
   */
  final VastCallback createVastCallback () {

    return new VastCallback() {

      @Override
      public final void onSuccess(JSONObject response, String vast) {

        if (ServerConfig.debugEnabled) {
          try {
            Logger2.debug(String.format(Locale.ENGLISH, "Provider [%d] end http (VAST) : \n%s", BaseAction.this.providerId, response.toString()));
          } catch (Exception e) {
            Logger2.logException(e);
          }
        }

        JSONObject rsp = new JSONObject();

        if (BaseAction.this.callback != null) {
          try {
            rsp.put("data", response);
            rsp.put("rawVAST", vast);

            try {
              rsp.put("result", wrapValue("OK"));

              if (BaseAction.this.ext != null) {
                rsp.put("ext", BaseAction.this.ext);
              }
            } catch (Throwable e) {
              ErrorReporter.report(BaseAction.this.reporter, e);
            }
          } catch (Throwable e) {
            ErrorReporter.report(BaseAction.this.reporter, e);
          }
        }

        BaseAction.this.listener.onResult(BaseAction.this.callback, rsp);
      }

      @Override
      public final void onError(int errorCode) {

        if (ServerConfig.debugEnabled)
          Logger2.error("Provider [%d] end http (VAST) : Error (%d)\n", BaseAction.this.providerId, errorCode);

        JSONObject rsp = new JSONObject();

        if (BaseAction.this.callback != null) {
          try {
            rsp.put("result", wrapValue("FAIL"));
            rsp.put("error", wrapValue(String.valueOf(errorCode)));

            if (BaseAction.this.ext != null) {
              rsp.put("ext", BaseAction.this.ext);
            }
          } catch (Throwable e) {
            ErrorReporter.report(BaseAction.this.reporter, e);
          }
        }

        BaseAction.this.listener.onResult(BaseAction.this.callback, rsp);
      }

    };

  }

  /**
   * Wraps a string as {"value": v}. If put throws, the error is reported and the still-empty
   * object is returned.
   */
  final JSONObject wrapValue (String v) {
    JSONObject w = new JSONObject();

    try {
      w.put("value", v);
    } catch (Throwable e) {
      ErrorReporter.report(this.reporter, e);
    }

    return w;
  }

  /**
   * Runs after construction. GetAction, PostAction and both VAST actions send nothing unless
   * initialized is true.
   */
  public abstract void execute ();

}
