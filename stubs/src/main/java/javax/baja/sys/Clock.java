// Stand-in for the Niagara host, written for this project: the station clock and its timer,
// which invokes a component's action at a time or after a delay.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class Clock
{
  private Clock() {}

  public static long millis() { long f = fixedMillis; return f != 0 ? f : System.currentTimeMillis(); }

  /**
   * Host-side test hook of this stand-in (no host API): fixes the time time() and millis() report,
   * and that schedule(component, BAbsTime, ...) counts from; null lets the clock run again.
   */
  public static void setFixedTime(BAbsTime t) { fixedMillis = t == null ? 0 : t.getMillis(); }

  private static volatile long fixedMillis;

  public static long ticks() { return System.nanoTime() / 1_000_000; }

  public static BAbsTime time() { return BAbsTime.make(millis()); }

  /** The time now; the tolerance says how stale a cached value may be, and this clock is never stale. */
  public static BAbsTime time(long toleranceMillis) { return time(); }

  public static Ticket schedule(BComponent c, BRelTime delay, Action action, BValue arg)
  {
    return new Ticket(c, action, arg, delay.getMillis());
  }

  public static Ticket schedule(BComponent c, BAbsTime at, Action action, BValue arg)
  {
    return new Ticket(c, action, arg, at.getMillis() - millis());
  }

  public static final class Ticket
  {
    Ticket(BComponent c, Action action, BValue arg, long delay)
    {
      expired = c == null;
      future = c == null ? null : TIMER.schedule(() -> {
        expired = true;
        try { if (c.isRunning()) c.invoke(action, arg, null); }
        catch (Throwable t) { BComponent.LOG.log(Level.WARNING, "timer action " + action + " failed", t); }
      }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }

    public void cancel()
    {
      if (future != null) future.cancel(false);
      expired = true;
    }

    public boolean isExpired() { return expired; }

    private final ScheduledFuture<?> future;
    private volatile boolean expired;
  }

  public static final Ticket expiredTicket = new Ticket(null, null, null, 0);

  private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(4, r -> {
    Thread t = new Thread(r, "Station:Clock");
    t.setDaemon(true);
    return t;
  });
}
