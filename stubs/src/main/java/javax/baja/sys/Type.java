// Stand-in for the Niagara host, written for this project: the type of a host object.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Type
{
  Type(Class<?> cls, ModuleInfo module, String name)
  {
    this.cls = cls;
    this.module = module;
    this.name = name;
  }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public String getTypeName() { return name; }

  public String getTypeSpec() { return module.getModuleName() + ':' + name; }

  public ModuleInfo getModule() { return module; }

  public Class<?> getTypeClass() { return cls; }

  /** The shared instance of a singleton or frozen enum, else a new instance (always new for a complex). */
  public BObject getInstance()
  {
    for (String n : BComplex.class.isAssignableFrom(cls) ? new String[0] : new String[] { "INSTANCE", "DEFAULT" })
    {
      try
      {
        Field f = cls.getField(n);
        if (Modifier.isStatic(f.getModifiers()) && cls.isAssignableFrom(f.getType())) return (BObject)f.get(null);
      }
      catch (NoSuchFieldException ignore) { }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
    }
    try
    {
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("cannot make " + getTypeSpec(), e);
    }
  }

  public String toString() { return getTypeSpec(); }

  private final Class<?> cls;
  private final ModuleInfo module;
  private final String name;
}
