// Stand-in for the Niagara host, written for this project: a value with its status.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue extends BStruct implements BIStatus
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  /** True when the status carries the null bit. */
  public boolean isNull() { return getStatus().isNull(); }

  /** The property that holds the value. */
  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }

  public void setValueValue(BValue v) { set(getValueProperty(), v, null); }

  public String toString() { return getValueValue() + " " + getStatus(); }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
