// Stand-in for the Niagara host, written for this project: one tag of a frozen enum range.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Range { String value(); int ordinal() default -1; }
