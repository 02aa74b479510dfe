// Stand-in for the Niagara host, written for this project: marks a type with one shared instance.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraSingleton {}
