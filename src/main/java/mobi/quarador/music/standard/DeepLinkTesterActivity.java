package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.quarador.music.standard.application.SysApplication;

public class DeepLinkTesterActivity extends Activity {
	private final String port = "8086";
	
	/**
	 * Fields left without private, such as passwordEdit, container and statusText, are readable
	 * from other classes in this package, including the listeners given this activity.
	 */
	EditText passwordEdit;
	LinearLayout container;
	EditText feedIdEdit;
	private CheckBox commentCheckBox;
	private EditText commentIdEdit;
	private EditText replyIdEdit;
	private EditText uiEdit;
	TextView statusText;
	ScrollView scrollView;
	Context context;
	private LinearLayout unlockLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first because every widget below is constructed with this context.
		context = this;

		unlockLayout = new LinearLayout(context);
		unlockLayout.setOrientation(LinearLayout.VERTICAL);
		unlockLayout.setGravity(Gravity.CENTER);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		
		scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		// A ScrollView accepts one direct child, and here that child is unlockLayout.
		setContentView(scrollView);
		scrollView.addView(unlockLayout);

		{
			{
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				{
					TextView text = new TextView(context);
					text.setGravity(Gravity.CENTER);
					text.setText("Password : ");
					text.setTextSize(16);
					layout.addView(text);
				}
				{
					passwordEdit = new EditText(context);
					passwordEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					passwordEdit.setTextSize(16);
					layout.addView(passwordEdit);
				}
				unlockLayout.addView(layout);
			}
			// createButton returns the new button so its listener can be attached in the same
			// statement.
			createButton(unlockLayout, "Unlock")
			  .setOnClickListener(new DeepLinkPasswordClickListener(this));
		}

		{
			{
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				{
					TextView text = new TextView(context);
					text.setGravity(Gravity.CENTER);
					text.setText("UI : ");
					text.setTextSize(16);
					layout.addView(text);
				}
				{
					uiEdit = new EditText(context);
					uiEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					uiEdit.setTextSize(16);
					uiEdit.setText("feed");
					layout.addView(uiEdit);
				}
				container.addView(layout);
			}
			{
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				{
					TextView text = new TextView(context);
					text.setGravity(Gravity.CENTER);
					text.setText("Feed Id : ");
					text.setTextSize(16);
					layout.addView(text);
				}
				{
					feedIdEdit = new EditText(context);
					feedIdEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					feedIdEdit.setTextSize(16);
					layout.addView(feedIdEdit);
				}
				container.addView(layout);
			}
			{
				// Only affects the link while Comment Id is empty.
				commentCheckBox = new CheckBox(context);
				commentCheckBox.setTextSize(16);
				commentCheckBox.setText("comment");
				container.addView(commentCheckBox);
			}
			{
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				{
					TextView text = new TextView(context);
					text.setGravity(Gravity.CENTER);
					text.setText("Comment Id : ");
					text.setTextSize(16);
					layout.addView(text);
				}
				{
					commentIdEdit = new EditText(context);
					commentIdEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					commentIdEdit.setTextSize(16);
					layout.addView(commentIdEdit);
				}
				container.addView(layout);
			}
			{
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				{
					TextView text = new TextView(context);
					text.setGravity(Gravity.CENTER);
					text.setText("Reply Id :");
					text.setTextSize(16);
					layout.addView(text);
				}
				{
					replyIdEdit = new EditText(context);
					replyIdEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					replyIdEdit.setTextSize(16);
					layout.addView(replyIdEdit);
				}
				container.addView(layout);
			}
			createButton(container, "Start deep link")
			  .setOnClickListener(new DeepLinkSendClickListener(this));
			createButton(container, "Create notification")
			  .setOnClickListener(new DeepLinkNotificationClickListener(this));
			{
				// Starts empty and is saved in statusText so other code holding this activity can
				// show results on it.
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setText("");
				text.setTextSize(16);
				container.addView(text);
				statusText = text;
			}
			createButton(container, "Start tutorial")
			  .setOnClickListener(new DeepLinkTutorialListener(this));
			createButton(container, "API Test")
			  .setOnClickListener(new DeepLinkApiTestListener(this));
		}
	}
	
	final String buildDeepLink(){
		String link = "esc://" + SysApplication.shortPackageName + "/";
		
		String ui = uiEdit.getText().toString();
		String feedId = feedIdEdit.getText().toString();
		String commentId = commentIdEdit.getText().toString();
		String replyId = replyIdEdit.getText().toString();
		
		if(!ui.isEmpty())
			link += ui + "/";
		if(!feedId.isEmpty())
			link += feedId + "/";
		// The bare "comment/" segment is added only when the box is checked and no id is entered;
		// an entered id takes the next branch instead, so "comment/" never appears twice.
		if(commentCheckBox.isChecked() && commentId.isEmpty())
			link += "comment/";
		if(!commentId.isEmpty())
			link += "comment/" + commentId + "/";
		if(!replyId.isEmpty())
			link += "reply/" + replyId + "/";
		
		return link;
	}

	/**
	 * Adds the button to whichever layout is passed in, not always to the container field, which
	 * is how the Unlock button ends up in unlockLayout.
	 */
	private Button createButton(LinearLayout container, String title) {
		Button button = new Button(context);
		button.setGravity(Gravity.CENTER);
		button.setText(title);
		button.setTextSize(16);
		container.addView(button);
		return button;
	}
}
