/*
 * Deferred navigation queued while the user is logged out. run() re-points the very login intent
 * that was shown onto the target activity and starts it. Any extras callers put on that intent,
 * such as ids and the entry type, therefore reach the target after login.
 */
package mobi.quarador.music.standard.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.standard.application.SysApplicationCallback;

final class LoginRedirect implements SysApplicationCallback
{
    private final Context context;
    
    private final Intent intent;
    
    private final Class targetClass;
    
    
    @Override
    public final void run()
    {
        context.startActivity(intent.setComponent(new ComponentName(context, targetClass)));
    }
    
    
    LoginRedirect(Context context, Intent intent, Class targetClass)
    {
        this.context = context;
        this.intent = intent;
        this.targetClass = targetClass;
    }
}
