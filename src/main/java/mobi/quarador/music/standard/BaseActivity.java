/*
 * Base FragmentActivity that ties each screen to the SysApplication singleton. It adds itself to
 * the app on create, drops itself from the activity list on destroy, and records itself as the
 * current activity on resume. It reports start and stop to ForegroundTracker so the app can tell
 * when it is in the foreground. Subclasses that use the shared header layout call setupHeader to
 * wire the back, left and logo clicks and to hide the promotion icon.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ForegroundTracker;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Set once for each instance at construction, before onCreate runs.
     */
    SysApplication app = SysApplication.getInstance();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app.addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop pair up, so the active count rises and falls once per visible period. The
        // foreground state is checked on both edges.
        ForegroundTracker.instance.changeActiveCount(true);
        app.appForegroundTracker.checkForegroundState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundTracker.instance.changeActiveCount(false);
        app.appForegroundTracker.checkForegroundState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.currentActivity = this;
        // Refreshing on every resume keeps the hearts count current after the user returns from
        // another screen.
        updateStars();
    }

    @Override
    protected void onDestroy() {
        app.activities.remove(this);
        super.onDestroy();
    }

    public final void updateStars() {
        View view = this.findViewById(R.id.tvHeaderStars);
        // The instanceof check also covers layouts without tvHeaderStars: findViewById then
        // returns null and nothing is set.
        if (view instanceof TextView) {
            ((TextView) view).setText(app.getHeartsString());
        }
    }

    final void setupHeader(int headerTitleId) {
        ((TextView) findViewById(R.id.backpress_pagename)).setText(headerTitleId);
        app.setBackgroundBitmap(findViewById(R.id.main_cover_layout));
        findViewById(R.id.backpress_image_btn).setOnClickListener(new BackPressListener(this));
        findViewById(R.id.header_layout_left).setOnClickListener(new HeaderLeftClickListener(this));
        findViewById(R.id.header_layout_middle).setOnClickListener(new HeaderLogoClickListener(this));
        ImageView ivPromotion = (ImageView) findViewById(R.id.ivPromotion);
        ivPromotion.setVisibility(View.GONE);
        ivPromotion.setOnClickListener(null);
    }
}
