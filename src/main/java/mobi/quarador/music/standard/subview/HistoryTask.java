/*
 * Loads purchase history off the UI thread and renders it. onPreExecute shows the fragment's
 * progress dialog, and doInBackground posts an encrypted query with the account and the app's
 * package name. HistoryResponseHandler stores the parsed records and sets success. onPostExecute
 * then picks the list or the no-record message and dismisses the dialog.
 */
package mobi.quarador.music.standard.subview;

import android.os.AsyncTask;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.util.ServerApi;

final class HistoryTask extends AsyncTask<Object, Void, Object> {
    final FragmentTab fragment;
    final Map params;
    /**
     * Written only by HistoryResponseHandler; it stays false for any type other than "purchase".
     */
    boolean success = false;
    final String type;

    HistoryTask(FragmentTab historytab, Map map, String s) {
        fragment = historytab;
        params = map;
        type = s;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object args[]) {
        // Precondition: type is non-null, though getString can return null when the arguments lack
        // "key".
        if(type.equals("purchase") ) {
            // 查詢購買紀錄
            Map query = new HashMap<>();
            query.put("account", params.get("account"));
            query.put("packagename", MembershipApiManager.getInstance().getPackageName());
            ServerApi.sendEncryptedPost(ServerApi.baseUrl + "/EMS/iaph", query, new HistoryResponseHandler(this));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        if(success) {
            // Skips UI updates once the fragment is detached from its activity.
            if(fragment.getActivity() != null) {
                if (type.equals("purchase")) {
                    // A null or empty result shows the no-record text instead of an empty list.
                    if (fragment.records != null && fragment.records.size() > 0) {
                        fragment.adapter = new HistoryAdapter(fragment, fragment.getActivity().getApplicationContext(), fragment.records);
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {
                        fragment.noRecord.setText(R.string.CreditHistoryNoRecord);
                        fragment.noRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if(fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }
}
