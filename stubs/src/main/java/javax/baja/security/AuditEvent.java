// Stand-in for the Niagara host, written for this project: one audited operation: what was done, on
// what and which slot, the old and new values, by whom and when.
package javax.baja.security;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;

public final class AuditEvent
{
  public AuditEvent(String operation, String target, String slotName, String oldValue, String value, String userName)
  {
    this.operation = operation;
    this.target = target;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.value = value;
    this.userName = userName;
    this.timestamp = Clock.time();
  }

  public String toString()
  {
    return timestamp + " " + userName + " " + operation + " " + target + " " + slotName + ": " + oldValue + " -> " + value;
  }

  private final String operation;
  private final String target;
  private final String slotName;
  private final String oldValue;
  private final String value;
  private final String userName;
  private final BAbsTime timestamp;
}
