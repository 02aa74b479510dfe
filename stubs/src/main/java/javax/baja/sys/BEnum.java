// Stand-in for the Niagara host, written for this project: an ordinal with a tag from a range.
package javax.baja.sys;

public abstract class BEnum extends BSimple implements BINumeric, BIBoolean, javax.baja.data.BIDataValue
{
  public abstract int getOrdinal();

  public abstract BEnumRange getRange();

  public String getTag() { return getRange().getTag(getOrdinal()); }

  public double getNumeric() { return getOrdinal(); }

  public boolean getBoolean() { return getOrdinal() != 0; }

  /** The value a tag carries: a dynamic enum with this ordinal and range. */
  public javax.baja.data.BIDataValue toDataValue() { return BDynamicEnum.make(getOrdinal(), getRange()); }

  public String toString() { return getTag(); }

  public String encodeToString() { return getTag(); }

  public static final Type TYPE = Sys.loadType(BEnum.class);
}
