package com.obrelix.micros;

import com.tridium.ndriver.BNDeviceFolder;
import com.obrelix.micros.common.CommonUtil;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A BMicrosDeviceFolder holds MicrosDevices.
 */
@NiagaraType
public final class BMicrosDeviceFolder
        extends BNDeviceFolder {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BMicrosDeviceFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public BMicrosDeviceFolder() { }

  @Override
  public boolean isParentLegal(BComponent parent) {
    return CommonUtil.isParentLegal(parent.getType(), this.getType(),
                                    BMicrosNetwork.TYPE, BMicrosDeviceFolder.TYPE);
  }
}
