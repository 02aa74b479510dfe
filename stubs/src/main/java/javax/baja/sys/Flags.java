// Stand-in for the Niagara host, written for this project: slot flag bits.
package javax.baja.sys;

public final class Flags
{
  private Flags() {}

  public static final int READONLY = 0x1;
  public static final int TRANSIENT = 0x2;
  public static final int HIDDEN = 0x4;
  public static final int SUMMARY = 0x8;
  public static final int ASYNC = 0x10;
}
