// Stand-in for the Niagara host, written for this project: an enum whose range is fixed by its
// class's @NiagaraEnum declaration.
package javax.baja.sys;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return BEnumRange.make(getType()); }

  public boolean equals(Object o) { return o == this || (o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal); }

  public int hashCode() { return ordinal; }

  private final int ordinal;
}
