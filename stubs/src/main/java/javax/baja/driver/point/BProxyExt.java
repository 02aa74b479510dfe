// Stand-in for the Niagara host, written for this project: a driver's proxy extension. It keeps the
// last read value and the extension's status (stale until a read, fault on a config error,
// disabled while not enabled) and has the parent point work out its out from them.
package javax.baja.driver.point;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.stale, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);

  public static final Property conversion = newProperty(0, BDefaultProxyConversion.DEFAULT, null);
  public BDefaultProxyConversion getConversion() { return (BDefaultProxyConversion)get(conversion); }

  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", null);

  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusString("", BStatus.stale), null);
  public BStatusValue getReadValue() { return (BStatusValue)get(readValue); }

  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusString(""), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);

////////////////////////////////////////////////////////////////
// Driver
////////////////////////////////////////////////////////////////

  /** The point device ext type this extension belongs under. */
  public abstract Type getDeviceExtType();

  public abstract BReadWriteMode getMode();

  /** The point is now watched; the driver may start reading it. */
  public abstract void readSubscribed(Context cx) throws Exception;

  /** Nobody watches the point any more. */
  public abstract void readUnsubscribed(Context cx) throws Exception;

  /** Writes the point's value to the device; true when written. */
  public abstract boolean write(Context cx) throws Exception;

  public BPointDeviceExt getDeviceExt()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BPointDeviceExt) return (BPointDeviceExt)p;
    return null;
  }

  public BDevice getDevice()
  {
    BPointDeviceExt ext = getDeviceExt();
    return ext == null ? null : ext.getDevice();
  }

  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

////////////////////////////////////////////////////////////////
// Reads and status
////////////////////////////////////////////////////////////////

  /** A value was read: it becomes the read value, the extension is no longer stale, the point's out follows. */
  public void readOk(BStatusValue value)
  {
    set(readValue, value.newCopy(), null);
    setStatusBits(0, BStatus.STALE | BStatus.DOWN);
    executePoint();
  }

  /** Forgets the last read: read value and extension turn stale, and so does the point's out. */
  public void readReset()
  {
    BStatusValue rv = (BStatusValue)getReadValue().newCopy();
    rv.setStatus(BStatus.make(rv.getStatus().getBits() | BStatus.STALE));
    set(readValue, rv, null);
    setStatusBits(BStatus.STALE, 0);
    executePoint();
  }

  /** A configuration error: the extension goes into fault with the cause. */
  public void configFatal(String cause)
  {
    setFaultCause(cause);
    setStatusBits(BStatus.FAULT, 0);
    executePoint();
  }

  public boolean isFault() { return getStatus().isFault(); }

  /** Disabled, in fault or down: the extension cannot take values. */
  public boolean isUnoperational()
  {
    BStatus s = getStatus();
    return !getEnabled() || s.isDisabled() || s.isFault() || s.isDown();
  }

  @Override
  public void started() throws Exception
  {
    setStatusBits(getEnabled() ? 0 : BStatus.DISABLED, getEnabled() ? BStatus.DISABLED : 0);
  }

  @Override
  public void changed(Property prop, Context cx)
  {
    if (!isRunning() || !prop.equals(enabled)) return;
    setStatusBits(getEnabled() ? 0 : BStatus.DISABLED, getEnabled() ? BStatus.DISABLED : 0);
    executePoint();
  }

  private synchronized void setStatusBits(int on, int off)
  {
    int bits = (getStatus().getBits() | on) & ~off;
    if (bits != getStatus().getBits()) setStatus(BStatus.make(bits));
  }
}
