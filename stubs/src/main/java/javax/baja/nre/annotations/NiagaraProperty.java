// Stand-in for the Niagara host, written for this project: declares a generated property.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Repeatable(NiagaraProperties.class)
public @interface NiagaraProperty { String name(); String type() default ""; String defaultValue() default ""; int flags() default 0; boolean override() default false; Facet[] facets() default {}; }
