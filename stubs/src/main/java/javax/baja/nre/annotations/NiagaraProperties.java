// Stand-in for the Niagara host, written for this project: holds several property declarations.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraProperties { NiagaraProperty[] value(); }
