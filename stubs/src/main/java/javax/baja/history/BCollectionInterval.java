// Stand-in for the Niagara host, written for this project: how often a history collects,
// either irregular (on change) or a fixed interval.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCollectionInterval extends BObject
{
  public static final BCollectionInterval IRREGULAR = new BCollectionInterval(null);

  public static BCollectionInterval make(BRelTime interval) { return new BCollectionInterval(interval); }

  private BCollectionInterval(BRelTime interval) { this.interval = interval; }

  public boolean isIrregular() { return interval == null; }

  /** The fixed interval; BRelTime.DEFAULT when irregular. */
  public BRelTime getInterval() { return interval == null ? BRelTime.DEFAULT : interval; }

  public String toString() { return interval == null ? "irregular" : interval.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCollectionInterval.class);

  private final BRelTime interval;
}
