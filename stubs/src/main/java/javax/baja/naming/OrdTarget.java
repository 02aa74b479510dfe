// Stand-in for the Niagara host, written for this project: what an ord resolved to.
package javax.baja.naming;

import javax.baja.sys.BObject;

public final class OrdTarget
{
  OrdTarget(BObject target) { this.target = target; }

  public BObject get() { return target; }

  private final BObject target;
}
