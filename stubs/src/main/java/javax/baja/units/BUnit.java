// Stand-in for the Niagara host, written for this project: a unit of measure, known by name.
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit extends BSimple
{
  BUnit(String name) { this.name = name; }

  public String toString() { return name; }

  public Type getType() { return TYPE; }

  private final String name;

  public static final Type TYPE = Sys.loadType(BUnit.class);
}
