// Stand-in for the Niagara host, written for this project: a proxy extension of the ndriver framework.
package com.tridium.ndriver.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNProxyExt extends BProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNProxyExt.class);
}
