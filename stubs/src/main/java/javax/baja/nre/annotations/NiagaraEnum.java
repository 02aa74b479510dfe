// Stand-in for the Niagara host, written for this project: the tags of a frozen enum; the host reads them at run time.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraEnum { Range[] range() default {}; String defaultValue() default ""; }
