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

  public static BDynamicEnum make(int ordinal) { return make(ordinal, BEnumRange.DEFAULT); }

  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return range; }

  public String encodeToString() { return ordinal + "@" + range.encodeToString(); }

  public BObject decodeFromString(String s)
  {
    int at = s.indexOf('@');
    if (at < 0) return make(Integer.parseInt(s.trim()));
    return make(Integer.parseInt(s.substring(0, at)), (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1)));
  }

  public Type getType() { return TYPE; }

  private final int ordinal;
  private final BEnumRange range;

  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
