// Stand-in for the Niagara host, written for this project: the ordinals and tags an enum may take,
// either a frozen enum class's range or a list of its own.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.Range;

public final class BEnumRange extends BSimple
{
  /** The range of a frozen enum type, read from its @NiagaraEnum declaration. */
  public static BEnumRange make(Type frozen) { return frozenRanges.computeIfAbsent(frozen, BEnumRange::new); }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
    for (int i = 0; i < ordinals.length; i++) m.put(ordinals[i], tags[i]);
    return new BEnumRange(null, m);
  }

  private BEnumRange(Type frozen, Map<Integer, String> tags)
  {
    this.frozen = frozen;
    this.tags = tags;
  }

  private BEnumRange(Type frozen)
  {
    this(frozen, new LinkedHashMap<>());
    Class<?> cls = frozen.getTypeClass();
    NiagaraEnum decl = cls.getAnnotation(NiagaraEnum.class);
    Range[] ranges = decl == null ? new Range[0] : decl.range();
    for (int i = 0; i < ranges.length; i++) tags.put(ranges[i].ordinal() < 0 ? i : ranges[i].ordinal(), ranges[i].value());
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != cls) continue;
      try
      {
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e != null && (f.getName().equals(tags.get(e.getOrdinal())) || !instances.containsKey(e.getOrdinal()))) instances.put(e.getOrdinal(), e);
      }
      catch (IllegalAccessException ex) { throw new BajaRuntimeException(ex); }
    }
  }

  public int[] getOrdinals() { return tags.keySet().stream().mapToInt(Integer::intValue).toArray(); }

  public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }

  public String getTag(int ordinal)
  {
    String t = tags.get(ordinal);
    return t == null ? String.valueOf(ordinal) : t;
  }

  public int tagToOrdinal(String tag)
  {
    for (Map.Entry<Integer, String> e : tags.entrySet())
      if (e.getValue().equals(tag)) return e.getKey();
    throw new BajaRuntimeException("no tag " + tag + " in " + this);
  }

  /** The enum of the ordinal; one outside the range is refused unless dynamic ones are allowed. */
  public BEnum get(int ordinal, boolean allowDynamic)
  {
    BFrozenEnum e = instances.get(ordinal);
    if (e != null) return e;
    if (!allowDynamic && !isOrdinal(ordinal)) throw new BajaRuntimeException("ordinal " + ordinal + " not in " + this);
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag) { return get(tagToOrdinal(tag), false); }

  public String encodeToString()
  {
    if (frozen != null) return frozen.getTypeSpec();
    StringBuilder sb = new StringBuilder("{");
    for (Map.Entry<Integer, String> e : tags.entrySet())
    {
      if (sb.length() > 1) sb.append(',');
      sb.append(e.getValue()).append('=').append(e.getKey());
    }
    return sb.append('}').toString();
  }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    if (!s.startsWith("{"))
    {
      // A type spec resolves here only to classes listed by Sys.getDeclaredClassNames, while
      // Niagara looks the spec up in its type registry.
      for (String cls : Sys.getDeclaredClassNames())
      {
        try
        {
          Type t = Sys.loadType(Class.forName(cls));
          if (t.getTypeSpec().equals(s)) return make(t);
        }
        catch (ClassNotFoundException ignore) { }
      }
      throw new BajaRuntimeException("unknown enum type " + s);
    }
    String body = s.substring(1, s.length() - 1);
    LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
    if (!body.isEmpty())
      for (String pair : body.split(","))
      {
        int eq = pair.lastIndexOf('=');
        m.put(Integer.parseInt(pair.substring(eq + 1).trim()), pair.substring(0, eq).trim());
      }
    return new BEnumRange(null, m);
  }

  public String toString() { return encodeToString(); }

  public Type getType() { return TYPE; }

  private final Type frozen;
  private final Map<Integer, String> tags;
  private final Map<Integer, BFrozenEnum> instances = new LinkedHashMap<>();
  private static final Map<Type, BEnumRange> frozenRanges = new ConcurrentHashMap<>();

  public static final BEnumRange DEFAULT = new BEnumRange(null, new LinkedHashMap<>());
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
