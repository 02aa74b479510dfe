/*
 * Declares the micros JavaScript build, a singleton that names the minified micros bundle. The
 * view managers' JsInfo entries reference this build by its TYPE.
 */
package com.obrelix.micros.ux;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

@NiagaraType
@NiagaraSingleton
public class BMicrosJsBuild
  extends BJsBuild
{
  /**
   * The id "micros" and the single built file are fixed here, and the private constructor keeps
   * this the only instance.
   */
  public static final BMicrosJsBuild INSTANCE = new BMicrosJsBuild("micros", new BOrd[] { BOrd.make("module://micros/rc/micros.built.min.js") });

  public Type getType() { return TYPE; }

  /*
   * Don't call this constructor, it is invoked by the static INSTANCE instantiator.
   */
  private BMicrosJsBuild(String id, BOrd[] files)
  {
    super(id, files);
  }

  public static final Type TYPE = Sys.loadType(BMicrosJsBuild.class);
}
