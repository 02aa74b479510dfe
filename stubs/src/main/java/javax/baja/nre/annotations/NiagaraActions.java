// Stand-in for the Niagara host, written for this project: holds several action declarations.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraActions { NiagaraAction[] value(); }
