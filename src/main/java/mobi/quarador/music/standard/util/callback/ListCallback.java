package mobi.quarador.music.standard.util.callback;

import java.util.ArrayList;

import mobi.quarador.music.standard.util.model.ShareInfo;

/**
 * Receives the ShareInfo list produced by an operation.
 */
public abstract class ListCallback {
    /**
     * Called when the operation has a result
     *
     * @param results The results of the request
     */
    public abstract void onResult(ArrayList<ShareInfo> results);
}
