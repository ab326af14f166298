/*
 * Text helpers for numeric checks and for building styled messages. buildMacroMessage is the main
 * path: it appends a bold title, then splits the message around ${key} macros named in regsMap and
 * replaces each macro with its item's value. Every piece is styled through createStyledText with
 * app color resources. parseLongOrZero serves the USER macro, whose userId is compared with
 * SysApplication.userId so that the current user's own nickname is shown.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.Arrays;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

public final class MessageFormatter {

    /**
     * use parseDouble to judge argument
     * @param text which need to be validated
     * @return if 'text' is numeric
     */
    public static boolean isNumber(String text) {
        // Anything Double.parseDouble accepts counts, including "1e3", "NaN" and "Infinity"; null
        // and empty text return false before parsing.
        if(TextUtils.isEmpty(text)){
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static long parseLongOrZero(String input){
        if (TextUtils.isEmpty(input)){
            return 0;
        }
        try {
            // Parsing as a double first lets decimal text through, truncated toward zero: "12.9"
            // gives 12 and "-3.7" gives -3. NaN gives 0, and values past the long range saturate.
            Double dd = Double.valueOf(input);
            return dd.longValue();
        }catch (Exception e){
            return 0;
        }
    }

    private static SpannableString createStyledText(String text, boolean bold, int color){
        // Empty text yields null rather than an empty span; the title path checks for that.
        if (TextUtils.isEmpty(text)){
            return null;
        }
        SpannableString ss = new SpannableString(text);
        if (bold)
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        // color is a color resource id resolved through ContextCompat, not an ARGB value; zero or
        // below means no color span.
        if (color > 0)
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.getInstance(), color)), 0, text.length(), 0);
        return ss;
    }

    /**
     * title in bold main color, message in secondary color with its ${key} macros replaced
     * param [ [macroKey : [type = "STRING", value = ${macroKey}], nickName :[type = "USER",value = nick, userId = 123] ]
     * */
    public static SpannableStringBuilder buildMacroMessage(String title, String message, Map<String, Object> regsMap) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)){
            SpannableString titleSpanner = createStyledText(title, true, R.color.main_color);
            if (titleSpanner != null)
                builder.append(titleSpanner).append(" ");
        }

        if (TextUtils.isEmpty(message)){
            return builder;
        }

        // Without a map the whole message becomes one plain span, and any ${...} text stays
        // literal.
        if (regsMap == null){
            // normal text
            builder.append(createStyledText(message, false, R.color.secondary_color));
            return builder;
        }

        // Each macro is wrapped in <parseMacroX> markers and joined into one alternation regex.
        // Example with keys nick and song: "Hi ${nick}, play ${song}" splits into "Hi ",
        // "${nick}", ", play ", "${song}", and the two macro pieces are then replaced by their
        // values.
        String regex = "";
        String tempMessage = new String(message);
        for (String key : regsMap.keySet()) {
            new StringBuilder("macro ==> key = ").append(key).append(", value = ").append(regsMap.get(key));
            String macro = "\\"+"$"+"\\{" + key +"\\}";
            String temp = "<parseMacroX>" + macro + "<parseMacroX>";
            tempMessage = tempMessage.replaceAll(macro, temp);
            if (regex.isEmpty())
                regex = macro;
            else
                regex += "|" + macro;
        }
        // Adjacent markers produce empty pieces, which the loop skips.
        String[] splitMsg = tempMessage.split("<parseMacroX>");
        new StringBuilder("splitMsg = ").append(Arrays.toString(splitMsg));

        for (String split : splitMsg){
            if (!split.isEmpty()) {
                if (split.matches(regex)) {
                    // The key is recovered by stripping the "${" and "}" around it.
                    String key = split.replaceAll("\\$\\{", "").replaceAll("\\}", "");
                    // Each map value must itself be a Map; a missing type or value entry becomes
                    // the text "null" through String.valueOf.
                    Map item = (Map) regsMap.get(key);
                    String type = String.valueOf(item.get("type"));
                    String value = String.valueOf(item.get("value"));
                    switch (type) {
                        case "USER":
                            long userId = parseLongOrZero(String.valueOf(item.get("userId")));
                            // An id of 0, or one that cannot be parsed, never matches, so only a
                            // positive id equal to the signed-in user's id swaps in getMyNickName.
                            if (userId > 0 && userId == SysApplication.userId){
                                value = SysApplication.getInstance().getMyNickName();
                            }
                            builder.append(createStyledText(value, false, R.color.secondary_color));
                            break;
                        // Types other than USER show the stored value as is.
                        default:
                            builder.append(createStyledText(value, false, R.color.secondary_color));
                            break;
                    }
                } else {
                    // Literal text between macros keeps the secondary color.
                    builder.append(createStyledText(split, false, R.color.secondary_color));
                }
            }
        }
        return builder;
    }

}
