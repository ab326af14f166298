/*
 * Publishes native view state to AVID ad sessions in the background and only when the state
 * changed. doInBackground compares the captured state with the provider's previous state. If they
 * match, it returns null. Otherwise it stores the state as the new previous one and builds a
 * command from the state tree and timestamp. onPostExecute runs on the main thread and sends a
 * non-empty command to each registered session whose id is in sessionIds.
 */
package com.aldevio.avid.library.torrobex.walking.async;

import android.text.TextUtils;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;
import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;
import com.aldevio.avid.library.torrobex.utils.AvidCommand;
import com.aldevio.avid.library.torrobex.utils.AvidJSONUtil;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class AvidPublishAsyncTask extends AbstractAvidPublishAsyncTask
{
    public AvidPublishAsyncTask(StateProvider provider, AvidAdSessionRegistry registry, HashSet<String> ids, JSONObject currentState, double currentTimestamp)
    {
        super(provider, registry, ids, currentState, currentTimestamp);
    }

    private void injectCommand(String command)
    {
        // Walks every registered internal session and publishes only to those whose id is in
        // sessionIds; the loop exits once the iterator is exhausted, so an empty registry sends
        // nothing.
        Iterator iterator = this.adSessionRegistry.getInternalAvidAdSessions().iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            InternalAvidAdSession session = (InternalAvidAdSession)iterator.next();
            if (this.sessionIds.contains(session.getAvidAdSessionId()))
                session.publishNativeViewStateCommand(command, this.timestamp);
        }
        while (true);
    }

    @Override
    protected String doInBackground(Object[] params)
    {
        // A state equal to the last published one yields null, which onPostExecute treats as
        // nothing to send.
        if (AvidJSONUtil.equalStates(this.state, this.stateProvider.getPreviousState()))
            return null;
        // The previous state is updated before the command is built, so the next task compares
        // against this state even if injection later sends to no session.
        this.stateProvider.setPreviousState(this.state);
        return AvidCommand.setNativeViewState(AvidJSONUtil.getTreeJSONObject(this.state, this.timestamp).toString());
    }

    @Override
    protected void onPostExecute(String command)
    {
        // isEmpty covers the null returned for an unchanged state as well as an empty string.
        if (!TextUtils.isEmpty(command))
            injectCommand(command);
        super.onPostExecute(command);
    }
}
