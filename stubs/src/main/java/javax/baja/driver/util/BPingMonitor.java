// Stand-in for the Niagara host, written for this project: whether and how often a network pings its
// devices.
package javax.baja.driver.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingMonitor extends BStruct
{
  public static final Property pingEnabled = newProperty(0, true, null);
  public boolean getPingEnabled() { return getBoolean(pingEnabled); }

  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);
}
