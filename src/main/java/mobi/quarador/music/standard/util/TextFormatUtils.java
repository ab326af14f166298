package mobi.quarador.music.standard.util;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils
{
    protected static final String TAG = "bx";
    
    
    public static String decodeUnicodeEscapes(String body)
    {
        // Null or empty input returns ""; other input is trimmed before matching.
        if (TextUtils.isEmpty(body)) return "";
        
        StringBuffer sb = new StringBuffer();
        // Matches a literal backslash, "u" and exactly four hex digits; escapes with fewer digits
        // stay as written.
        String patternStr = "\\\\u([0-9A-Fa-f]{4})";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(body.trim());
        
        while (matcher.find())
        {
            try
            {
                int codePoint = Integer.parseInt(matcher.group(1), 0x10);
                matcher.appendReplacement(sb, "");
                sb.appendCodePoint(codePoint);
            }
            catch (NumberFormatException nfe)
            {
                new StringBuilder("NumberFormatException = ").append(nfe);
                continue;
            }
        }
        matcher.appendTail(sb);
        
        return sb.toString();
    }
    
    
    public static String formatTimeAgo(long currentTime, long postTime)
    {
        // A postTime of 0 yields ""; a post time in the future counts as 0 ms, giving "0s".
        if (postTime == 0) return "";
        
        long milliseconds = currentTime - postTime;
        if (milliseconds < 0) milliseconds = 0;
        
        String timeAgo = "";
        // Only the largest non-zero unit is shown, and values are truncated: 9 days gives "1w", 3
        // h 50 min gives "3h" and 59 s gives "59s". Weeks have no upper limit.
        long weeks = TimeUnit.MILLISECONDS.toDays(milliseconds) / 7;
        if (weeks > 0)
        {
            timeAgo = weeks + "w";
        }
        else
        {
            long days = TimeUnit.MILLISECONDS.toDays(milliseconds) % 7;
            if (days > 0)
            {
                timeAgo = days + "d";
            }
            else
            {
                long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) % 24;
                if (hours > 0)
                {
                    timeAgo = hours + "h";
                }
                else
                {
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
                    if (minutes > 0)
                    {
                        timeAgo = minutes + "m";
                    }
                    else
                    {
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
                        timeAgo = seconds + "s";
                    }
                }
            }
        }
        
        return timeAgo;
    }
    
    
    /**
     * Truncates rather than rounds: 1999 gives "1.9K", 1050 gives "1K" since its tenths digit is
     * 0, 12345 gives "12K" and 2500000 gives "2.5M". Negative numbers fall in the first branch and
     * print unchanged.
     */
    public static String formatCount(int number)
    {
        String result = "";
        if (number < 1000)
        {
            result = String.valueOf(number);
        }
        else if (number < 10000) // 1.0K ~ 9.9K
        {
            int decimalPart = number / 1000;
            int degreePart = number % 1000 / 100;
            if (degreePart > 0)
                result = String.valueOf(decimalPart + "." + degreePart + "K");
            else
                result = String.valueOf(decimalPart + "K");
        }
        else if (number < 1000000) // 10K ~ 999K
        {
            int decimalPart = number / 1000;
            result = String.valueOf(decimalPart + "K");
        }
        else if (number < 10000000) // 1.0M ~ 9.9M
        {
            int decimalPart = number / 1000000;
            int degreePart = number % 1000000 / 100000;
            if (degreePart > 0)
                result = String.valueOf(decimalPart + "." + degreePart + "M");
            else
                result = String.valueOf(decimalPart + "M");
            
        }
        else
        // 10M ~ ∞
        {
            int decimalPart = number / 1000000;
            result = String.valueOf(decimalPart + "M");
        }
        
        return result;
    }
    
}
