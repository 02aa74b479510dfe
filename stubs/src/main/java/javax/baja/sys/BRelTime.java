// Stand-in for the Niagara host, written for this project: a duration in milliseconds.
package javax.baja.sys;

public final class BRelTime extends BSimple
{
  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }
  public static BRelTime makeHours(int h) { return make(h * 3600000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public int getSeconds() { return (int)(millis / 1000); }

  public String toString() { return millis + "ms"; }

  public String encodeToString() { return String.valueOf(millis); }

  public Type getType() { return TYPE; }

  private final long millis;

  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime MINUTE = new BRelTime(60000);
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
