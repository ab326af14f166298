/*
 * Handles Android runtime permissions in three steps. hasPermissions checks them, and
 * requestPermissions hands the request to whichever host type is given.
 * onRequestPermissionsResult, called from the host's result callback, splits the answers into
 * granted and denied lists. It passes those lists to the receiver if it implements
 * PermissionCallbacks. When every answer was a grant, it reflectively runs the receiver's methods
 * marked @PermissionRequest with that code. No state is kept between calls, so the request code
 * passed to requestPermissions must be the one given in the annotation.
 */
package mobi.quarador.music.aggregate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them from an activity or fragment, and splits the
 * answer into the host's PermissionCallbacks. When everything asked for was granted, the host's
 * method marked @PermissionRequest with that request code runs again.
 */
public final class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    /**
     * Returns false at the first permission not granted. An empty array returns true, since the
     * loop never runs.
     */
    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Object host, int requestCode, String[] perms) {
        // An Activity is tried first, then a support Fragment, then a framework Fragment. Any
        // other host, such as a plain Context, throws IllegalArgumentException.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(perms, requestCode);
        } else {
            throw new IllegalArgumentException("Cannot request permissions for " + host);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Index i pairs each permission with its result, so grantResults must be at least as long
        // as permissions. For example, {CAMERA, RECORD_AUDIO} with {GRANTED, DENIED} gives granted
        // [CAMERA] and denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (receiver instanceof PermissionCallbacks) {
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            // The granted list is reported before the denied one, and an empty list sends no
            // callback. A host may therefore get one call, both or neither.
            if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
        }
        // Annotated methods run only when nothing was denied, so in the example above they do not
        // run. An empty permissions array skips them too, because granted is empty. They also run
        // for receivers that do not implement PermissionCallbacks.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks from the receiver's class up to, but not including, Object, so annotated methods
        // declared in superclasses are found too. getDeclaredMethods includes private ones, which
        // setAccessible below makes callable.
        for (Class<?> clazz = receiver.getClass(); clazz != null && clazz != Object.class;
                clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                PermissionRequest ann = method.getAnnotation(PermissionRequest.class);
                // A method matches if either value or requestCode equals the code. Both default to
                // -1, so a request code of -1 matches an annotation left at its defaults.
                if (ann == null || (ann.value() != requestCode && ann.requestCode() != requestCode)) {
                    continue;
                }
                // A matching method that takes parameters throws RuntimeException instead of being
                // skipped.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName()
                            + " because it has parameters.");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, "runAnnotatedMethods", e);
                }
            }
        }
    }
}
