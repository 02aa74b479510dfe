// Stand-in for the Niagara host, written for this project: status bits (and facets) of a value.
package javax.baja.status;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus extends BSimple implements BIStatus
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int STALE = 0x10;
  public static final int NULL = 0x40;

  public static BStatus make(int bits) { return make(bits, BFacets.NULL); }

  public static BStatus make(int bits, BFacets facets)
  {
    if (facets == null || facets.isNull())
    {
      if (bits == 0) return ok;
      if (bits == STALE) return stale;
      if (bits == FAULT) return fault;
    }
    return new BStatus(bits, facets == null ? BFacets.NULL : facets);
  }

  /** The status with other bits and the same facets. */
  public static BStatus make(BStatus s, int bits) { return make(bits, s.facets); }

  /** The status with a boolean facet set, or removed when false. */
  public static BStatus make(BStatus s, String key, boolean value)
  {
    return make(s.bits, value ? BFacets.make(s.facets, BFacets.make(key, BBoolean.TRUE)) : BFacets.makeRemove(s.facets, key));
  }

  public static BStatus makeFault(BStatus s, boolean fault) { return make(s, fault ? s.bits | FAULT : s.bits & ~FAULT); }

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  public int getBits() { return bits; }

  /** A status is its own status. */
  public BStatus getStatus() { return this; }

  public BFacets getFacets() { return facets; }

  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  /** Neither disabled, fault, down nor stale. */
  public boolean isOk() { return (bits & (DISABLED | FAULT | DOWN | STALE)) == 0; }

  /** Ok, and not null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }

  public String toString()
  {
    if (bits == 0) return "{ok}";
    StringBuilder sb = new StringBuilder("{");
    // The alarm, overridden and unackedAlarm bits are named here, but this stub has no constants
    // or tests for them, unlike Niagara's BStatus, which defines ALARM, OVERRIDDEN and
    // UNACKED_ALARM.
    String[] names = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };
    for (int i = 0; i < names.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 1 ? "," : "").append(names[i]);
    return sb.append('}').toString();
  }

  public String encodeToString() { return bits + (facets.isNull() ? "" : ";" + facets); }

  public Type getType() { return TYPE; }

  private final int bits;
  private final BFacets facets;

  public static final BStatus ok = new BStatus(0, BFacets.NULL);
  public static final BStatus stale = new BStatus(STALE, BFacets.NULL);
  public static final BStatus fault = new BStatus(FAULT, BFacets.NULL);
  public static final BStatus down = new BStatus(DOWN, BFacets.NULL);
  public static final BStatus disabled = new BStatus(DISABLED, BFacets.NULL);
  public static final BStatus nullStatus = new BStatus(NULL, BFacets.NULL);
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);
}
