/*
 * Builds a screen of three tabs in a FragmentTabHost, each headed by a string resource and given a
 * custom indicator sized from the screen dimensions cached in the application object. The first
 * tab uses the PurchaseFragment class, the second a FragmentTab given key=purchase, and the third
 * BoostFragment. Activity results are forwarded to the held PurchaseFragment, and each resume
 * resets one ad-frequency counter.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.BoostFragment;
import mobi.quarador.music.standard.subview.FragmentTab;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.frequency.AdFrequency;

public class HistoryActivity extends BaseActivity {
    /**
     * Target of forwarded activity results; its class also names the first tab's fragment.
     */
    private PurchaseFragment creditFragment = new PurchaseFragment();
    private AppConfig viewUtils = SysApplication.getInstance().sharedPrefsManager;
    /**
     * Screen size is read once, when the activity is constructed, and drives the tab height and
     * text size in createTabIndicator.
     */
    private int screenWidth = SysApplication.getInstance().screenWidth;
    private int screenHeight = SysApplication.getInstance().screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_main);

        setupHeader(R.string.menu_credit);

        // setup must run before any addTab, and the null divider drawable removes the lines
        // between tabs.
        FragmentTabHost host = (FragmentTabHost) findViewById(android.R.id.tabhost);
        host.setup(this, getSupportFragmentManager());
        host.getTabWidget().setDividerDrawable(null);

        // The localized title serves as the tab tag and, through createTabIndicator, as the label
        // shown.
        host.addTab(createTabIndicator(this, host.newTabSpec(getResources().getText(R.string.menu_credit).toString())), creditFragment.getClass(), null);

        // The second tab's fragment receives key=purchase as its arguments.
        Bundle args = new Bundle();
        args.putString("key", "purchase");
        host.addTab(createTabIndicator(this, host.newTabSpec(getResources().getText(R.string.credit_history).toString())), FragmentTab.class, args);

        host.addTab(createTabIndicator(this, host.newTabSpec(getResources().getText(R.string.credit_redemptions).toString())), new BoostFragment().getClass(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdFrequency adFrequency = AdFrequency.getInstance();
        // Each resume stores 0 under key 1 in the shared AdFrequency counter map.
        adFrequency.browseTimes.put(1, 0);
    }

    /**
     * Inflates a fresh indicator view for each tab and titles it with the spec's tag; sizes are in
     * pixels, so they scale with the screen.
     */
    private TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec tabSpec) {
        final View mViewPinnaip = LayoutInflater.from(context).inflate(R.layout.history_tabs_text, null);
        LinearLayout tabLayout = (LinearLayout)mViewPinnaip.findViewById(R.id.history_tabs_layout);
        // Indicator height is 9% of screen height, truncated: 1920 px gives 172 px.
        AppConfig.setViewSize(tabLayout, 0, (int)(screenHeight * 0.09));
        mViewPinnaip.setBackgroundResource(R.color.webView_containerbar_layout_color);

        TextView textView = (TextView) mViewPinnaip.findViewById(R.id.tab_title);
        textView.setText(tabSpec.getTag());
        // Integer division applies here: a 1080 px wide screen gives 43 px text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);
        return tabSpec.setIndicator(mViewPinnaip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on after the default handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (creditFragment != null) {
            creditFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
