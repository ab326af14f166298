package mobi.quarador.music.aggregate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method PermissionHelper runs again once every permission asked for under this
 * request code is granted. The code is given either as the value or as requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequest {
    int value() default -1;

    int requestCode() default -1;
}
