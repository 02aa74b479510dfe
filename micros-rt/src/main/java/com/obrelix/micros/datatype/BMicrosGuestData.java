package com.obrelix.micros.datatype;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BString;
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
@NiagaraProperties(
{
  @NiagaraProperty(
    name = "status",
    type = "baja:Status",
    defaultValue = "BStatus.stale",
    flags = 65601
  ),
  @NiagaraProperty(
      name = "title",
      type = "String",
      defaultValue = "BString.DEFAULT",
      flags = 65
  ),
  @NiagaraProperty(
      name = "forename",
      type = "String",
      defaultValue = "BString.DEFAULT",
      flags = 65
  ),
  @NiagaraProperty(
      name = "guestName",
      type = "String",
      defaultValue = "BString.DEFAULT",
      flags = 65
  ),
  @NiagaraProperty(
      name = "language",
      type = "String",
      defaultValue = "EA",
      flags = 65
  ),
  @NiagaraProperty(
      name = "VIP",
      type = "String",
      defaultValue = "BString.DEFAULT",
      flags = 65
  )
})
public final class BMicrosGuestData
  extends BStruct
  implements BIMixIn
{
////////////////////////////////////////////////////////////////
// Property Accessors
////////////////////////////////////////////////////////////////
    
  @Override
  public String getDisplayNameInParent(Context cx)
  {
    return "Guest Data";
  }
  
 /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
 /*@ $com.obrelix.micros.datatype.BMicrosGuestData(1523055643)1.0$ @*/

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
// Property "title"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code title} property.
 * @see #getTitle
 * @see #setTitle
 */
@Generated
public static final Property title = newProperty(65, BString.DEFAULT, null);

/**
 * Get the {@code title} property.
 * @see #title
 */
@Generated
public String getTitle() { return getString(title); }

/**
 * Set the {@code title} property.
 * @see #title
 */
@Generated
public void setTitle(String v) { setString(title, v, null); }

////////////////////////////////////////////////////////////////
// Property "forename"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code forename} property.
 * @see #getForename
 * @see #setForename
 */
@Generated
public static final Property forename = newProperty(65, BString.DEFAULT, null);

/**
 * Get the {@code forename} property.
 * @see #forename
 */
@Generated
public String getForename() { return getString(forename); }

/**
 * Set the {@code forename} property.
 * @see #forename
 */
@Generated
public void setForename(String v) { setString(forename, v, null); }

////////////////////////////////////////////////////////////////
// Property "guestName"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code guestName} property.
 * @see #getGuestName
 * @see #setGuestName
 */
@Generated
public static final Property guestName = newProperty(65, BString.DEFAULT, null);

/**
 * Get the {@code guestName} property.
 * @see #guestName
 */
@Generated
public String getGuestName() { return getString(guestName); }

/**
 * Set the {@code guestName} property.
 * @see #guestName
 */
@Generated
public void setGuestName(String v) { setString(guestName, v, null); }

////////////////////////////////////////////////////////////////
// Property "language"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code language} property.
 * @see #getLanguage
 * @see #setLanguage
 */
@Generated
public static final Property language = newProperty(65, "EA", null);

/**
 * Get the {@code language} property.
 * @see #language
 */
@Generated
public String getLanguage() { return getString(language); }

/**
 * Set the {@code language} property.
 * @see #language
 */
@Generated
public void setLanguage(String v) { setString(language, v, null); }

////////////////////////////////////////////////////////////////
// Property "VIP"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code VIP} property.
 * @see #getVIP
 * @see #setVIP
 */
@Generated
public static final Property VIP = newProperty(65, BString.DEFAULT, null);

/**
 * Get the {@code VIP} property.
 * @see #VIP
 */
@Generated
public String getVIP() { return getString(VIP); }

/**
 * Set the {@code VIP} property.
 * @see #VIP
 */
@Generated
public void setVIP(String v) { setString(VIP, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
@Generated
public Type getType() { return TYPE; }

@Generated
public static final Type TYPE = Sys.loadType(BMicrosGuestData.class);
 /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
