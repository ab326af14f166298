package com.aldevio.avid.library.torrobex.walking.async;

import android.os.AsyncTask;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Publishes one view state to the sessions named by id, off the main thread.
 */
public abstract class AbstractAvidPublishAsyncTask extends AsyncTask<Object, Void, String> {

    /** Holds the last published state, so an unchanged state is not sent twice. */
    public interface StateProvider {
        JSONObject getPreviousState();

        void setPreviousState(JSONObject state);
    }

    protected final StateProvider stateProvider;
    protected final AvidAdSessionRegistry adSessionRegistry;
    protected final HashSet<String> sessionIds;
    protected final JSONObject state;
    protected final double timestamp;

    public AbstractAvidPublishAsyncTask(StateProvider stateProvider, AvidAdSessionRegistry adSessionRegistry, HashSet<String> sessionIds, JSONObject state, double timestamp) {
        this.stateProvider = stateProvider;
        this.adSessionRegistry = adSessionRegistry;
        this.sessionIds = sessionIds;
        this.state = state;
        this.timestamp = timestamp;
    }
}
