// Stand-in for the Niagara host, written for this project: the types a class is an agent on.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface AgentOn { String[] types() default {}; }
