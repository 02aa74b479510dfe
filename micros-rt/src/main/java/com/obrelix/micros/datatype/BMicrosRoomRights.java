package com.obrelix.micros.datatype;

import com.obrelix.micros.enums.BMicrosMinibarRightsEnum;
import com.obrelix.micros.enums.BMicrosPayTvRightsEnum;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
  agent = @AgentOn(
    types = { "micros:MicrosProxyExt"  }
  )
)
@NiagaraProperties({
  @NiagaraProperty(
    name = "status",
    type = "baja:Status",
    defaultValue = "BStatus.stale",
    flags = 65601
  ),
  @NiagaraProperty(
      name = "minibarRights",
      type = "micros:MicrosMinibarRightsEnum",
      defaultValue = "BMicrosMinibarRightsEnum.DEFAULT",
      flags = 65
  ),
  @NiagaraProperty(
      name = "TVRights",
      type = "micros:MicrosPayTvRightsEnum",
      defaultValue = "BMicrosPayTvRightsEnum.DEFAULT",
      flags = 65
  )
})
public final class BMicrosRoomRights 
        extends BStruct
        implements BIMixIn
{

   @Override
  public String getDisplayNameInParent(Context cx)
  {
    return "Room Rights";
  }

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.obrelix.micros.datatype.BMicrosRoomRights(3804775250)1.0$ @*/

  ////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code status} property.
 * @see #getStatus
 * @see #setStatus
 */
@Generated
public static final Property status = newProperty(65601, BStatus.stale, null);

/**
 * Get the {@code status} property.
 * @see #status
 */
@Generated
public BStatus getStatus() { return (BStatus)get(status); }

/**
 * Set the {@code status} property.
 * @see #status
 */
@Generated
public void setStatus(BStatus v) { set(status, v, null); }

////////////////////////////////////////////////////////////////
// Property "minibarRights"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code minibarRights} property.
 * @see #getMinibarRights
 * @see #setMinibarRights
 */
@Generated
public static final Property minibarRights = newProperty(65, BMicrosMinibarRightsEnum.DEFAULT, null);

/**
 * Get the {@code minibarRights} property.
 * @see #minibarRights
 */
@Generated
public BMicrosMinibarRightsEnum getMinibarRights() { return (BMicrosMinibarRightsEnum)get(minibarRights); }

/**
 * Set the {@code minibarRights} property.
 * @see #minibarRights
 */
@Generated
public void setMinibarRights(BMicrosMinibarRightsEnum v) { set(minibarRights, v, null); }

////////////////////////////////////////////////////////////////
// Property "TVRights"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code TVRights} property.
 * @see #getTVRights
 * @see #setTVRights
 */
@Generated
public static final Property TVRights = newProperty(65, BMicrosPayTvRightsEnum.DEFAULT, null);

/**
 * Get the {@code TVRights} property.
 * @see #TVRights
 */
@Generated
public BMicrosPayTvRightsEnum getTVRights() { return (BMicrosPayTvRightsEnum)get(TVRights); }

/**
 * Set the {@code TVRights} property.
 * @see #TVRights
 */
@Generated
public void setTVRights(BMicrosPayTvRightsEnum v) { set(TVRights, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
@Generated
public Type getType() { return TYPE; }

@Generated
public static final Type TYPE = Sys.loadType(BMicrosRoomRights.class);
 /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
