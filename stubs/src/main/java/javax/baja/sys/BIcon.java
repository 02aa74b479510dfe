// Stand-in for the Niagara host, written for this project: an icon named by its image file.
package javax.baja.sys;

public final class BIcon extends BSimple
{
  public static BIcon std(String image) { return new BIcon("module://icons/x16/" + image); }

  private BIcon(String ord) { this.ord = ord; }

  public String toString() { return ord; }

  public Type getType() { return TYPE; }

  private final String ord;

  public static final Type TYPE = Sys.loadType(BIcon.class);
}
