// Stand-in for the Niagara host, written for this project: a device of a driver network. Its status
// comes from enabled (its own and its network's) and ping health.
package javax.baja.driver;

import javax.baja.driver.util.BPingHealth;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDevice extends BComponent implements BIStatus
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }

  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public BPingHealth getHealth() { return (BPingHealth)get(health); }

  /** Checks that the device answers; the driver's doPing reports pingOk or pingFail. */
  public static final Action ping = newAction(Flags.ASYNC, null);
  public void ping() { invoke(ping, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);

  public abstract Type getNetworkType();

  /** The network above this device. */
  public BDeviceNetwork getNetwork()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork)p;
    return null;
  }

  @Override
  public void changed(Property prop, Context cx)
  {
    if (isRunning() && (prop.equals(enabled) || prop.equals(health))) updateStatus();
  }

  public void pingOk() { getHealth().pingOk(); updateStatus(); }

  public void pingFail(String cause) { getHealth().pingFail(cause); updateStatus(); }

  public boolean isDisabled()
  {
    BDeviceNetwork n = getNetwork();
    return !getEnabled() || (n != null && n.isDisabled());
  }

  public boolean isDown() { return getHealth().getDown(); }

  protected synchronized void updateStatus()
  {
    int keep = getStatus().getBits() & ~(BStatus.DISABLED | BStatus.DOWN);
    int bits = keep | (isDisabled() ? BStatus.DISABLED : 0) | (isDown() ? BStatus.DOWN : 0);
    if (bits != getStatus().getBits()) setStatus(BStatus.make(bits));
  }
}
