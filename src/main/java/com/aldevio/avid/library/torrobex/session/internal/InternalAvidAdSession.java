package com.aldevio.avid.library.torrobex.session.internal;

import android.app.Activity;
import android.view.View;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;
import com.aldevio.avid.library.torrobex.session.ExternalAvidAdSessionContext;
import com.aldevio.avid.library.torrobex.utils.AvidCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one ad session: its view, the views allowed to cover it, the scripts asked for and
 * the last command published. No partner service is contacted; commands are only kept.
 */
public class InternalAvidAdSession {
    private final String avidAdSessionId;
    private final ExternalAvidAdSessionContext sessionContext;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private final List<String> javaScriptResources = new ArrayList<>();
    private View adView;
    private boolean ready;
    private String lastCommand;

    public InternalAvidAdSession(String avidAdSessionId, ExternalAvidAdSessionContext sessionContext) {
        this.avidAdSessionId = avidAdSessionId;
        this.sessionContext = sessionContext;
        // A session that is not deferred is ready from the start.
        this.ready = !sessionContext.isDeferred();
    }

    public String getAvidAdSessionId() {
        return avidAdSessionId;
    }

    public void registerAdView(View view, Activity activity) {
        this.adView = view;
    }

    public void unregisterAdView(View view) {
        if (adView == view) {
            adView = null;
        }
    }

    public void registerFriendlyObstruction(View view) {
        if (view != null && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void injectJavaScriptResource(String url) {
        javaScriptResources.add(url);
    }

    public void setReady() {
        ready = true;
    }

    public void publishNativeViewStateCommand(String command, double timestamp) {
        publish(command);
    }

    public void publishVideoEvent(String type, Object value) {
        publish(AvidCommand.publishVideoEvent(type, value));
    }

    private void publish(String command) {
        // Commands before the ready event are dropped, as are those of a session with no view.
        if (ready && adView != null) {
            lastCommand = command;
        }
    }

    public void endSession() {
        adView = null;
        friendlyObstructions.clear();
        javaScriptResources.clear();
        AvidAdSessionRegistry.getInstance().unregisterAdSession(this);
    }
}
