// Stand-in for the Niagara host, written for this project: a component with a lifecycle, dynamic
// slots, actions and links.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.nav.BINavNode;
import javax.baja.spy.SpyWriter;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public class BComponent extends BComplex implements BINavNode
{
////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started() throws Exception { }

  public void stopped() throws Exception { }

  public void atSteadyState() throws Exception { }

  public void changed(Property prop, Context cx) { }

  public void added(Property prop, Context cx) { }

  public void removed(Property prop, BValue oldValue, Context cx) { }

  public boolean isRunning() { return running; }

  /** Starts this component, then its children, parent first. */
  void startTree()
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { LOG.log(Level.WARNING, "started() failed: " + getSlotPath(), e); }
    for (BComponent kid : getChildComponents()) kid.startTree();
  }

  void steadyTree()
  {
    if (!running) return;
    try { atSteadyState(); }
    catch (Exception e) { LOG.log(Level.WARNING, "atSteadyState() failed: " + getSlotPath(), e); }
    for (BComponent kid : getChildComponents()) kid.steadyTree();
  }

  void stopTree()
  {
    if (!running) return;
    for (BComponent kid : getChildComponents()) kid.stopTree();
    try { stopped(); }
    catch (Exception e) { LOG.log(Level.WARNING, "stopped() failed: " + getSlotPath(), e); }
    running = false;
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  void attached(BComplex value, Context cx)
  {
    if (running && value instanceof BComponent)
    {
      ((BComponent)value).startTree();
      if (Sys.atSteadyState()) ((BComponent)value).steadyTree();
    }
  }

  void detached(BComplex old)
  {
    if (old instanceof BComponent) ((BComponent)old).stopTree();
    super.detached(old);
  }

  void validate(Property prop, BValue value, Context cx)
  {
    if (!running) return;
    IPropertyValidator v = getPropertyValidator(prop, cx);
    if (v != null) v.validate(new Validatable(this, prop, value), cx);
  }

  /** A validator the host runs before a property of this running component changes. */
  public IPropertyValidator getPropertyValidator(Property property, Context cx) { return null; }

  void fireComponentChanged(Property prop, Context cx)
  {
    if (!running) return;
    changed(prop, cx);
    List<Link> out;
    synchronized (links) { out = new ArrayList<>(links); }
    for (Link l : out)
      if (l.sourceSlot.equals(prop)) l.propagate();
  }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, BFacets.NULL, null); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (name == null) name = uniqueName(value.getType().getTypeName());
    checkAdd(name, value, flags, facets, cx);
    if (value instanceof BComponent && !((BComponent)value).isParentLegal(this))
      throw new IllegalParentException("baja", "IllegalParentException", new Object[] { value.getType(), getType() });
    if (value instanceof BComplex && ((BComplex)value).parent != null)
      throw new BajaRuntimeException("value already has a parent: " + value.getType());
    Property prop = new Property(null, name, flags, value, facets);
    synchronized (this)
    {
      Map<String, Entry> map = entries();
      if (map.containsKey(name)) throw new BajaRuntimeException("duplicate slot " + name);
      map.put(name, new Entry(prop, value, flags, facets == null ? BFacets.NULL : facets));
    }
    if (value instanceof BComplex) { ((BComplex)value).attach(this, prop); attached((BComplex)value, cx); }
    if (running) added(prop, cx);
    return prop;
  }

  private String uniqueName(String base)
  {
    String name = base;
    for (int i = 1; getSlot(name) != null; i++) name = base + i;
    return name;
  }

  public void remove(String name) { Property p = getProperty(name); if (p != null) remove(p, null); }

  public void remove(Property prop) { remove(prop, null); }

  public void remove(Property prop, Context cx)
  {
    Entry e;
    synchronized (this)
    {
      e = entries().get(prop.getName());
      if (e == null) return;
      if (e.slot.isFrozen()) throw new BajaRuntimeException("cannot remove frozen slot " + prop.getName());
      entries().remove(prop.getName());
    }
    if (e.value instanceof BComplex) detached((BComplex)e.value);
    if (running) removed((Property)e.slot, e.value, cx);
  }

  /** Asked before a dynamic slot is added to this component. */
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) { }

  /** Asked before this component is added under a parent. */
  public boolean isParentLegal(BComponent parent) { return true; }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /** ASYNC actions go through post(); the others run at once. */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    if ((getFlags(action) & Flags.ASYNC) != 0)
    {
      post(action, arg, cx);
      return null;
    }
    return doInvoke(action, arg, cx);
  }

  public IFuture post(Action action, BValue arg, Context cx)
  {
    Invocation inv = new Invocation(this, action, arg, cx);
    ENGINE.execute(inv);
    return inv;
  }

  /** Runs the action's doX method, found by reflection with the parameters it declares. */
  public BValue doInvoke(Action action, BValue arg, Context cx)
  {
    String n = action.getName();
    String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    if (arg == null) arg = action.getParameterDefault();
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
    {
      for (Method method : c.getDeclaredMethods())
      {
        if (!method.getName().equals(m)) continue;
        Class<?>[] pt = method.getParameterTypes();
        Object[] args;
        if (pt.length == 0) args = new Object[0];
        else if (pt.length == 1 && pt[0] == Context.class) args = new Object[] { cx };
        else if (pt.length == 1) args = new Object[] { arg };
        else if (pt.length == 2 && pt[1] == Context.class) args = new Object[] { arg, cx };
        else continue;
        try
        {
          method.setAccessible(true);
          Object r = method.invoke(this, args);
          return r instanceof BValue ? (BValue)r : null;
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getCause();
          if (t instanceof RuntimeException) throw (RuntimeException)t;
          if (t instanceof Error) throw (Error)t;
          throw new BajaRuntimeException(t);
        }
        catch (IllegalAccessException e)
        {
          throw new BajaRuntimeException(e);
        }
      }
    }
    throw new BajaRuntimeException("no method " + m + " on " + getType());
  }

  public BValue getActionParameterDefault(Action action)
  {
    BValue def = action.getParameterDefault();
    return def == null ? null : def.newCopy();
  }

////////////////////////////////////////////////////////////////
// Links and mixins
////////////////////////////////////////////////////////////////

  /** Links a property of the source into a property of this component: copied now and on every change. */
  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    Link l = new Link(source, (Property)sourceSlot, this, (Property)targetSlot);
    // The link lives only in a private list on the source, unlike Niagara, where linkTo adds the
    // link as a dynamic slot on the target; here it never shows among this component's slots.
    synchronized (source.links) { source.links.add(l); }
    l.propagate();
  }

  private static final class Link
  {
    Link(BComponent source, Property sourceSlot, BComponent target, Property targetSlot)
    {
      this.source = source; this.sourceSlot = sourceSlot; this.target = target; this.targetSlot = targetSlot;
    }

    void propagate()
    {
      if (target.getParent() == null && !(target instanceof BStation)) return;
      BValue v = source.get(sourceSlot);
      target.set(targetSlot, v == null ? null : v.newCopy(), null);
    }

    final BComponent source;
    final Property sourceSlot;
    final BComponent target;
    final Property targetSlot;
  }

  /**
   * Always gives the one shared space in this stub, even for a component that is not under the
   * station, whereas Niagara gives null for a component that is not mounted.
   */
  public BComponentSpace getComponentSpace() { return BComponentSpace.INSTANCE; }

  /** The mixin of the given type on this component, if it has one. */
  public BValue getMixIn(Type type)
  {
    for (Property p : getDynamicPropertiesArray())
    {
      BValue v = get(p);
      if (v != null && v.getType().is(type)) return v;
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Misc
////////////////////////////////////////////////////////////////

  public BINavNode[] getNavChildren() { return getChildComponents(); }

  /** The remote session a client-side proxy belongs to; a station component has none. */
  public Object getSession() { return null; }

  public Type getType() { return TYPE; }

  public void spy(SpyWriter out) throws Exception
  {
    out.startProps("Slots");
    for (Property p : getPropertiesArray()) out.prop(p.getName(), String.valueOf(get(p)));
    out.endProps();
  }

  public String toString() { return getName() == null ? getType().getTypeSpec() : getName(); }

  private volatile boolean running;
  private final List<Link> links = new ArrayList<>();

  static final Logger LOG = Logger.getLogger("sys.component");
  static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "Station:Engine");
    t.setDaemon(true);
    return t;
  });

  public static final Type TYPE = Sys.loadType(BComponent.class);
}
