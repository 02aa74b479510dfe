// Stand-in for the Niagara host, written for this project: a text pattern whose %a.b.c% parts
// are evaluated on an object: each name is a slot or a getX() of the value before it.
package javax.baja.util;

import java.lang.reflect.Method;
import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat extends BSimple
{
  public static BFormat make(String pattern) { return new BFormat(pattern == null ? "" : pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String format(Object base)
  {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int start = pattern.indexOf('%', i);
      int end = start < 0 ? -1 : pattern.indexOf('%', start + 1);
      if (end < 0) { sb.append(pattern, i, pattern.length()); break; }
      sb.append(pattern, i, start);
      sb.append(start + 1 == end ? "%" : String.valueOf(eval(base, pattern.substring(start + 1, end))));
      i = end + 1;
    }
    return sb.toString();
  }

  /**
   * Each pattern part is read only as a dotted path of slot names and getters, so function calls
   * that Niagara's BFormat evaluates, such as lexicon(...), give %err:...% text here.
   */
  private static Object eval(Object value, String path)
  {
    for (String name : path.split("\\."))
    {
      if (value == null) return null;
      if (value instanceof BComplex && ((BComplex)value).getSlot(name) != null) { value = ((BComplex)value).get(name); continue; }
      value = getter(value, name);
    }
    return value;
  }

  private static Object getter(Object value, String name)
  {
    String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass())
    {
      try
      {
        Method m = c.getDeclaredMethod(getter);
        m.setAccessible(true);
        return m.invoke(value);
      }
      catch (NoSuchMethodException ignore) { }
      catch (Exception e) { return "%err:" + name + "%"; }
    }
    return "%err:" + name + "%";
  }

  public String encodeToString() throws java.io.IOException { return pattern; }

  public String toString() { return pattern; }

  public Type getType() { return TYPE; }

  private final String pattern;

  public static final Type TYPE = Sys.loadType(BFormat.class);
}
