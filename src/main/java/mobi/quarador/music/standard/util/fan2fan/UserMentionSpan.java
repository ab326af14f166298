package mobi.quarador.music.standard.util.fan2fan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class UserMentionSpan extends ClickableSpan {
    final long userId;
    final String name;
    final EditText editText;
    final F2FComposer composer;

    UserMentionSpan(final F2FComposer composer, final long userId, final String name, final EditText editText) {
        this.composer = composer;
        this.userId = userId;
        this.name = name;
        this.editText = editText;
    }

    /**
     * Logs analytics events, then inserts the mention. substring(1) drops the first character of
     * name, so name must be non-empty or it throws.
     */
    @Override
    public void onClick(final View widget) {
        AmplitudeUtil.writeData("Mentioned_In_Feed_Page_Comment",
                "Click_User_Name");
        AmplitudeUtil.sendNotificationEvents();
        this.composer.insertMention(this.userId, this.name.substring(1), this.editText);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // Shows the name in bold with no underline.
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
