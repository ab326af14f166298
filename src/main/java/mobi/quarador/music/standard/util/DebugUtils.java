/*
 * Debug helpers in two groups. Two caller-tracing methods assemble a tag from the calling class's
 * name, and both return at once when the static enabled flag is false; they differ only in an
 * optional "msgTag:" prefix and in which SecurityManager subclass resolves the caller.
 * expandTouchArea converts dp margins to pixels and hands them to a TouchDelegateRunnable posted
 * on the target's parent.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;

public class DebugUtils
{
    protected static final String TAG = "bu";
    
    private static boolean enabled = true;
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    
    private DebugUtils()
    {
        
    }
    
    
    public static void logCaller()
    {
        // Checked first, so when tracing is off no resolver is created and no stack is inspected.
        if (!enabled) return;
        
        String tag = "";
        String className = "";
        Object outer = new Object();
        // The new object's class is Object, which has no enclosing class, so this is null and the
        // resolver branch supplies the name.
        Class<?> clazz = outer.getClass().getEnclosingClass();
        
        if (clazz != null)
            className = clazz.getSimpleName();
        else
        {
            try
            {
                // Constructing a SecurityManager subclass may throw a SecurityException; the catch
                // below covers that case.
                CallerResolver resolver = new CallerResolver();
                className = resolver.getCallerName();
            }
            catch (Exception e)
            {
                // Frame 0 is where the exception was thrown, so frame 2 is two calls further out
                // and names the class used instead.
                className = e.getStackTrace()[2].getClassName();
            }
        }
        tag += className;
    }
    
    
    public static void logCallerWithTag(String msgTag)
    {
        if (!enabled) return;
        
        String tag = "";
        // A null or empty msgTag adds no prefix; otherwise msgTag "feed" makes the tag start with
        // "feed:" before the class name.
        if (TextUtils.isEmpty(msgTag))
            tag = "";
        else
            tag = msgTag + ":";
        String className = "";
        Object outer = new Object();
        Class<?> clazz = outer.getClass().getEnclosingClass();
        
        if (clazz != null)
            className = clazz.getSimpleName();
        else
        {
            try
            {
                CallerResolverFallback resolver = new CallerResolverFallback();
                className = resolver.getCallerName();
            }
            catch (Exception e)
            {
                className = e.getStackTrace()[2].getClassName();
            }
        }
        tag += className;
    }
    
    
    public static void expandTouchArea(final View bigView, int top, int left, int bottom, int right, Context context)
    {
        // Margins are given in dp; without a context a density of 2.0 is assumed, so top = 10
        // becomes 20 px.
        float density = (context == null) ? 2.0f : context.getResources().getDisplayMetrics().density;
        final int topSpace = (int) (top * density);
        final int leftSpace = (int) (left * density);
        final int bottomSpace = (int) (bottom * density);
        final int rightSpace = (int) (right * density);
        
        // The parent must be a View, or this cast throws, because the delegate is installed on it.
        // Posting runs the work later on the parent's UI thread rather than inside this call. A
        // view holds one TouchDelegate, so a later call for a sibling under the same parent
        // replaces this one.
        final View parentView = (View) bigView.getParent();
        parentView.post(new TouchDelegateRunnable(bigView, topSpace, leftSpace, bottomSpace, rightSpace, parentView));
    }
    
}
