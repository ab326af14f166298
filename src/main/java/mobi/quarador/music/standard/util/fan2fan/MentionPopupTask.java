/*
 * Looks up users matching the text after an '@' and lists them in a PopupWindow by the input;
 * picking one rewrites the text to end in "@name " and registers a MentionRange with the shared
 * F2FComposer. doInBackground picks the server or local source by mode, and onPostExecute builds
 * the list with endless scrolling that asks the same source for more. The popup is static, so each
 * new task replaces it and the touch listener dismisses whichever one is current.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import loadmore.list.scroll.config.ScrollConfig;
import loadmore.list.scroll.config.ScrollConfigBuilder;
import loadmore.list.scroll.listener.EndlessScrollListener;

import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.fan2fan.usertagging.IUserTagging;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingServer;

public final class MentionPopupTask extends AsyncTask<String, Void, List<F2FBean>> {
  EditText input;
  String query;
  String mode;
  /**
   * Index of the '@' the search belongs to; becomes the mention's begin.
   */
  int start;
  private Activity activity;
  private F2FComposer owner;
  private int limit;

  /**
   * Shared across tasks; the latest constructor call replaces it.
   */
  public static PopupWindow popup;

  public MentionPopupTask(Activity activity, EditText input, int position,
      int threshold) {
    this.activity = activity;
    this.input = input;
    this.start = position;
    this.limit = threshold;
    this.owner = F2FComposer.getInstance();
    // Without a given activity the application's current one is used for the popup and lifecycle
    // checks.
    if (this.activity == null) {
      this.activity = SysApplication.getInstance().currentActivity;
    }
    popup = new PopupWindow(this.activity);
    // Any touch on the input dismisses the popup; returning false lets the EditText still handle
    // the touch.
    this.input.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (popup != null) {
          popup.dismiss();
        }
        return false;
      }
    });
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected List<F2FBean> doInBackground(String... params) {
    // Parameter order matches MentionSearchTask: mode first, then the query.
    mode = params[0];
    query = params[1];

    final boolean pullFromServer = "fetchByServer".equals(mode);
    new StringBuilder("queryText = ").append(query);
    // A server search with an empty query returns null, which shows no popup.
    if (pullFromServer && TextUtils.isEmpty(query)) {
      return null;
    }
    IUserTagging userTagging = pullFromServer ? UserTaggingServer.INSTANCE : UserTaggingLocal.INSTANCE;
    userTagging.clearResult();
    return userTagging.fetchData(query, false);
  }

  @Override
  protected void onPostExecute(final List<F2FBean> list) {
    boolean alive = true;
    // isDestroyed is only checked on API 17 and up; older devices rely on isFinishing.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
      alive = !activity.isDestroyed();
    }
    if (!alive || activity == null || activity.isFinishing()) {
      return;
    }
    if (popup != null || input.getText().length() == 0) {
      popup.dismiss();
    }
    // After the old popup is dismissed, an empty result shows nothing.
    if (list == null || list.isEmpty()) {
      return;
    }

    ScrollConfigBuilder option = new ScrollConfigBuilder(activity);
    option.startPage = 0;
    option.visibleThreshold = 5;
    ScrollConfig config = new ScrollConfig(option);
    ListView listView = new ListView(activity);
    listView.setBackgroundColor(Color.WHITE);
    listView.setAdapter(new F2FAdapter(activity, list));
    listView.setOnScrollListener(
        new EndlessScrollListener(config) {
          @Override
          public int onLoadMore(int page, int totalItemsCount, ListView view) {
            new StringBuilder("onLoadMoreData - page: ").append(page).append(
                ", count: ").append(totalItemsCount);

            final boolean pullFromServer = "fetchByServer"
                .equals(mode);
            // Further pages come from the same source and query as the first page.
            IUserTagging.Companion.continueFetchData(query, pullFromServer,
                view);
            return 20;
          }
        });
    listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(android.widget.AdapterView<?> parent, View v,
                              int position, long id) {
        if (popup != null) {
          popup.dismiss();
        }
        F2FBean nikeName = list.get(position);

        // Entries without a nick name or with user id -1 are ignored after closing the popup.
        if (TextUtils.isEmpty(nikeName.getNick_name()) || nikeName.getUser_id() == -1) {
          return;
        }
        // Set before setText below so the watcher skips this change.
        F2FComposer.suppressWatcher = true;
        AmplitudeUtil.writeData("Mentioned_In_Feed_Page_Comment",
            "Choose_User_Name");
        AmplitudeUtil.sendNotificationEvents();
        // The name is stripped of spaces as insertMention does, and the range begins at the '@'
        // index.
        String name = nikeName.getNick_name().replace(" ", "").trim();
        long userId = nikeName.getUser_id();
        MentionRange mention = new MentionRange();
        mention.name = name;
        mention.userId = userId;
        mention.begin = start;
        mention.end = start + name.length();
        F2FComposer.getInstance().addMention(mention);
        new StringBuilder("onItemClick - component = ").append(mention);
        String fullText = input.getText().toString();
        // Cuts at the last '@' and appends the picked name, so "hi @an" becomes "hi @ana " and the
        // cursor goes to the end.
        fullText = fullText.substring(0, fullText.lastIndexOf('@'));
        fullText += "@" + name + " ";
        input.setText(fullText);
        input.setSelection(fullText.length());
      }
    });
    // Width is 90% of the screen; height is a third of the screen for more than 6 entries, else
    // -2, which is WRAP_CONTENT.
    int wPopup = (int) (SysApplication.getInstance().sharedPrefsManager.screenWidth * 0.9D);
    int hPopup =
        list.size() > 6 ? SysApplication.getInstance().sharedPrefsManager.screenHeight / 3 : -2;
    popup.setWidth(wPopup);
    popup.setHeight(hPopup);
    popup.setOutsideTouchable(false);
    popup.setContentView(listView);
    // In NotzzUploadActivity the popup sits just below the input using its screen position;
    // elsewhere it is centered at the top.
    if (activity instanceof NotzzUploadActivity) {
      int[] location = new int[2];
      input.getLocationOnScreen(location);
      int y = location[1];

      y += input.getHeight();
      popup.showAtLocation(input, Gravity.TOP, 0, y);
    } else {
      popup.showAtLocation(input, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

  }
}
