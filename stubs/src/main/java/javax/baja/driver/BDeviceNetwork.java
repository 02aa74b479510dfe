// Stand-in for the Niagara host, written for this project: a driver network. At start it asks for its
// licence feature and, refused, goes into fatal fault "not licensed"; it keeps its status from
// enabled, fatal fault and ping health, pings its devices from its ping monitor, and logs to a
// java.util.logging logger named after it.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.driver.util.BPingHealth;
import javax.baja.driver.util.BPingMonitor;
import javax.baja.license.Feature;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork extends BComponent implements BIStatus
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public BPingHealth getHealth() { return (BPingHealth)get(health); }

  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }

  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);
  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap)get(tuningPolicies); }

  /** Pings every device of the network. */
  public static final Action ping = newAction(Flags.ASYNC, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);

////////////////////////////////////////////////////////////////
// Driver
////////////////////////////////////////////////////////////////

  /** The licence feature the driver runs under; throws when the licence refuses it. */
  public abstract Feature getLicenseFeature();

  public abstract Type getDeviceType();

  public abstract Type getDeviceFolderType();

  /** A logger named after the network. */
  public Logger log()
  {
    String name = getName();
    return Logger.getLogger(name == null ? getType().getTypeName() : name);
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  @Override
  public void started() throws Exception
  {
    try
    {
      Feature f = getLicenseFeature();
      if (f != null) f.check();
    }
    catch (RuntimeException e)
    {
      log().warning(getName() + " " + NOT_LICENSED + ": " + e.getMessage());
      configFatal(NOT_LICENSED + ": " + e.getMessage());
    }
    updateStatus();
    scheduleMonitorPing();
  }

  @Override
  public void stopped() throws Exception
  {
    monitorTicket.cancel();
  }

  @Override
  public void changed(Property prop, Context cx)
  {
    if (!isRunning()) return;
    if (prop.equals(enabled))
    {
      updateStatus();
      for (BDevice d : getDevices()) d.updateStatus();
    }
    else if (prop.equals(health)) updateStatus();
    else if (prop.equals(monitor)) scheduleMonitorPing();
  }

  public void doPing()
  {
    if (!isDisabled() && !isFatalFault())
      for (BDevice d : getDevices()) if (d.getEnabled()) d.ping();
    scheduleMonitorPing();
  }

  private synchronized void scheduleMonitorPing()
  {
    monitorTicket.cancel();
    if (isRunning() && getMonitor().getPingEnabled())
      monitorTicket = Clock.schedule(this, getMonitor().getPingFrequency(), ping, null);
  }

////////////////////////////////////////////////////////////////
// Status
////////////////////////////////////////////////////////////////

  public void pingOk() { getHealth().pingOk(); updateStatus(); }

  public void pingFail(String cause) { getHealth().pingFail(cause); updateStatus(); }

  /** Puts the network in fatal fault for a configuration it cannot run with. */
  public void configFatal(String cause)
  {
    fatalFault = true;
    setFaultCause(cause);
    updateStatus();
  }

  /** Clears a fatal fault. */
  public void configOk()
  {
    fatalFault = false;
    setFaultCause("");
    updateStatus();
  }

  public boolean isFatalFault() { return fatalFault; }

  public boolean isDisabled() { return !getEnabled(); }

  public boolean isDown() { return getHealth().getDown(); }

  protected synchronized void updateStatus()
  {
    int keep = getStatus().getBits() & ~(BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN);
    int bits = keep
      | (isDisabled() ? BStatus.DISABLED : 0)
      | (fatalFault ? BStatus.FAULT : 0)
      | (isDown() ? BStatus.DOWN : 0);
    if (bits != getStatus().getBits()) setStatus(BStatus.make(bits));
  }

  /** The devices in the network, also those in device folders. */
  public BDevice[] getDevices()
  {
    List<BDevice> list = new ArrayList<>();
    collect(this, list);
    return list.toArray(new BDevice[0]);
  }

  private static void collect(BComponent c, List<BDevice> list)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (kid instanceof BDevice) list.add((BDevice)kid);
      else if (kid instanceof BDeviceFolder) collect(kid, list);
    }
  }

  public static final String NOT_LICENSED = "not licensed";

  private volatile boolean fatalFault;
  private Clock.Ticket monitorTicket = Clock.expiredTicket;
}
