// Stand-in for the Niagara host, written for this project: looks units up by name.
package javax.baja.units;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UnitDatabase
{
  private UnitDatabase() {}

  public static BUnit getUnit(String name) { return units.computeIfAbsent(name, BUnit::new); }

  private static final Map<String, BUnit> units = new ConcurrentHashMap<>();
}
