/*
 * Registers one JavaScript view as an agent on MicrosPointDeviceExt and MicrosPointFolder objects.
 * It serves MicrosPointManager.js as a full form-factor view, loaded through the micros JS build.
 */
package com.obrelix.micros.ux;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraSingleton
@NiagaraType(
  agent = @AgentOn(
    types = {
      "micros:MicrosPointDeviceExt",
      "micros:MicrosPointFolder"
    }
  )
)

public final class BMicrosPointUxManager
  extends BSingleton
  implements BIJavaScript, BIFormFactorMax
{
  // This is created before JS_INFO and TYPE are assigned, so the empty constructor must not read
  // either static field.
  public static final BMicrosPointUxManager INSTANCE = new BMicrosPointUxManager();
  public Type getType() { return TYPE; }

  private BMicrosPointUxManager() {}

  // Returns the same shared JsInfo for every context.
  public JsInfo getJsInfo(Context cx)
  {
    return JS_INFO;
  }

  // Naming BMicrosJsBuild ties the script to that build's bundle.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://micros/rc/MicrosPointManager.js"), BMicrosJsBuild.TYPE);

  public static final Type TYPE = Sys.loadType(BMicrosPointUxManager.class);
}
