// Stand-in for UserVoice's ContactActivity (feedback service SDK, not served): a screen that says the
// feedback service is not available here.
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Feedback is not available.");
        setContentView(message);
    }
}
