// Stand-in for the Niagara host, written for this project: a growable typed array.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.Arrays;

public final class Array<T>
{
  @SuppressWarnings("unchecked")
  public Array(T[] start)
  {
    this.componentType = (Class<T>)start.getClass().getComponentType();
    list.addAll(Arrays.asList(start));
  }

  public Array(Class<T> componentType) { this.componentType = componentType; }

  public void add(T t) { list.add(t); }

  public boolean isEmpty() { return list.isEmpty(); }

  public T get(int i) { return list.get(i); }

  @SuppressWarnings("unchecked")
  public T[] trim() { return list.toArray((T[])java.lang.reflect.Array.newInstance(componentType, list.size())); }

  private final Class<T> componentType;
  private final ArrayList<T> list = new ArrayList<>();
}
