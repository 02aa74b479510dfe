// Stand-in for the Niagara host, written for this project: a BEnum value with its status.
package javax.baja.status;

import javax.baja.sys.*;

public final class BStatusEnum extends BStatusValue
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BStatusEnum() { }

  public BStatusEnum(BEnum v, BStatus s) { set(value, v); setStatus(s); }

  public BEnum getValue() { return (BEnum)get(value); }

  public void setValue(BEnum v) { set(value, v); }

  public Property getValueProperty() { return value; }

  public Type getType() { return TYPE; }

  /** The value a tag carries: the enum value without its status. */
  public javax.baja.data.BIDataValue toDataValue() { return getValue().toDataValue(); }

  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
}
