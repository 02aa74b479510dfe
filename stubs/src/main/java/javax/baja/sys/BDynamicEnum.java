// Stand-in for the Niagara host, written for this project: an ordinal paired with any range.
package javax.baja.sys;

public final class BDynamicEnum extends BEnum
{
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range == null ? BEnumRange.DEFAULT : range); }

  /** The first ordinal of the range. */
  public static BDynamicEnum make(BEnumRange range)
  {
    int[] ords = range.getOrdinals();
    return make(ords.length == 0 ? 0 : ords[0], range);
  }

  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return range; }

  public String encodeToString() { return ordinal + "@" + range.encodeToString(); }

  public Type getType() { return TYPE; }

  private final int ordinal;
  private final BEnumRange range;

  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
