// Stand-in for the Niagara host, written for this project: an immutable map of named values
// describing a slot (units, range, texts).
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.units.BUnit;

public final class BFacets extends BSimple
{
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String SHOW_MILLISECONDS = "showMilliseconds";

  public static BFacets make(String key, BObject value) { return NULL.with(key, value); }

  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }

  public static BFacets make(String[] keys, BObject[] values)
  {
    BFacets f = NULL;
    for (int i = 0; i < keys.length; i++) f = f.with(keys[i], values[i]);
    return f;
  }

  /** The two merged; the second wins where both have a key. */
  public static BFacets make(BFacets a, BFacets b)
  {
    BFacets f = a == null ? NULL : a;
    if (b != null) for (Map.Entry<String, BObject> e : b.map.entrySet()) f = f.with(e.getKey(), e.getValue());
    return f;
  }

  public static BFacets makeRemove(BFacets f, String key)
  {
    LinkedHashMap<String, BObject> m = new LinkedHashMap<>(f.map);
    m.remove(key);
    return new BFacets(m);
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make(new String[] { TRUE_TEXT, FALSE_TEXT }, new BObject[] { BString.make(trueText), BString.make(falseText) });
  }

  public static BFacets makeInt(BUnit units) { return units == null ? NULL : make(UNITS, units); }

  public static BFacets makeInt(BUnit units, int min, int max) { return make(make(makeInt(units), make(MIN, min)), make(MAX, max)); }

  public static BFacets makeNumeric() { return make(PRECISION, 1); }

  public static BFacets makeNumeric(BUnit units, int precision) { return make(make(PRECISION, precision), makeInt(units)); }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  private BFacets with(String key, BObject value)
  {
    LinkedHashMap<String, BObject> m = new LinkedHashMap<>(map);
    m.put(key, value);
    return new BFacets(m);
  }

  public boolean isNull() { return map.isEmpty(); }

  /**
   * Gives Java's map text in braces, not Niagara's facets encoding of key=value pairs joined by
   * '|'.
   */
  public String encodeToString() { return map.toString(); }

  public String toString() { return map.toString(); }

  public Type getType() { return TYPE; }

  private final Map<String, BObject> map;

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BFacets.class);
}
