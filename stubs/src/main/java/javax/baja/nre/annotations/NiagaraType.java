// Stand-in for the Niagara host, written for this project: declares a Niagara type (its agents).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraType { AgentOn[] agent() default {}; }
