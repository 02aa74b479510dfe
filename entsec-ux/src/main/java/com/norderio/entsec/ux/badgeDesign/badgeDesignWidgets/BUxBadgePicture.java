/*
 * Supplies the bajaux JavaScript widget for badge pictures, registered through AgentOn as an agent
 * on entsec:BadgePicture. One static block fills in the descriptor, then the singleton, then the
 * Type. getJsInfo ignores its context and returns that descriptor, which ties the picture module
 * to the entsec build.
 */
package com.norderio.entsec.ux.badgeDesign.badgeDesignWidgets;

import com.norderio.entsec.ux.jsBuild.BEntSecUxJsBuild;

import javax.baja.bajaux.BIJavaScriptWidget;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.JsInfo;

@NiagaraType
(
  agent = @AgentOn(types = { "entsec:BadgePicture" })
)
@NiagaraSingleton
public class BUxBadgePicture
  extends BSingleton
  implements BIJavaScriptWidget
{
  public static final BUxBadgePicture INSTANCE;
  
  private static final JsInfo JS_INFO;
  
  // Protected access leaves room for subclasses. Callers still use INSTANCE.
  protected BUxBadgePicture() {}
  
  public JsInfo getJsInfo(Context cx) { return JS_INFO; }
  
  static
  {
    // Comes before INSTANCE and TYPE in the block, so the Type is loaded once both exist.
    JS_INFO = JsInfo.make(BOrd.make("module://entsec/rc/ux/BadgePicture.js"), BEntSecUxJsBuild.TYPE);
    INSTANCE = new BUxBadgePicture();
    TYPE = Sys.loadType(BUxBadgePicture.class);
  }
  
  public Type getType() { return TYPE; }
  
  public static final Type TYPE;
}
