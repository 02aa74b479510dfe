// Stand-in for the Niagara host, written for this project: the station's component space, which
// adds and removes mixins. A mixin is a slot named module_TypeName on every component of the
// mixin's @AgentOn types.
package javax.baja.sys;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;

public final class BComponentSpace
{
  static final BComponentSpace INSTANCE = new BComponentSpace();

  private BComponentSpace() {}

  /** The root of the space: the running station. */
  public BComponent getRootComponent() { return Sys.getStation(); }

  public void enableMixIn(Type mixIn) { walk(Sys.getStation(), mixIn, true); }

  public void disableMixIn(Type mixIn) { walk(Sys.getStation(), mixIn, false); }

  public static String mixInName(Type mixIn) { return mixIn.getModule().getModuleName() + '_' + mixIn.getTypeName(); }

  private void walk(BComponent c, Type mixIn, boolean enable)
  {
    if (c == null) return;
    if (isAgentOn(mixIn, c.getType()))
    {
      String name = mixInName(mixIn);
      if (enable && c.getSlot(name) == null) c.add(name, (BValue)mixIn.getInstance());
      else if (!enable && c.getSlot(name) != null) c.remove(name);
    }
    for (BComponent kid : c.getChildComponents()) walk(kid, mixIn, enable);
  }

  private static boolean isAgentOn(Type mixIn, Type on)
  {
    NiagaraType nt = mixIn.getTypeClass().getAnnotation(NiagaraType.class);
    if (nt == null) return false;
    for (AgentOn a : nt.agent())
      for (String spec : a.types())
        for (Class<?> c = on.getTypeClass(); c != null; c = c.getSuperclass())
          if (Sys.loadType(c).getTypeSpec().equals(spec)) return true;
    return false;
  }
}
