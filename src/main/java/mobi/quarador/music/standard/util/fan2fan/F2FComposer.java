/*
 * Tracks @-mentions typed into an EditText and turns text into, and back out of, a JSON array of
 * segments. attachWithThreshold installs a watcher that, when a single '@' is typed, posts a
 * MentionSearchTask after 200 ms; that task starts a MentionPopupTask, and a pick in its popup
 * adds a MentionRange to this shared singleton. compose splits the final text against the stored
 * ranges into type 0 text segments and type 2 mention segments carrying user_id, and renderJson
 * turns such an array back into styled, clickable text. The mention list is shared mutable state
 * kept in step with edits by shiftMentions, and the static suppressWatcher flag lets programmatic
 * setText calls skip one watcher callback.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.MessageFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F2FComposer {

  /**
   * Created lazily by getInstance; MentionPopupTask reaches the same object through it, so all
   * inputs share one mention list.
   */
  private static F2FComposer instance;
  /**
   * When set, the next non-empty text change clears it and returns without shifting mentions or
   * starting a search; set it just before a programmatic setText.
   */
  public static boolean suppressWatcher;
  /**
   * Output of the current compose call; parseSegment appends to it, so compose must replace it
   * before parsing.
   */
  private JSONArray result;
  /**
   * Accepted mentions with their positions in the current text; null until the first addMention.
   */
  List<MentionRange> mentions;
  /**
   * Number of type 2 segments emitted by the last compose call.
   */
  private int tagCount;
  public String mentionRegex = "(@[^@#\\s]+)";
  /**
   * Index of the most recently typed '@', or -1 before any.
   */
  int mentionBegin = -1;
  /**
   * The running popup search, kept so cancelFetch can stop it.
   */
  AsyncTask<String, Void, List<F2FBean>>
      fetchTask;

  /**
   * The second check, under the class lock, stops two threads that both saw null from creating two
   * instances.
   */
  public static F2FComposer getInstance() {
    if (instance == null) {
      synchronized (F2FComposer.class) {
        if (instance == null) {
          instance = new F2FComposer();
        }
      }
    }
    return instance;
  }

  /**
   * Builds {"t": type, "w": word} and adds "user_id" only when id is not -1; if building throws,
   * nothing is appended to arr.
   */
  private static void addSegment(JSONArray arr, final int type, final String word,
      long id) {
    JSONObject json = new JSONObject();
    try {
      json.put("t", type);
      json.put("w", word);
      if (id != -1) {
        json.put("user_id", id);
      }
      arr.put(json);
    } catch (JSONException e) {
      new StringBuilder("assembleJson JSONException = ").append(e);
    }
  }

  public final void attachTo(EditText input, Activity context) {
    // Uses a default threshold of 7.
    attachWithThreshold(input, context, 7);
  }

  public final void attachWithThreshold(EditText input, Activity context, int threshold) {
    // The Handler binds to the calling thread's Looper, and this one MentionSearchTask is shared
    // by every callback of this watcher, so each '@' overwrites its fields before posting.
    Handler handler = new Handler();
    MentionSearchTask subject = new MentionSearchTask(this, context, input);
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field stops any pending search and skips the mention bookkeeping.
        if (TextUtils.isEmpty(s)) {
          cancelFetch();
          return;
        }
        if (suppressWatcher) {
          suppressWatcher = false;
          return;
        }
        // Keep the stored mention positions in line with the edited text.
        shiftMentions(start + before, start + count);
        String inputted = s.toString();
        // Only a one-character insertion can start a search, so pasted text or deletions never
        // open the popup.
        if (count == 1) {
          char complete = inputted.charAt(start);
          String fetchMode = null;
          int limit = threshold;
          // For '@' the search runs in "fetchByLocal" mode with a limit of 20, and the '@' index
          // is remembered.
          if ('@' == complete) {
            fetchMode = "fetchByLocal";
            limit = 20;
            mentionBegin = start;
          }
          if (fetchMode != null) {
            subject.fullText = inputted;
            subject.limit = limit;
            subject.atPosition = start;
            subject.fetchMode = fetchMode;
            // Earlier posts are not removed, so each '@' schedules its own run, and each run reads
            // whatever fields the shared task holds at that moment.
            handler.postDelayed(subject, 200);
          }
        }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    // Each call adds another watcher; attaching twice to one input makes every edit handled twice.
    input.addTextChangedListener(textWatcher);
  }

  /**
   * Creates the list on first use; no check is made for a mention already present at the same
   * position.
   */
  final void addMention(MentionRange mention) {
    if (mentions == null) {
      mentions = new ArrayList<MentionRange>();
    }
    mentions.add(mention);
  }

  /**
   * Whether the current input holds an accepted mention.
   */
  public final boolean isActive() {
    return mentions != null && !mentions.isEmpty();
  }

  public final void clearMentions() {
    if (mentions != null) {
      mentions.clear();
    }
  }

  private String parseSegment(String partialInput, final int startPos) {
    if (mentions != null) {
      Collections.sort(mentions);
    }
    Pattern r = Pattern.compile(mentionRegex);
    Matcher m = r.matcher(partialInput);
    if (m.find()) {
      int mStartPos = m.start();
      int mEndPos = m.end();
      if (mStartPos != 0) {
        addSegment(result, 0, partialInput.substring(0, mStartPos), -1);
      }
      String group = partialInput.substring(mStartPos, mEndPos);
      // The pattern's one group spans the whole match, so this holds whenever find succeeded.
      if (m.group(1) != null) {
        MentionRange valid = null;
        if (mentions != null && !mentions.isEmpty()) {
          for (int i = 0, count = mentions.size(); i < count; i++) {
            int mentionRangeStart = startPos + mStartPos;
            if (mentionRangeStart == mentions.get(i).begin) {
              valid = mentions.get(i);
              break;
            }
          }
        }

        // With name "ana", "@ana" becomes one type 2 segment, "@ana!" becomes type 2 "@ana" plus
        // type 0 "!", while "@anb" and "@an" stay type 0 text.
        if (valid != null) {
          String tagged = "@" + valid.name;
          int matchedIdx = tagged.length();
          if (group.length() == matchedIdx) {
            if (group.equals(tagged)) {
              addSegment(result, 2, group, valid.userId);
              tagCount++;
            } else {
              addSegment(result, 0, group, -1);
            }
          }
          if (group.length() > matchedIdx) {
            if (group.substring(0, matchedIdx).equals(tagged)) {
              addSegment(result, 2, tagged, valid.userId);
              tagCount++;
              final String remainedWord = group.substring(tagged.length());
              if (!TextUtils.isEmpty(remainedWord)) {
                addSegment(result, 0, remainedWord, -1);
              }
            } else {
              addSegment(result, 0, group, -1);
            }
          }
          if (group.length() < matchedIdx) {
            addSegment(result, 0, group, -1);
          }
        } else {
          addSegment(result, 0, group, -1);
        }
      }
      // Returns only what follows the match; compose feeds it back in on the next pass.
      return partialInput.substring(mEndPos);
    }
    addSegment(result, 0, partialInput, -1);
    return "";
  }

  public final JSONArray compose(final String input) {
    tagCount = 0;
    result = new JSONArray();
    int startingPos;
    String rest = input;
    try {
      while (rest.length() > 0) {
        startingPos = input.lastIndexOf(rest);
        rest = parseSegment(rest, startingPos);
      }
    } catch (Exception e) {
      Log.e("F2FUtil", "composeComment, input: " + input + "\ne: " + e);
    }
    return result;
  }

  public final void insertMention(long id, String name, EditText input) {
    // Ignores a non-positive id or an empty name.
    if (id <= 0 || TextUtils.isEmpty(name)) {
      return;
    }
    // Spaces are removed from the name, so "Ana Lee" is inserted as "@AnaLee".
    name = name.replace(" ", "").trim();
    if (name.length() == 0) {
      return;
    }
    // Replaces every stored mention with one beginning at 0, the index of the '@' written below,
    // so compose finds it there.
    clearMentions();
    MentionRange mr = new MentionRange();
    mr.begin = 0;
    mr.userId = id;
    mr.name = name;
    mr.end = name.length();
    addMention(mr);

    if (input != null) {
      // Set before setText so the watcher neither shifts the new range nor opens a popup.
      suppressWatcher = true;
      input.setText(String.format("@%s ", name));
      // Puts the cursor after the trailing space and raises the soft keyboard so typing can
      // continue.
      input.setSelection(input.getText().length());
      input.setFocusableInTouchMode(true);
      input.requestFocus();
      final InputMethodManager imm =
          (InputMethodManager) input.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
      }
    }
  }

  /**
   * cancel(true) may interrupt the background fetch; the reference is cleared so repeat calls do
   * nothing.
   */
  public final void cancelFetch() {
    if (fetchTask != null) {
      if (!fetchTask.isCancelled()) {
        fetchTask.cancel(true);
      }
      fetchTask = null;
    }
  }

  /**
   * Returns null for empty text; a positive color is treated as a color resource id and resolved
   * against the application context.
   */
  private SpannableString buildSpan(String str, boolean bold, int color,
                                    View.OnClickListener clicker) {
    if (TextUtils.isEmpty(str)) return null;
    SpannableString out = new SpannableString(str);
    if (bold) {
      out.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
    }
    if (color > 0) {
      out.setSpan(
          new ForegroundColorSpan(ContextCompat.getColor(SysApplication.getInstance(), color)),
          0, str.length(), 0);
    }
    if (clicker != null) {
      out.setSpan(new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          clicker.onClick(widget);
        }
      }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return out;
  }

  /**
   * The name is always in the secondary color; clicking it calls insertMention, replacing the
   * input's text with that one mention.
   */
  private SpannableString buildUserSpan(long userId, String str, EditText input) {
    SpannableString out = new SpannableString(str);
    ClickableSpan userSpan = new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        insertMention(userId, str, input);
      }
    };
    out.setSpan(userSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    out.setSpan(
        new ForegroundColorSpan(
            ContextCompat.getColor(SysApplication.getInstance(), R.color.secondary_color)), 0,
        str.length(), 0);
    return out;
  }


  public final SpannableStringBuilder renderMacros(String header, String macrosMsg,
      Map<String, Object> mapMacros, EditText input) {
    // Same as the full overload with no click callback for plain text.
    return renderMacros(header, macrosMsg, mapMacros, input, null);
  }

  /**
   * Builds spannable string for macros.
   *
   * @param header    The header text.
   * @param macrosMsg The formatted message with macros.
   * @param mapMacros The map containing meta data of macros. If null, the whole message is shown
   *                  in the secondary color.
   * @param input     The EditText where user can enter text. Depending on this field, it's possible
   *                  to do things like inserting user to EditText after user click on the
   *                  user name.
   * @param clicker   Optional. Click callback of plain texts.
   * @return The spannable string for macros.
   */
  public final SpannableStringBuilder renderMacros(String header, String macrosMsg,
      Map<String, Object> mapMacros,
      EditText input, final View.OnClickListener clicker) {
    SpannableStringBuilder out = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(header)) {
      // The header is bold in the main color and followed by one space.
      SpannableString headerStyled = buildSpan(header, true, R.color.main_color, clicker);
      if (headerStyled != null) out.append(headerStyled).append(" ");
    }
    if (TextUtils.isEmpty(macrosMsg)) {
      return out;
    }
    if (TextUtils.isEmpty(macrosMsg)) {
      return out;
    }
    if (mapMacros == null) {
      out.append(buildSpan(macrosMsg, false, R.color.secondary_color, clicker));
      return out;
    }
    // Marker placed around every placeholder so that split leaves each placeholder as a piece of
    // its own.
    String delimiterSplit = "<parseMacroX>";

    String splitRegex = "";
    Iterator iterator = mapMacros.entrySet().iterator();
    boolean isFitst = true;
    String msg = new String(macrosMsg);
    while (iterator.hasNext()) {
      Map.Entry first = (Map.Entry) iterator.next();

      new StringBuilder("firstEntry, key = ").append(
          (String) first.getKey()).append(", value = ").append(first.getValue());

      // Keys are placed into the pattern as written, so any regex characters in a key act as
      // regex.
      String regexReplacementKeyword =
          "\\$\\{" + (String) first.getKey() +
              "\\}";
      // In the replacement the escapes turn back into a literal "${key}", so "Hi ${u}!" becomes
      // "Hi <parseMacroX>${u}<parseMacroX>!".
      msg = msg.replaceAll(regexReplacementKeyword, delimiterSplit + regexReplacementKeyword +
          delimiterSplit);

      // Builds one alternation of all key patterns, later used to tell placeholder pieces from
      // plain pieces.
      if (isFitst) {
        isFitst = false;
        splitRegex = regexReplacementKeyword;
      } else {
        splitRegex = splitRegex + "|" + regexReplacementKeyword;
      }
    }
    // For the example this gives "Hi ", "${u}" and "!"; adjacent markers leave empty pieces, which
    // the loop skips.
    String[] splitMsg = msg.split(delimiterSplit);

    new StringBuilder("splitMsg = ").append(Arrays.toString(splitMsg));
    for (String str : splitMsg) {
      if (str.isEmpty()) {
        continue;
      }
      // A piece that is a whole placeholder is looked up by its key with "${" and "}" removed; the
      // value is expected to be a map holding type, value and, for users, userId.
      if (str.matches(splitRegex)) {
        Map<String, Object> json =
            (Map<String, Object>)
                mapMacros.get(str.replaceAll("\\$\\{", "").replaceAll("\\}", ""));
        String type = String.valueOf(json.get("type"));
        String word = String.valueOf(json.get("value"));
        switch (type) {
          case "USER":
            long userId = 0L;
            String userIdText = String.valueOf(json.get("userId"));
            // Parsing through Double accepts forms such as "12.0" and keeps 12; only a positive id
            // makes the name clickable.
            if (MessageFormatter.isNumber(userIdText)) {
              userId = new Double(userIdText).longValue();
            }
            if (userId > 0) {
              out.append(buildUserSpan(userId, word, input));
            } else {
              out.append(word);
            }
            break;
          // Hashtags, messages and unknown types are all styled as plain secondary-color text.
          case "HASHTAG":
            out.append(buildSpan(word, false, R.color.secondary_color, clicker));
            break;
          case "MESSAGE":
          default:
            out.append(buildSpan(word, false, R.color.secondary_color, clicker));
            break;
        }
      } else {
        out.append(buildSpan(str, false, R.color.secondary_color, clicker));
      }
    }
    return out;
  }

  /**
   * Builds spannable string for comments.
   *
   * @param header       The header text.
   * @param commentLinks The formatted message with user mention.
   * @param input        The EditText where user can enter text. Depending on this field, it's
   *                     possible to do things like inserting user to EditText after user click on
   *                     the user name.
   * @return The spannable string for comment links.
   */
  @SuppressWarnings("unused")
  public final SpannableStringBuilder renderJson(String header, String commentLinks,
      EditText input) {
    return renderJson(header, commentLinks, input, null);
  }

  /**
   * Builds spannable string for comments.
   *
   * @param header       The header text.
   * @param commentLinks The formatted message with user mention.
   * @param input        The EditText where user can enter text. Depending on this field, it's
   *                     possible to do things like inserting user to EditText after user click on
   *                     the user name.
   * @param clicker      Optional. Click callback of plain texts.
   * @return The spannable string for comment links.
   */
  public final SpannableStringBuilder renderJson(String header, String commentLinks,
      EditText input, final View.OnClickListener clicker) {
    // Header handling matches renderMacros; empty input or "[]" yields only the header.
    SpannableStringBuilder out = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(header)) {
      SpannableString headerStyled =
          buildSpan(header, true, R.color.main_color, clicker);
      if (headerStyled != null) out.append(headerStyled).append(" ");
    }
    if (TextUtils.isEmpty(commentLinks) || commentLinks.equals("[]")) {
      return out;
    }
    try {
      JSONArray arc = new JSONArray(commentLinks);
      // Type 2 with a positive user_id becomes a clickable name, type 1 a line break, anything
      // else plain text; a null "w" is read as "".
      for (int i = 0, count = arc.length(); i < count; i++) {
        JSONObject json = arc.getJSONObject(i);
        String word = json.isNull("w") ? "" : json.getString("w");
        switch (json.getInt("t")) {
          case 2:
            if (!TextUtils.isEmpty(word)) {
              long userId = json.optLong("user_id");
              if (userId > 0L) {
                out.append(buildUserSpan(userId, word, input));
              } else {
                out.append(word);
              }
            }
            break;
          case 1:
            out.append("\n");
            break;
          default:
            if (!TextUtils.isEmpty(word)) {
              out.append(buildSpan(word, false, R.color.secondary_color, clicker));
            }
            break;
        }
      }
    } catch (JSONException e) {
      Log.e("F2FUtil", "JSONException e = " + e);
    } catch (Exception e) {
      Log.e("F2FUtil", "Exception e = " + e);
    }
    return out;
  }

  /**
   * Builds a type 2 segment in the shape compose emits, adding a leading '@' if missing; returns
   * null for an empty name or non-positive id.
   */
  public static JSONObject userMentionJson(String name, long userId) {
    if (TextUtils.isEmpty(name) || userId <= 0) return null;
    try {
      return new JSONObject()
          .putOpt("t", 2)
          .putOpt("w", !name.startsWith("@") ? "@" + name : name)
          .putOpt("user_id", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds a type 0 segment; returns null for empty text.
   */
  public static JSONObject textJson(String text) {
    if (TextUtils.isEmpty(text)) return null;
    try {
      return new JSONObject()
          .putOpt("t", 0)
          .putOpt("w", text);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public final int getTagCount() {
    new StringBuilder("getNumTags: ").append(tagCount);
    // Valid only after compose has run; it reports that call's count.
    return tagCount;
  }

  // Moves every mention starting at or after {@code from} by the length difference of an edit.
  void shiftMentions(int from, int to) {
    // Adds delta = to - from to each mention whose begin is at or after from; typing 3 characters
    // at 5 gives (5, 8) and moves them by +3, while deleting 2 characters at 5 gives (7, 5) and
    // moves those at 7 or later by -2.
    if (mentions != null && !mentions.isEmpty()) {
      Collections.sort(mentions);
      for (MentionRange mention : mentions) {
        if (from <= mention.begin) {
          int delta = to - from;
          mention.begin += delta;
          mention.end += delta;
        }
      }
    }
  }
}
