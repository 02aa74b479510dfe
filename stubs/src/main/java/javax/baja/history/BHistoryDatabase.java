// Stand-in for the Niagara host, written for this project: the station's history database
// (histories by id "station/name", held in memory) and the "history" ord scheme:
//   history:/station/name                         the history (a BIHistory)
//   history:/station/name?period=P;start=T;end=T;delta=B   a table of its records in that window
// Periods: timeRange (start and end inclusive, either may be left out), today, weekToDate,
// monthToDate, yearToDate (from the period's start up to now), yesterday, lastWeek, lastMonth,
// lastYear (the whole previous period). Weeks start on Sunday; times are local; now is Clock.time().
// delta=true reports each record as its difference from the record before it.
// Loading this class (creating a history does) registers the "history" and "bql" schemes.
package javax.baja.history;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.collection.BqlScheme;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Clock;

public final class BHistoryDatabase
{
  private BHistoryDatabase() {}

  static
  {
    BOrd.registerScheme("history", BHistoryDatabase::resolve);
    BOrd.registerScheme("bql", new BqlScheme());
  }

  /** Host side: creates an empty history, replacing any of the same id. */
  public static BHistory createHistory(String id, BCollectionInterval interval)
  {
    BHistory h = new BHistory(new BHistoryConfig(id, interval));
    histories.put(id, h);
    return h;
  }

  /** The history of that id, or null. */
  public static BHistory getHistory(String id) { return histories.get(id); }

  static BObject resolve(BObject base, String body) throws Exception
  {
    String id = body.startsWith("/") ? body.substring(1) : body;
    String query = null;
    int q = id.indexOf('?');
    if (q >= 0)
    {
      query = id.substring(q + 1);
      id = id.substring(0, q);
    }
    BHistory h = histories.get(id);
    if (h == null) throw new IllegalArgumentException("no history " + id);
    if (query == null) return h;

    Map<String, String> params = new HashMap<>();
    for (String p : query.split(";"))
    {
      int eq = p.indexOf('=');
      if (eq < 0) throw new IllegalArgumentException("bad history query parameter " + p);
      params.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
    }
    long[] window = window(params);
    return h.query(window[0], window[1], Boolean.parseBoolean(params.get("delta")));
  }

  /** The inclusive window [start, end] in epoch ms that the query parameters select. */
  private static long[] window(Map<String, String> params) throws Exception
  {
    String period = params.getOrDefault("period", "timeRange");
    if (period.equals("timeRange"))
      return new long[] { time(params.get("start"), Long.MIN_VALUE), time(params.get("end"), Long.MAX_VALUE) };

    long nowMs = Clock.millis();
    ZonedDateTime now = Instant.ofEpochMilli(nowMs).atZone(ZoneId.systemDefault());
    ZonedDateTime today = now.truncatedTo(ChronoUnit.DAYS);
    ZonedDateTime week = today.minusDays(now.getDayOfWeek().getValue() % 7);
    ZonedDateTime month = today.withDayOfMonth(1);
    ZonedDateTime year = today.withDayOfYear(1);
    switch (period)
    {
      case "today":       return toNow(today, nowMs);
      case "weekToDate":  return toNow(week, nowMs);
      case "monthToDate": return toNow(month, nowMs);
      case "yearToDate":  return toNow(year, nowMs);
      case "yesterday":   return before(today.minusDays(1), today);
      case "lastWeek":    return before(week.minusWeeks(1), week);
      case "lastMonth":   return before(month.minusMonths(1), month);
      case "lastYear":    return before(year.minusYears(1), year);
      default: throw new IllegalArgumentException("unknown history period " + period);
    }
  }

  private static long[] toNow(ZonedDateTime start, long nowMs) { return new long[] { ms(start), nowMs }; }

  private static long[] before(ZonedDateTime start, ZonedDateTime next) { return new long[] { ms(start), ms(next) - 1 }; }

  private static long ms(ZonedDateTime t) { return t.toInstant().toEpochMilli(); }

  private static long time(String encoded, long absent) throws Exception
  {
    if (encoded == null || encoded.isEmpty()) return absent;
    return ((BAbsTime)BAbsTime.DEFAULT.decodeFromString(encoded)).getMillis();
  }

  private static final Map<String, BHistory> histories = new ConcurrentHashMap<>();
}
