// Stand-in for the Niagara host, written for this project: a time of day.
package javax.baja.sys;

import java.time.LocalTime;

public final class BTime extends BSimple
{
  public static BTime make(int hour, int minute, int second) { return make(hour, minute, second, 0); }

  public static BTime make(int hour, int minute, int second, int millis) { return new BTime(LocalTime.of(hour, minute, second, millis * 1_000_000)); }

  /** The time of day of an absolute time, in the station's zone. */
  public static BTime make(BAbsTime t) { return new BTime(t.local().toLocalTime()); }

  BTime(LocalTime t) { this.t = t; }

  public int getHour() { return t.getHour(); }
  public int getMinute() { return t.getMinute(); }
  public int getSecond() { return t.getSecond(); }

  LocalTime toLocalTime() { return t; }

  public String toString() { return t.toString(); }

  public Type getType() { return TYPE; }

  private final LocalTime t;

  public static final BTime MIDNIGHT = new BTime(LocalTime.MIDNIGHT);
  public static final BTime DEFAULT = MIDNIGHT;
  public static final Type TYPE = Sys.loadType(BTime.class);
}
