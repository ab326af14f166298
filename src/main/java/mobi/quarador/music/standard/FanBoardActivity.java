/*
 * Shows a list screen using the fanboard_main layout, filled by a FanBoardAdapter, and then asks a
 * FanBoardHandler bound to this activity to start work by posting message 101. Every resume also
 * writes 0 under key 1 in the shared AdFrequency browseTimes map.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.fanboard.FanBoardAdapter;

public class FanBoardActivity extends BaseActivity {
    FanBoardActivity activity = null;
    FanBoardAdapter adapter;
    /**
     * Created with this activity at construction time, so it exists before onCreate posts to it.
     */
    private final FanBoardHandler handler = new FanBoardHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fanboard_main);
        setupHeader(R.string.menu_fanboard);
        activity = this;

        ListView listView = (ListView) findViewById(R.id.user_scroe_listView);
        // A null divider removes the lines between list rows.
        listView.setDivider(null);
        adapter = new FanBoardAdapter(this);
        listView.setAdapter(adapter);
        // Posted after the adapter field is set, so the handler sees the adapter when the message
        // is processed later.
        sendMessageWhat(101);
    }

    /**
     * Builds a fresh Message carrying only the what code and queues it on the handler rather than
     * running the work directly.
     */
    public final void sendMessageWhat(final int what) {
        final Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the entry for key 1 is back to 0 each time this screen returns
        // to the foreground.
        AdFrequency.getInstance().browseTimes.put(1,0);
    }
}
