// Stand-in for the Niagara host, written for this project: the station's auditor; it writes every
// audit event to the java.util.logging logger "audit".
package javax.baja.security;

import java.util.logging.Logger;

public final class Auditor
{
  public static final Auditor INSTANCE = new Auditor();

  private Auditor() { }

  public void audit(AuditEvent event) { LOG.info(event.toString()); }

  public static final Logger LOG = Logger.getLogger("audit");
}
