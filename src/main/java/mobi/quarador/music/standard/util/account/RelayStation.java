/*
 * Shows a spinner while the current AccountKit access token is handed to MembershipApiManager for
 * phone sign-in, then reacts to an AccountFlags event by opening the nickname screen or just
 * closing. With no access token it closes at once.
 */
package mobi.quarador.music.standard.util.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.accountkit.AccountKit;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.api.MembershipApiManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelayStation extends Activity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_station);

        // Registered before the sign-in call so an AccountFlags event posted in response is not
        // missed.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        progressBar = (ProgressBar) findViewById(R.id.relay_station_progress);
        progressBar.setVisibility(View.VISIBLE);

        // Without a token there is nothing to sign in with, so the screen closes straight away.
        if (AccountKit.getCurrentAccessToken() != null) {
            MembershipApiManager.getInstance().signInWithPhone(AccountKit.getCurrentAccessToken());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered on every exit so a later AccountFlags event cannot reach a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountFlags event) {
        // flagOne opens the nickname screen. In every case this screen closes after the first
        // AccountFlags event.
        if (event.flagOne) {
            Intent intent = new Intent(this, EnterUserNameActivtiy.class);
            startActivity(intent);
        }
        progressBar.setVisibility(View.GONE);
        finish();
    }
}
