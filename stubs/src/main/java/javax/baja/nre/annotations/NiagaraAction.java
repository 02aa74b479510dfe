// Stand-in for the Niagara host, written for this project: declares a generated action.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction { String name(); String parameterType() default ""; String defaultValue() default ""; int flags() default 0; boolean override() default false; Facet[] facets() default {}; }
