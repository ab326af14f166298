/*
 * Runs one ad network's downloaded script and connects it to the campaign repository. start
 * compares the stored update time with the provider config and downloads a fresh script, with
 * delayed retries, when the stored copy is stale. loadScript then builds a ScriptContext that
 * calls back into lookup, and requests ad data. requestAdData and resolveUnit call script
 * functions through invokeFunction, which turns each reply into an ActionDispatcher action whose
 * result can chain into another script function. pendingCalls counts these in-flight calls, so
 * stop clears the manager and engine only once none remain.
 */
package com.elderix.sdk.handler;

import com.elderix.script.ObjectLookup;
import com.elderix.script.ScriptContext;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.config3.ProviderConfig;
import com.elderix.sdk.config3.UnitConfig;
import com.elderix.sdk.download2.JsonCallback;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.PlacementGroups;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.FileHelper;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdNetworkProvider implements ObjectLookup {

	public List<UnitConfig> units;
	public CampaignRepository manager;
	public ProviderConfig adNetworkInfo;
	public ScriptContext scriptEngine;
	public String scriptPath;
	public JSONObject config;
	public JSONArray segments;
	/**
	 * Persisted per provider under the "script_map" preference and handed to ScriptContext; an
	 * upgrade resets it to an empty object.
	 */
	JSONObject scriptMap;

	/**
	 * ADTAG providers send getAdUnits only once per instance.
	 */
	public boolean adTagSent;
	public boolean started;
	public boolean stopped;
	/**
	 * Cleared at each requestAdData; whichever first finds it false, the script's READY emit or
	 * the 20 s fallback, forwards the READY event.
	 */
	public boolean ready;

	/**
	 * Invocations posted but not yet finished; raised in invokeFunction and lowered when the
	 * script call fails or the action's callback runs.
	 */
	int pendingCalls = 0;

	/**
	 * Fallback posted with a 20000 ms delay by requestAdData and cancelled when the script emits
	 * READY, so a silent script still reports READY to the repository.
	 */
	private Runnable readyRunnable = new Runnable() {
		@Override
		public void run() {
			JSONObject data = new JSONObject();
			try {
				data.put("type", "READY");
			} catch (JSONException e) {
				Logger2.logError(e);
			}

			if (!ready) {
				ready = true;
				AdNetworkProvider.this.manager.handleServerEvent(adNetworkInfo.providerId, data);
			}
		}
	};

	public AdNetworkProvider(CampaignRepository manager, JSONObject config, JSONArray segments, ProviderConfig adNetworkInfo, List<UnitConfig> units) {
		this.manager = manager;
		this.config = config;
		this.segments = segments;
		this.adNetworkInfo = adNetworkInfo;
		this.units = units;

		this.scriptPath = this.manager.keyValueStore.networkPath(this.adNetworkInfo.providerId, ".script");
		this.scriptEngine = null;

		File cacheDir = new File(this.manager.keyValueStore.networkPath(this.adNetworkInfo.providerId, ""));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		started = false;
		stopped = false;
		ready = false;

		// Names the script may call through lookup, mapped to the switch cases there; a new
		// function needs both an entry here and a case in lookup.
		functionIds = new HashMap<>();
		functionIds.put("emit", 0);
		functionIds.put("getAppProperty", 1);
		functionIds.put("getSDKProperty", 2);
		functionIds.put("getProviderProperty", 3);
		functionIds.put("getValue", 4);
		functionIds.put("setValue", 5);
		functionIds.put("md5", 6);
		functionIds.put("getCampaignStatus", 7);
		functionIds.put("random", 8);
		functionIds.put("getSDKConfig", 9);
		functionIds.put("isAdBlocked", 10);
		functionIds.put("log", 11);
		functionIds.put("invoke", 12);
	}

	/**
	 * Runs at most once and not after stopped is set; the stop check is repeated on the repository
	 * thread because stop may be requested before the posted task runs.
	 */
	public final synchronized void start() {
		if (started || stopped) {
			return;
		}

		started = true;
		this.manager.runOnRepositoryThread(new Runnable() {
			@Override
			public void run() {
				if (stopped) {
					return;
				}

				// Example: a stored updated_time of 100 and a config updatedTime of 120 start an
				// upgrade at attempt 0, while equal values load the cached script.
				if (!isUpdateNeeded()) {
					loadScript();
				} else {
					upgrade(0);
				}
			}
		});
	}

	/**
	 * stopped is set inside the posted task, not here, so calls made before that task runs still
	 * go ahead; if invocations are pending, the last one to finish calls destroy.
	 */
	public final synchronized void stop() {
		if (stopped) {
			return;
		}
		this.manager.runOnRepositoryThread(new Runnable() {
			@Override
			public void run() {
				if (stopped) {
					return;
				}

				stopped = true;

				if (pendingCalls <= 0) {
					destroy();
				}
			}
		});
	}

	/**
	 * When the script file is missing, scriptEngine stays null and requestAdData returns without
	 * calling the script; an unreadable stored map becomes an empty object.
	 */
	final void loadScript() {
		if (stopped) {
			return;
		}

		try {
			if (FileHelper.exists2(this.scriptPath)) {
				try {
					this.scriptMap = new JSONObject(getStoredValue("script_map", "{}"));
				} catch (Throwable e) {
					this.scriptMap = new JSONObject();
				}

				try {
					this.scriptEngine = new ScriptContext(this.scriptPath, this.scriptMap);
					this.scriptEngine.lookup = this;
				} catch (Throwable e) {
					reportError(manager, e);
				}
			}

			requestAdData();

			this.manager.runOnRepositoryThread(new Runnable() {
				@Override
				public void run() {
					setStoredValue("script_map", scriptMap.toString());
				}
			});
		} catch (Throwable e) {
			reportError(manager, e);
		}
	}

	/**
	 * Drops the error when the manager or its listener is null, as after destroy.
	 */
	static void reportError(CampaignRepository manager, Throwable e) {
		if (manager != null && manager.eventListener != null) {
			ErrorReporter.report(manager.eventListener, e);
		}
	}

	/**
	 * The counter is raised before posting, so a stop in between still waits for this call. When
	 * the action reports back, a non-null callback name invokes that script function with the
	 * result.
	 */
	final void invokeFunction(String function, JSONObject args) {
		if (manager == null || stopped) {
			return;
		}
		++pendingCalls;
		manager.runOnRepositoryThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (ServerConfig.debugEnabled) {
						Logger2.log("Provider [%d] invoke function \"%s\"", adNetworkInfo.providerId, function);
					}

					JSONObject calls = null;
					try {
						calls = scriptEngine.invoke(function, args);
					} catch (Throwable e) {
						// A failed script call ends this invocation here and destroys the provider
						// if it was the last one pending after stop.
						--pendingCalls;

						if (pendingCalls == 0 && stopped) {
							destroy();
						}

						reportError(manager, e);
						return;
					}

					if (ServerConfig.debugEnabled) {
						Logger2.log("Provider [%d] invoke function \"%s\" result : \n%s", adNetworkInfo.providerId, function, calls.toString(2));
					}

					ActionDispatcher dispatcher = new ActionDispatcher(manager.adSourceManager, adNetworkInfo, calls, new ResultCallback() {
						@Override
						public void onResult(String callback, JSONObject result) {
							if (callback != null) {
								// When the chained call goes ahead, it raises pendingCalls before
								// this one lowers it, so the count does not fall to zero between
								// links of a chain.
								invokeFunction(callback, result);
							}

							--pendingCalls;

							if (pendingCalls == 0 && stopped) {
								destroy();
							}
						}
					}, manager.eventListener);

					if (null != dispatcher.processor) {
						dispatcher.processor.execute();
					} else {
						if (ServerConfig.debugEnabled) {
							Logger2.log("[Error] No action processor be created");
						}
					}
				} catch (Throwable e) {
					--pendingCalls;

					if (pendingCalls == 0 && stopped) {
						destroy();
					}

					reportError(manager, e);
					return;
				}
			}
		});
	}

	/**
	 * After this, stored values read as their defaults, writes are ignored and invokeFunction
	 * returns at once.
	 */
	private void destroy() {
		this.scriptEngine = null;
		this.manager = null;
	}

	private Map<String, Integer> functionIds;

	/**
	 * Entry point for calls from the script. Each result goes under "value"; an unknown name, or
	 * any exception, returns the object as filled so far.
	 */
	@Override
	public final JSONObject lookup(String function, JSONObject args) {
		JSONObject ret = new JSONObject();

		try {
			int functionId;

			if (!functionIds.containsKey(function)) {
				if (ServerConfig.debugEnabled) {
					Logger2.log("Unknown function invokation [%s]", function);
				}
				return ret;
			}

			functionId = functionIds.get(function);

			boolean shouldNotify = false;
			switch (functionId) {
				case 0: { // emit
					String eventType = args.getString("type");
					// READY is forwarded only the first time in a request cycle and cancels the
					// fallback; every other event type is always forwarded.
					if (eventType.equals("READY")) {
						if (!ready) {
							ready = true;
							manager.cancelCallback(readyRunnable);
							shouldNotify = true;
						}
					} else {
						shouldNotify = true;
					}

					if (shouldNotify) {
						manager.handleServerEvent(adNetworkInfo.providerId, args);
					}
				}
				break;

				case 1: { // getAppProperty
					String value = null;
					String key = args.optString("key");
					if (key != null) {
						// A key "name:n" reads element n, counted from 1, of the config array
						// name: "tags:2" returns tags[1], and an n past the array's end returns an
						// empty string.
						if (key.contains(":")) {
							String[] path = key.split(":");
							int index = Integer.parseInt(path[1]) - 1;
							JSONArray chain = this.config.optJSONArray(path[0]);
							if (chain != null && chain.length() > index) {
								value = chain.optString(index, "");
							}
						} else {
							value = this.config.optString(args.optString("key", ""), "");
						}
					}

					ret.put("value", value == null ? "" : value);
				}
				break;

				case 2: { // getSDKProperty
					ret.put("value", this.manager.sdkSession.macroValues.getMacroValue(args.optString("key", "")));
				}
				break;

				case 3: { // getProviderProperty
					ret.put("value", this.adNetworkInfo.props.optString(args.optString("key", ""), ""));
				}
				break;

				case 4: { // getValue
					ret.put("value", getStoredValue(args.optString("key", ""), ""));
				}
				break;

				case 5: { // setValue
					if (args.has("key") && args.has("value")) {
						setStoredValue(args.getString("key"), args.getString("value"));
					}
				}
				break;

				case 6: { // md5
					if (args.has("key")) {
						ret.put("value", StringUtils.md5(args.getString("key")));
					}
				}
				break;

				case 7: { // getCampaignStatus
					ret.put("value", buildAdRecords());
				}
				break;

				case 8: { // random
					ret.put("value", Math.random());
				}
				break;

				case 9: { // getSDKConfig
					ret.put("value", this.manager.sdkSession.getServerConfig().region);
				}
				break;

				case 10: { // isAdBlocked
					ret.put("value", this.manager.isUnitEnabled(args.getString("key")) ? "Y" : "N");
				}
				break;

				case 11: { // log
					if (ServerConfig.debugEnabled) {
						Logger2.log("provider[" + adNetworkInfo.providerId + "]" + args.getString("key"));
					}
				}
				break;

				case 12: { // invoke
					ret.put("value", runCommand(args));
				}
				break;

				default:
					break;
			}
		} catch (Throwable e) {
			reportError(manager, e);
		}

		return ret;
	}

	private String getStoredValue(String key, String defaultValue) {
		return this.manager != null ? this.manager.adCacheDb.getPreference(adNetworkInfo.providerId, key, defaultValue) : defaultValue;
	}

	/**
	 * Forwards the command name and its "param" object to queryDelivery; returns an empty string
	 * once destroyed or on an exception.
	 */
	private Object runCommand(JSONObject params) {
		try {
			if (this.manager != null) {
				String command = params.optString("command");

				return manager.queryDelivery(command, params.optJSONObject("param"));
			}
		} catch (Exception e) {
			Logger2.logError(e);
		}

		return "";
	}

	final void setStoredValue(String key, String value) {
		if (this.manager != null) {
			this.manager.adCacheDb.putPreference(adNetworkInfo.providerId, key, value);
		}
	}

	/**
	 * A missing or unparsable stored time counts as -1, so any config updatedTime of 0 or more
	 * asks for an update.
	 */
	final boolean isUpdateNeeded() {
		long timestamp = -1L;

		try {
			timestamp = Long.parseLong(getStoredValue("updated_time", "-1"));
		} catch (Throwable e) {
			Logger2.logError(e);
		}

		return timestamp < adNetworkInfo.updatedTime;
	}

	/**
	 * Downloads run for retry 0 to 3, four at most, and each failure schedules the next after
	 * (retry + 1) * 5000 ms, that is 5, 10, 15 and 20 s. The call with retry 4 only logs and gives
	 * up for this session.
	 */
	final void upgrade(final int retry) {
		if (stopped) {
			return;
		}

		if (retry > 3) {
			if (ServerConfig.debugEnabled) {
				Logger2.log("Disable ad network [%d] for this session : too many retries", adNetworkInfo.providerId);
			}
			return;
		}

		if (ServerConfig.debugEnabled) {
			Logger2.log("Start upgrading ad network [%d] ...", adNetworkInfo.providerId);
		}

		this.manager.adSourceManager.getJson(adNetworkInfo.url, "", new JsonCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (stopped) {
						return;
					}

					if (ServerConfig.debugEnabled) {
						Logger2.log("End upgrading ad network [%d] : Success", adNetworkInfo.providerId);
					}

					// The response text is handed to the key-value store at the script path. The
					// stored time then keeps the next start from downloading again, and the reset
					// map gives the new script an empty one.
					AdNetworkProvider.this.manager.keyValueStore.verifyPath(scriptPath, response.toString());
					setStoredValue("updated_time", String.valueOf(adNetworkInfo.updatedTime));
					setStoredValue("script_map", "{}");
					loadScript();
				} catch (Throwable e) {
					reportError(manager, e);
				}
			}

			@Override
			public void onFailure(int code) {
				if (stopped) {
					return;
				}

				if (ServerConfig.debugEnabled) {
					Logger2.log("End upgrading ad network [%d] : error(%d)", adNetworkInfo.providerId, code);
				}

				manager.postDelayedTask(new Runnable() {
					@Override
					public void run() {
						upgrade(retry + 1);
					}
				}, (retry + 1) * 5000);
			}
		});
	}

	/**
	 * Backs getCampaignStatus with one entry per campaign of this provider; a failure returns the
	 * entries built so far.
	 */
	private JSONArray buildAdRecords() {
		JSONArray records = new JSONArray();
		try {
			for (AdRecord adRecord : this.manager.getCampaignsByProvider(adNetworkInfo.providerId)) {
				JSONObject entry = new JSONObject();
				entry.put("ad_id", adRecord.adId);
				entry.put("creative_id", adRecord.creativeId);
				entry.put("status", adRecord.status);
				records.put(entry);
			}
		} catch (Throwable e) {
			reportError(manager, e);
		}
		return records;
	}

	// Request new list and then notify by the repository
	public final synchronized void requestAdData() {
		if (stopped || scriptEngine == null) {
			return;
		}

		if (adNetworkInfo.type.equals("ADTAG") && adTagSent) {
			return;
		}

		// Starts a new ready cycle: the fallback fires 20 s later unless the script emits READY
		// first.
		ready = false;
		this.manager.postDelayedTask(readyRunnable, 20000L);

		if (adNetworkInfo.type.equals("ADLIST")) {
			try {
				JSONObject callbackParams = new JSONObject();
				JSONObject adList = this.manager.loadAdList(adNetworkInfo.providerId);
				if (adList != null) {
					callbackParams.put("adlist", adList);
				}
				invokeFunction("getAdListTag", callbackParams);
			} catch (Throwable e) {
				reportError(manager, e);
			}
		} else if (adNetworkInfo.type.equals("ADTAG")) {
			if (adTagSent) {
				return;
			}

			try {
				JSONObject callbackParams = new JSONObject();

				callbackParams.put("app", this.config);
				callbackParams.put("segments", this.segments);
				callbackParams.put("provider", adNetworkInfo.props);

				JSONObject object = new JSONObject();
				object.put("items", this.segments);
				// Replaces the earlier "segments" entry, so the script receives the array wrapped
				// as {"items": [...]}, the same shape as "units".
				callbackParams.put("segments", object);

				JSONArray arrays = new JSONArray();
				for (UnitConfig unit : units) {
					arrays.put(unit.raw);
				}
				object = new JSONObject();
				object.put("items", arrays);
				callbackParams.put("units", object);

				PlacementGroups placementGroups = this.manager.sdkSession.placementGroups;
				object = new JSONObject();
				for (PlacementGroup g : placementGroups.groups) {
					object.put(g.name, g.type.toString());
				}
				callbackParams.put("placement_groups", object);

				invokeFunction("getAdUnits", callbackParams);

				// Set only when building and posting did not throw, so a failure here lets the
				// next requestAdData try again.
				adTagSent = true;
			} catch (Throwable e) {
				reportError(manager, e);
			}
		}
	}

	/**
	 * Ignored before start and after stop. localParams is changed in place: it gains the unit
	 * object and is then nested under "ext", so the caller's object is modified.
	 */
	public final synchronized void resolveUnit(final AdSourceState adSource, final JSONObject localParams) {
		if (stopped || !started) {
			return;
		}

		try {
			JSONObject unit = new JSONObject();
			unit.put("unit_id", adSource.sourceId);
			unit.put("provider_id", adSource.priority);
			unit.put("weight", adSource.score);
			unit.put("pkey", adSource.tag);
			unit.put("props", adSource.extras);

			JSONArray placementGroups = new JSONArray();
			for (String group : adSource.tags) {
				placementGroups.put(group);
			}
			unit.put("placement_groups", placementGroups);

			JSONObject callbackParams = new JSONObject();
			callbackParams.put("unit", unit);

			if (localParams.has("placement_group")) {
				callbackParams.put("placement_group", localParams.get("placement_group"));
			}

			if (localParams.has("placement")) {
				callbackParams.put("placement", localParams.get("placement"));
			}

			localParams.put("unit", unit);

			callbackParams.put("ext", localParams);

			invokeFunction("resolveUnit", callbackParams);
		} catch (Throwable e) {
			reportError(manager, e);
		}
	}
}
