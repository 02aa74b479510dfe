// Stand-in for the Niagara host, written for this project: a client's session with a remote
// station. This host runs no remote clients, so no session is ever made; the type is here for
// the client-side branch of the code that casts to it.
package javax.baja.fox;

import java.util.Optional;
import javax.baja.naming.BOrd;

public abstract class BFoxProxySession
{
  /** Calls a static @NiagaraRpc method of the type the ord names, on the remote station. */
  public abstract Optional<String> rpc(BOrd typeOrd, String method, Object[] args) throws Exception;
}
