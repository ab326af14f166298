/*
 * Turns a script's JSON reply into one executable action object. The constructor reads
 * retValue.action and, for HTTP replies, retValue.type and retValue.method. It then builds the
 * matching action from one ActionParams bundle, which carries the requester, callback, provider
 * id, store and the whole retValue. Any unrecognised combination, a null reply or an exception
 * while reading falls back to a NopAction, so processor is set whenever the constructor returns.
 */
package com.elderix.sdk.handler;

import com.elderix.sdk.action.ActionParams;
import com.elderix.sdk.action.BaseAction;
import com.elderix.sdk.action.GetAction;
import com.elderix.sdk.action.NopAction;
import com.elderix.sdk.action.PostAction;
import com.elderix.sdk.action.VastGetAction;
import com.elderix.sdk.action.VastPostAction;
import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config3.ProviderConfig;
import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

public final class ActionDispatcher {

	/**
	 * Read by AdNetworkProvider.invokeFunction after construction to run the chosen action.
	 */
	BaseAction processor = null;
	private ResultCallback callback = null;
	private JSONObject response = null;
	private HttpRequester context = null;
	private ProviderConfig provider = null;
	private PersistentStore reporter = null;

	ActionDispatcher(HttpRequester context, ProviderConfig provider, JSONObject response, ResultCallback callback, PersistentStore reporter) {
		this.context = context;
		this.response = response;
		this.callback = callback;
		this.provider = provider;
		this.reporter = reporter;

		ActionParams actionParams = new ActionParams();
		actionParams.httpApi = this.context;
		actionParams.listener = this.callback;
		// provider is dereferenced here, outside the try, so it must not be null.
		actionParams.providerId = this.provider.providerId;
		actionParams.reporter = this.reporter;

		try {
			if (this.response != null) {
				// getJSONObject and getString throw when a key is missing; that lands in the catch
				// below and yields a NopAction.
				JSONObject retValue = this.response.getJSONObject("retValue");

				String action = retValue.getString("action");
				actionParams.params = retValue;

				if (action.equals("NOP")) {
					this.processor = new NopAction(actionParams);
				} else if (action.equals("HTTP")) {
					String method = retValue.getString("method");
					String type = retValue.getString("type");

					// Example: action HTTP, type VAST, method POST selects VastPostAction, while
					// type JSON with method PUT selects nothing and reaches the NopAction fallback
					// below.
					if (type.equals("JSON")) {
						if (method.equals("GET")) {
							this.processor = new GetAction(actionParams);
						} else if (method.equals("POST")) {
							this.processor = new PostAction(actionParams);
						} else {
							if (ServerConfig.debugEnabled) {
								Logger2.log("Provider [%d] failed to handle callback: Unknown http method %s", this.provider.providerId, method);
							}
						}
					} else if (type.equals("VAST")) {
						if (method.equals("GET")) {
							this.processor = new VastGetAction(actionParams);
						} else if (method.equals("POST")) {
							this.processor = new VastPostAction(actionParams);
						} else {
							if (ServerConfig.debugEnabled) {
								Logger2.log("Provider [%d] failed to handle vast callback: Unknown http method %s", this.provider.providerId, method);
							}
						}
					} else {
						if (ServerConfig.debugEnabled) {
							Logger2.log("Provider [%d] failed to handle type: %s", this.provider.providerId, type);
						}
					}
				} else {
					if (ServerConfig.debugEnabled) {
						Logger2.log("Provider [%d] failed to handle action: %s", this.provider.providerId, action);
					}
				}
			} else {
				if (ServerConfig.debugEnabled) {
					Logger2.log("Init failed json data is null");
				}
			}

			if (this.processor == null) {
				this.processor = new NopAction(actionParams);
			}
		} catch (Throwable e) {
			this.processor = new NopAction(actionParams);
			ErrorReporter.report(this.reporter, e);
		}
	}
}
