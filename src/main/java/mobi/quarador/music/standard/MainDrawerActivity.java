/*
 * Base drawer activity. On create it registers with the application, sets the first-open flag,
 * works out the screen size from stored overrides or the real display, inflates the drawer layout
 * and builds the navigation menu. On resume it refreshes the login, superfan and build-info menu
 * items; clicks on the build-info item go to ServerEnvMenuClick. onStart and onStop move a shared
 * foreground count up and down, and the static onDebugEnvChosen stores a picked environment and
 * then logs out.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.server.LogoutCallback;
import mobi.quarador.music.standard.util.navigation.NavigationMenu;

public class MainDrawerActivity extends AppCompatActivity {
  /**
   * Static, so the size computed by the latest onCreate is shared by every instance rather than
   * held per activity.
   */
  static int screenWidth;
  static int screenHeight;
  protected static final String TAG = "g";
  AppConfig appState;
  ServerApi player;
  SysApplication app;
  NavigationMenu drawerHelper;
  FrameLayout contentFrame;
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SysApplication.getInstance().noOpReset();
    app = (SysApplication) getApplicationContext();
    app.addActivity(this);

    appState = app.sharedPrefsManager;
    player = appState.serverApi;

    prefs = appState.preferences;
    prefsEditor = prefs.edit();
    // Written as true on every creation, not only the first, and applied asynchronously.
    prefsEditor.putBoolean("first_time_open", true);
    prefsEditor.apply();



    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager)getSystemService("window")).getDefaultDisplay()
      .getMetrics(dm);
    // A stored size of 0 means "use the real display size"
    int _screenWidth = prefs.getInt("appWidth", 0);
    int _screenHeight = prefs.getInt("appHeight", 0);
    int screenH = 0;
    int screenW = 0;
    // Width and height fall back independently. For example, a stored appWidth of 720 gives 720
    // whatever the display is, while no stored value gives dm.widthPixels.
    screenW = _screenWidth == 0 ? dm.widthPixels : _screenWidth;
    screenH = _screenHeight == 0 ? dm.heightPixels : _screenHeight;

    screenWidth = screenW;
    screenHeight = screenH;

    SysApplication.markMusicReady();

    setContentView(R.layout.drawer_base);

    contentFrame = (FrameLayout)findViewById(R.id.content_frame);

    drawerHelper = new NavigationMenu(this);

    SysApplication.getInstance().noOpReset();
  }

  @Override
  protected void onResume() {
    super.onResume();
    SysApplication.getInstance().noOpReset();

    // The superfan entry shows only when the config enables it and the user is not subscribed. It
    // is checked again on each resume, so a later subscription hides it.
    drawerHelper.updateLoginItem();
    drawerHelper.navView.getMenu()
      .findItem(R.id.nav_superfan)
      .setVisible(
        ConfigManager.config.superfan.enabled
          && !SysApplication.getInstance().isSubscribed());

    String buildInfo = SysApplication.getInstance().getBuildInfo();
    MenuItem hint = drawerHelper.navView.getMenu().findItem(R.id.nav_server_hint);
    // TextUtils.isEmpty covers both null and the empty string, and either one hides the item.
    if (TextUtils.isEmpty(buildInfo)) {
      hint.setVisible(false);
    } else {
      hint.setTitle(buildInfo);
      hint.setOnMenuItemClickListener(new ServerEnvMenuClick(this));
    }

    SysApplication.getInstance().noOpReset();
  }

  /**
   * id indexes envs, so it must be 0 to 4 or the lookup throws. For example, id 2 stores
   * "Production" under DebugEnv, logs out and dismisses the dialog.
   */
  static final void onDebugEnvChosen(int selectedId, DialogInterface dialog,
                                     int id) {
    // Picking the current selection saves nothing and leaves the dialog open.
    if (id == selectedId)
      return; // no-op
    String[] envs = { "Development", "Staging", "Production", "Demo", "Bugfix" };
    FileIoUtils.saveStringToFile("DebugEnv", envs[id]);
    MembershipApiManager.getInstance().logout(new LogoutCallback());
    dialog.dismiss();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with the decrement in onStop so the count stays balanced while activities start and
    // stop.
    ForegroundTracker.instance.changeActiveCount(true);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ForegroundTracker.instance.changeActiveCount(false);
  }

  @Override
  protected void onDestroy() {
    // The helper's references to this activity and its views are cleared before super.onDestroy,
    // so the helper no longer holds them.
    drawerHelper.activity = null;
    drawerHelper.drawer = null;
    drawerHelper.navView = null;
    drawerHelper = null;
    contentFrame = null;
    super.onDestroy();
  }

}
