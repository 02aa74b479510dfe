// Stand-in for the Niagara host, written for this project: a history's configuration
// (its id "station/name" and collection interval).
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryConfig extends BObject
{
  public BHistoryConfig(String id, BCollectionInterval interval)
  {
    this.id = id;
    this.interval = interval;
  }

  public String getId() { return id; }

  public BCollectionInterval getInterval() { return interval; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);

  private final String id;
  private final BCollectionInterval interval;
}
