// Stand-in for the Niagara host, written for this project: a double value with its status.
package javax.baja.status;

import javax.baja.sys.*;

public final class BStatusNumeric extends BStatusValue implements BINumeric
{
  public static final Property value = newProperty(0, 0.0, null);

  public BStatusNumeric() { }

  public BStatusNumeric(double v) { set(value, BDouble.make(v)); }

  public double getValue() { return getDouble(value); }

  public void setValue(double v) { set(value, BDouble.make(v)); }

  public Property getValueProperty() { return value; }

  public Type getType() { return TYPE; }

  public double getNumeric() { return getValue(); }

  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
