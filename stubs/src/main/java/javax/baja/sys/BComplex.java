// Stand-in for the Niagara host, written for this project: a value made of named slots. Frozen
// slots are the class's static Property and Action fields (superclass first; a subclass field of
// the same name overrides); every instance gets its own copy of a complex default.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;

public abstract class BComplex extends BValue
{
////////////////////////////////////////////////////////////////
// Slot declaration
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(caller(), null, flags, def, facets); }

  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(caller(), null, flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(caller(), null, flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(caller(), null, flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(caller(), null, flags, BString.make(def), facets); }

  protected static Action newAction(int flags, BFacets facets) { return new Action(caller(), flags, null, facets); }
  protected static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(caller(), flags, paramDefault, facets); }

  private static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c != BComplex.class).findFirst().get());
  }

  /** The frozen slots of a class, in order; null while its static fields are not all set. */
  private static List<Slot> frozenSlots(Class<?> cls)
  {
    List<Slot> cached = tables.get(cls);
    if (cached != null) return cached;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = cls; c != null && BComplex.class.isAssignableFrom(c); c = c.getSuperclass()) chain.add(0, c);
    LinkedHashMap<String, Slot> slots = new LinkedHashMap<>();
    boolean complete = true;
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          Slot s = (Slot)f.get(null);
          if (s == null) { complete = false; continue; }
          slots.put(f.getName(), s);
        }
        catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
      }
    }
    List<Slot> list = new ArrayList<>(slots.values());
    if (complete) tables.put(cls, list);
    return list;
  }

////////////////////////////////////////////////////////////////
// Slot storage
////////////////////////////////////////////////////////////////

  static final class Entry
  {
    Entry(Slot slot, BValue value, int flags, BFacets facets) { this.slot = slot; this.value = value; this.flags = flags; this.facets = facets; }
    final Slot slot;
    BValue value;
    int flags;
    BFacets facets;
  }

  final synchronized Map<String, Entry> entries()
  {
    if (entries == null)
    {
      LinkedHashMap<String, Entry> map = new LinkedHashMap<>();
      for (Slot s : frozenSlots(getClass()))
      {
        BValue v = null;
        if (s instanceof Property)
        {
          v = ((Property)s).getDefaultValue();
          if (v instanceof BComplex) v = v.newCopy();
        }
        map.put(s.getName(), new Entry(s, v, s.getDefaultFlags(), s.getFacets()));
        if (v instanceof BComplex) ((BComplex)v).attach(this, (Property)s);
      }
      entries = map;
    }
    return entries;
  }

  final Entry entry(Slot slot)
  {
    Entry e = entries().get(slot.getName());
    if (e == null) throw new BajaRuntimeException("no slot " + slot.getName() + " on " + getType());
    return e;
  }

  void attach(BComplex parent, Property prop)
  {
    this.parent = parent;
    this.propInParent = prop;
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name) { Entry e = entries().get(name); return e == null ? null : e.slot; }

  public Property getProperty(String name) { Slot s = getSlot(name); return s instanceof Property ? (Property)s : null; }

  public synchronized Slot[] getSlots() { return entries().values().stream().map(e -> e.slot).toArray(Slot[]::new); }

  public Property[] getPropertiesArray() { return java.util.Arrays.stream(getSlots()).filter(s -> s instanceof Property).toArray(Property[]::new); }

  public Property[] getFrozenPropertiesArray() { return java.util.Arrays.stream(getPropertiesArray()).filter(Slot::isFrozen).toArray(Property[]::new); }

  public Property[] getDynamicPropertiesArray() { return java.util.Arrays.stream(getPropertiesArray()).filter(Slot::isDynamic).toArray(Property[]::new); }

  public int getFlags(Slot slot) { return entry(slot).flags; }

  public void setFlags(Slot slot, int flags) { setFlags(slot, flags, null); }

  /**
   * In this stub the context is ignored and no flags-changed event is fired, unlike Niagara, where
   * a component reports the change to its listeners.
   */
  public void setFlags(Slot slot, int flags, Context cx) { entry(slot).flags = flags; }

  public BFacets getSlotFacets(Slot slot) { return entry(slot).facets; }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (cls.isInstance(v)) list.add((T)v);
    }
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

////////////////////////////////////////////////////////////////
// Get and set
////////////////////////////////////////////////////////////////

  public BValue get(Property prop) { return entry(prop).value; }

  public BValue get(String name) { Entry e = entries().get(name); return e == null ? null : e.value; }

  public void set(Property prop, BValue value) { set(prop, value, null); }

  public void set(String name, BValue value) { set(getProperty(name), value, null); }

  /** Sets each property to the value at the same index; every failure is reported together afterwards. */
  public void set(Property[] props, BValue[] values, Context cx)
  {
    RuntimeException failure = null;
    for (int i = 0; i < props.length; i++)
    {
      try { set(props[i], values[i], cx); }
      catch (RuntimeException e) { if (failure == null) failure = e; else failure.addSuppressed(e); }
    }
    if (failure != null) throw new BatchSetException("Batch set failed: " + failure.getMessage(), failure);
  }

  public void set(Property prop, BValue value, Context cx)
  {
    Entry e = entry(prop);
    Property slot = (Property)e.slot;
    validate(slot, value, cx);
    BValue old;
    synchronized (this)
    {
      old = e.value;
      if (old == value || (value instanceof BSimple && value.equals(old))) return;
      if (value instanceof BComplex && ((BComplex)value).parent != null)
        throw new BajaRuntimeException("value already has a parent: " + value.getType());
      e.value = value;
    }
    if (old instanceof BComplex) detached((BComplex)old);
    if (value instanceof BComplex) { ((BComplex)value).attach(this, slot); attached((BComplex)value, cx); }
    fireChanged(slot, cx);
  }

  /** Runs the owning component's validator for a change it is asked to make. */
  void validate(Property prop, BValue value, Context cx) { }

  void attached(BComplex value, Context cx) { }

  void detached(BComplex old) { old.parent = null; old.propInParent = null; }

  /** A change inside a struct is reported as a change of the struct's property on the nearest component. */
  void fireChanged(Property prop, Context cx)
  {
    BComplex child = this;
    Property p = prop;
    while (child != null && !(child instanceof BComponent))
    {
      p = child.propInParent;
      child = child.parent;
    }
    if (child != null) ((BComponent)child).fireComponentChanged(p, cx);
  }

  public boolean getBoolean(Property p) { return ((BIBoolean)get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v) { set(p, BBoolean.make(v), null); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public double getDouble(Property p) { return ((BINumeric)get(p)).getNumeric(); }
  public String getString(Property p) { return get(p).toString(); }
  public void setString(Property p, String v) { set(p, BString.make(v), null); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  /**
   * This stub gives the raw slot name, still escaped (for example "Meter$201"), unlike Niagara,
   * which gives a display name with the escaping undone.
   */
  public String getDisplayNameInParent(Context cx) { return getName(); }

  public SlotPath getSlotPath()
  {
    if (parent == null) return this instanceof BStation ? new SlotPath("slot", "/") : null;
    SlotPath up = parent.getSlotPath();
    if (up == null) return null;
    String body = up.getBody();
    return new SlotPath("slot", (body.endsWith("/") ? body : body + '/') + getName());
  }

  public BOrd getSlotPathOrd()
  {
    SlotPath p = getSlotPath();
    return p == null ? null : BOrd.make(p.toString());
  }

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  public BValue newCopy()
  {
    BComplex copy = (BComplex)getType().getInstance();
    copy.copySlotsFrom(this);
    return copy;
  }

  public void copyFrom(BComplex from) { copySlotsFrom(from); }

  void copySlotsFrom(BComplex from)
  {
    for (Property p : from.getPropertiesArray())
    {
      BValue v = from.get(p);
      if (v instanceof BComplex) v = v.newCopy();
      if (getSlot(p.getName()) == null)
      {
        if (this instanceof BComponent) ((BComponent)this).add(p.getName(), v, from.getFlags(p), from.getSlotFacets(p), null);
      }
      else
      {
        Entry e = entry(p);
        set((Property)e.slot, v, null);
        e.flags = from.getFlags(p);
      }
    }
  }

  public boolean equivalent(Object o)
  {
    if (!(o instanceof BComplex) || ((BComplex)o).getType() != getType()) return false;
    BComplex c = (BComplex)o;
    for (Property p : getPropertiesArray())
    {
      BValue other = c.get(p.getName());
      BValue mine = get(p);
      if (mine == null ? other != null : !mine.equivalent(other)) return false;
    }
    return true;
  }

  public String toString(Context cx) { return toString(); }

  private static final Map<Class<?>, List<Slot>> tables = new ConcurrentHashMap<>();
  private Map<String, Entry> entries;
  BComplex parent;
  Property propInParent;

  public static final Type TYPE = Sys.loadType(BComplex.class);
}
