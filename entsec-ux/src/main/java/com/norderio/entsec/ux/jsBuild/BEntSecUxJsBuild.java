/*
 * Declares the JavaScript build named entsec. It consists of one minified bundle from the entsec
 * module and lists the bajaui, kitPx and uxBuilder builds as dependencies. The data ord editor,
 * pane, label and picture widgets pass TYPE into JsInfo.make, which ties their modules to this
 * build.
 */
package com.norderio.entsec.ux.jsBuild;

import com.tridium.kitPx.ux.fe.BKitPxJsBuild;
import com.tridium.uxBuilder.ux.BUxBuilderJsBuild;

import javax.baja.bajaui.ux.BBajauiJsBuild;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

@NiagaraType
@NiagaraSingleton
public class BEntSecUxJsBuild
  extends BJsBuild
{
  protected BEntSecUxJsBuild()
  {
    super("entsec", new BOrd[] {
      BOrd.make("module://entsec/rc/entsec.built.min.js")
    }, new Type[] {
      BBajauiJsBuild.TYPE,
      BKitPxJsBuild.TYPE,
      BUxBuilderJsBuild.TYPE
    });
  }
  
  /**
   * Constructed before TYPE is loaded, because static field initializers run in textual order.
   */
  public static final BEntSecUxJsBuild INSTANCE = new BEntSecUxJsBuild();
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BEntSecUxJsBuild.class);
}
