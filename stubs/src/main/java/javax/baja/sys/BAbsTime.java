// Stand-in for the Niagara host, written for this project: a point in time, in the station's
// (the JVM's default) time zone; date arithmetic on java.time.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public final class BAbsTime extends BSimple
{
  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }

  public static BAbsTime now() { return make(Clock.millis()); }

  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis)
  {
    return of(LocalDateTime.of(year, month.getMonthOfYear(), day, hour, min, sec, millis * 1_000_000));
  }

  /** The date of one time at the time of day given. */
  public static BAbsTime make(BAbsTime date, BTime time) { return of(date.local().toLocalDate().atTime(time.toLocalTime())); }

  private static BAbsTime of(LocalDateTime t) { return make(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); }

  private BAbsTime(long millis) { this.millis = millis; }

  ZonedDateTime local() { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()); }

  public long getMillis() { return millis; }
  public boolean isNull() { return millis == 0; }
  public int getYear() { return local().getYear(); }
  public BMonth getMonth() { return BMonth.make(local().getMonthValue() - 1); }
  public int getDay() { return local().getDayOfMonth(); }
  public int getDayOfYear() { return local().getDayOfYear(); }
  public int getHour() { return local().getHour(); }
  public BWeekday getWeekday() { return BWeekday.make(local().getDayOfWeek().getValue() % 7); }

  public BAbsTime add(BRelTime r) { return make(millis + r.getMillis()); }
  public BAbsTime subtract(BRelTime r) { return make(millis - r.getMillis()); }
  /** This time less the given one. */
  public BRelTime delta(BAbsTime t) { return BRelTime.make(millis - t.millis); }
  public BAbsTime prevMonth() { return of(local().toLocalDateTime().minusMonths(1)); }
  public BAbsTime prevYear() { return of(local().toLocalDateTime().minusYears(1)); }

  public boolean isAfter(BAbsTime t) { return millis > t.millis; }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  /** ISO 8601 with the zone offset, as ords and queries carry it. */
  public String encodeToString() { return local().toOffsetDateTime().format(FORMAT); }

  public BObject decodeFromString(String s) { return make(OffsetDateTime.parse(s.trim(), FORMAT).toInstant().toEpochMilli()); }

  public String toString() { return isNull() ? "null" : encodeToString(); }

  public Type getType() { return TYPE; }

  private final long millis;

  private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}
