// Stand-in for the Niagara host, written for this project: marks a static method remote clients may call.
package javax.baja.rpc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraRpc
{
  String permissions() default "";

  Transport[] transports() default {};
}
