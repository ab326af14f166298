/*
 * Activity that builds a scrolling test screen in code: each request gets a row with a button and
 * a result TextView, plus two spinners listing post ids and comment ids and a checkbox that
 * filters comment ids by reply count. initControls gives each button a click listener built with
 * this activity, and the callbacks in this package write elapsed times into the result views and
 * refill the package-visible postIds and commentIds lists. Those lists back the spinner adapters,
 * so callbacks call notifyDataSetChanged after changing them, and a spinner selection stores its
 * id as a long in selectedPostId or selectedCommentId.
 */
package mobi.quarador.music.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.model.FeedPostBean;

public class APITest extends Activity {
    /**
     * Vertical container inside the ScrollView; addRow and the spinner and checkbox setup append
     * to it, so views appear in the order onCreate adds them.
     */
    private LinearLayout rootLayout;
    private Context context;

    Button getPostsButton;
    Button combineCommentsButton;
    Button getCommentsButton;
    Button starUserCommentsButton;
    Button getRepliesButton;
    Button getPreferencesButton;
    Button setPreferencesButton;
    Button clearPreferencesButton;

    TextView postsResultText;
    TextView combineResultText;
    TextView commentsResultText;
    TextView starUsersResultText;
    TextView repliesResultText;
    TextView preferencesResultText;
    TextView setResultText;
    TextView clearResultText;

    Spinner postIdSpinner;
    Spinner commentIdSpinner;
    CheckBox replyFilterBox;

    ArrayAdapter<String> postIdAdapter;
    ArrayAdapter<String> commentIdAdapter;

    /**
     * PostsCallback appends one FeedPostBean per returned post here.
     */
    List<FeedPostBean> posts = new ArrayList<FeedPostBean>();
    /**
     * Ids parsed from the current spinner selections; each stays 0 until onItemSelected fires for
     * its spinner.
     */
    long selectedPostId = 0;
    long selectedCommentId = 0;
    /**
     * Backing lists of the two ArrayAdapters below; callbacks edit them in place and must keep
     * every entry a decimal long string, since the selection listeners parse entries with
     * Long.valueOf.
     */
    List<String> postIds = new ArrayList<String>();
    List<String> commentIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        context = this;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(rootLayout);
        setContentView(scrollView);

        getPostsButton = createButton("Get posts");
        postsResultText = createResultText();
        addRow(getPostsButton, postsResultText);
        postIdSpinner = new Spinner(context);
        // The adapter is built over postIds itself, so changes to that list show after
        // notifyDataSetChanged without creating a new adapter.
        postIdAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, postIds);
        postIdAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        postIdSpinner.setAdapter(postIdAdapter);
        // Height of 35 density-independent units, converted to pixels by toPixels.
        postIdSpinner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) toPixels(35)));
        rootLayout.addView(postIdSpinner);

        replyFilterBox = new CheckBox(context);
        replyFilterBox.setTextSize(16);
        replyFilterBox.setText("CommentId filter : replyCount > 0");
        // Checked at start, so comment ids whose reply count is not above 0, other than id 0, stay
        // out of the comment spinner until the box is unchecked; callbacks read the box when their
        // response arrives.
        replyFilterBox.setChecked(true);
        rootLayout.addView(replyFilterBox);
        combineCommentsButton = createButton("Get combine comments");
        combineResultText = createResultText();
        addRow(combineCommentsButton, combineResultText);

        getCommentsButton = createButton("Get comments");
        commentsResultText = createResultText();
        addRow(getCommentsButton, commentsResultText);

        starUserCommentsButton = createButton("Get star user comments");
        starUsersResultText = createResultText();
        addRow(starUserCommentsButton, starUsersResultText);

        commentIdSpinner = new Spinner(context);
        commentIdAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, commentIds);
        commentIdAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        commentIdSpinner.setAdapter(commentIdAdapter);
        commentIdSpinner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) toPixels(35)));
        rootLayout.addView(commentIdSpinner);

        getRepliesButton = createButton("Get replies");
        repliesResultText = createResultText();
        addRow(getRepliesButton, repliesResultText);

        getPreferencesButton = createButton("Get Preferences");
        preferencesResultText = createResultText();
        addRow(getPreferencesButton, preferencesResultText);

        setPreferencesButton = createButton("Set Preferences");
        setResultText = createResultText();
        addRow(setPreferencesButton, setResultText);

        clearPreferencesButton = createButton("Clear Preferences");
        clearResultText = createResultText();
        addRow(clearPreferencesButton, clearResultText);

        // Must run after every button and spinner above exists, because it dereferences those
        // fields to attach listeners.
        initControls();
    }

    private void initControls() {
        getPostsButton.setOnClickListener(new ApiTestLoadClickListener(this));
        postIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to postIds because the adapter shows that list in
                // order, so the parsed string is the id displayed at that position.
                selectedPostId = Long.valueOf(postIds.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        combineCommentsButton.setOnClickListener(new ApiTestQueryClickListener(this));
        getCommentsButton.setOnClickListener(new TestClearClickListener(this));
        starUserCommentsButton.setOnClickListener(new PostsClickListener(this));
        commentIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping over commentIds; the id read is the one listed at position i at the
                // moment of selection.
                selectedCommentId = Long.valueOf(commentIds.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        getRepliesButton.setOnClickListener(new StarUsersClickListener(this));
        getPreferencesButton.setOnClickListener(new TutorialClickListener(this));
        setPreferencesButton.setOnClickListener(new EnableTutorialClickListener(this));
        clearPreferencesButton.setOnClickListener(new DisableTutorialClickListener(this));
    }

    /**
     * Places the given views side by side in one horizontal row, in argument order, and appends
     * the row to rootLayout; with no arguments it adds an empty row.
     */
    private void addRow(View... view) {
        int length = view.length;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < length; i++) {
            row.addView(view[i]);
        }
        rootLayout.addView(row);
    }

    private Button createButton(String text) {
        Button button = new Button(context);
        // 250 units scaled by screen density give the button column the same physical width on any
        // display; setAllCaps(false) keeps labels as written.
        button.setWidth((int) toPixels(250));
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(16);
        button.setAllCaps(false);
        return button;
    }

    private TextView createResultText() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        return textView;
    }

    /**
     * Converts density-independent units to pixels by multiplying by the display density; for
     * example, 35 at density 2.0 gives 70.0, which callers truncate to int.
     */
    private float toPixels(float x) {
        return context.getResources().getDisplayMetrics().density * x;
    }

}
