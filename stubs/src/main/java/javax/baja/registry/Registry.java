// Stand-in for the Niagara host, written for this project: finds agents from their @AgentOn types.
package javax.baja.registry;

import java.util.ArrayList;
import java.util.List;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class Registry
{
  public static final Registry INSTANCE = new Registry();

  private Registry() {}

  /** The declared types that name the given type, or one of its supertypes, as a type they are an agent on. */
  public Type[] getAgents(Type on)
  {
    List<Type> agents = new ArrayList<>();
    for (String name : Sys.getDeclaredClassNames())
    {
      Class<?> cls;
      try { cls = Class.forName(name, false, Registry.class.getClassLoader()); }
      catch (ClassNotFoundException e) { continue; }
      NiagaraType nt = cls.getAnnotation(NiagaraType.class);
      if (nt == null) continue;
      for (AgentOn a : nt.agent())
        for (String spec : a.types())
          if (isOrSuper(on, spec) && !agents.contains(Sys.loadType(cls))) agents.add(Sys.loadType(cls));
    }
    return agents.toArray(new Type[0]);
  }

  private static boolean isOrSuper(Type on, String spec)
  {
    for (Class<?> c = on.getTypeClass(); c != null; c = c.getSuperclass())
      if (Sys.loadType(c).getTypeSpec().equals(spec)) return true;
    return false;
  }
}
