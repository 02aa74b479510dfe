// Stand-in for the Niagara host, written for this project: the host's "uxBuilder" JS build. The stand-in
// web UI ships no bundle of it: the one host code the project's scripts use (the bajaux Widget base
// and the component API) comes from stubs/ux.
package com.tridium.uxBuilder.ux;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

public final class BUxBuilderJsBuild
  extends BJsBuild
{
  public static final BUxBuilderJsBuild INSTANCE = new BUxBuilderJsBuild();

  private BUxBuilderJsBuild()
  {
    super("uxBuilder", new BOrd[0]);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BUxBuilderJsBuild.class);
}
