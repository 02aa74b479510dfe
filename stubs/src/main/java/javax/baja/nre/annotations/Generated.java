// Stand-in for the Niagara host, written for this project: marks generated slot code.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Generated {}
