/*
 * Shows the signed-in account's purchase history in a list. onCreate takes the shared config and
 * the screen width from the application object. onCreateView binds the views, builds a
 * non-cancelable progress dialog and, when the network is up, starts a HistoryTask with the
 * account and the "key" argument. The task fills records and adapter here and shows or hides the
 * dialog, so the dialog must exist before the task runs.
 */
package mobi.quarador.music.standard.subview;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a044laoriginalbandaellimon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerApi;

/**
 * 購買紀錄
 */

public class FragmentTab extends Fragment{
    static final String TAG = "FragmentTab";
    AppConfig config;
    ServerApi httpClient;
    /**
     * Static so HistoryAdapter can size row text and icons without a fragment reference; it is
     * refreshed on each onCreate.
     */
    static int screenWidth;

    @BindView(R.id.history_fragment_listview)
    ListView listView;
    @BindView(R.id.no_record)
    TextView noRecord;

    List<Map<String, Object>> records;
    ProgressDialog progressDialog;
    HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SysApplication.getInstance().sharedPrefsManager;
        httpClient = config.serverApi;
        screenWidth = config.screenWidth;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays empty when no arguments are given; HistoryTask queries only when this is
        // "purchase".
        String type = "";
        if (getArguments() != null) {
            type = getArguments().getString("key");
        }
        View v = inflater.inflate(R.layout.history_fragment_layout, container, false);
        ButterKnife.bind(this, v);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        listView.setDivider(null);
        Map<String, String> params = new HashMap<>();
        params.put("account", AccountHelper.instance.getUserAccount());
        // With no network no task starts, so neither the list nor the no-record text changes.
        if(SysApplication.getInstance().isNetworkAvailable()) {
            new HistoryTask(this, params, type).execute();
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // HistoryTask checks this field for null before its own dismiss.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and reformats it in the device zone without
     * seconds; for example 12:30:45 in a UTC+8 zone becomes 20:30. Input that fails to parse comes
     * back unchanged.
     */
    static String convertToLocalTime(String dateString) {
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsed = null;
        try {
            parsed = dateFormat1.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "convertToLocalTime - ParseException");
        }
        if (parsed == null) {
            return dateString;
        }

        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        dateFormat2.setTimeZone(tz);
        return dateFormat2.format(parsed);
    }
}
