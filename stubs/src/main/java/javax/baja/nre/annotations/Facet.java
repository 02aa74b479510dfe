// Stand-in for the Niagara host, written for this project: a facet of a generated slot.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Facet { String name() default ""; String value() default ""; }
