package com.obrelix.micros.datatype.config;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "roomsNotSeenDuringDatabaseSync",
    type = "boolean",
    defaultValue = "true",
    flags = 256,
    facets = {
      @Facet(
        name = "BFacets.TRUE_TEXT",
        value = "BString.make(\"%lexicon(micros:commCfg.vacate)%\")"),
      @Facet(
        name = "BFacets.FALSE_TEXT",
        value = "BString.make(\"%lexicon(micros:commCfg.preserve)%\")")
    }
  ),
  @NiagaraProperty(
    name = "databaseSyncTimeout",
    type = "baja:RelTime",
    defaultValue = "BRelTime.makeSeconds(30)",
    flags = 256,
    facets = {
      @Facet(
        name = "BFacets.SHOW_MILLISECONDS",
        value = "BBoolean.FALSE"),
      @Facet(
        name = "BFacets.UNITS",
        value = "UnitDatabase.getUnit(\"second\")"),
      @Facet(
        name = "BFacets.MIN",
        value = "BRelTime.makeSeconds(1)"),
      @Facet(
        name = "BFacets.MAX",
        value = "BRelTime.makeSeconds(600)")
    }
  ),
  @NiagaraProperty(
    name = "syncOnLinkActive",
    type = "boolean",
    defaultValue = "false",
    flags = 324
  )
})
public final class BMicrosDatabaseSyncConfig
  extends BStruct
{
  public boolean isPolicyToVacateUnseenRooms()
  {
    return getRoomsNotSeenDuringDatabaseSync();
  }

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.obrelix.micros.datatype.config.BMicrosDatabaseSyncConfig(2822033803)1.0$ @*/

  ////////////////////////////////////////////////////////////////
// Property "roomsNotSeenDuringDatabaseSync"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code roomsNotSeenDuringDatabaseSync} property.
 * @see #getRoomsNotSeenDuringDatabaseSync
 * @see #setRoomsNotSeenDuringDatabaseSync
 */
@Generated
public static final Property roomsNotSeenDuringDatabaseSync = newProperty(256, true, BFacets.make(BFacets.make("trueText", BString.make("%lexicon(micros:commCfg.vacate)%")), BFacets.make("falseText", BString.make("%lexicon(micros:commCfg.preserve)%"))));

/**
 * Get the {@code roomsNotSeenDuringDatabaseSync} property.
 * @see #roomsNotSeenDuringDatabaseSync
 */
@Generated
public boolean getRoomsNotSeenDuringDatabaseSync() { return getBoolean(roomsNotSeenDuringDatabaseSync); }

/**
 * Set the {@code roomsNotSeenDuringDatabaseSync} property.
 * @see #roomsNotSeenDuringDatabaseSync
 */
@Generated
public void setRoomsNotSeenDuringDatabaseSync(boolean v) { setBoolean(roomsNotSeenDuringDatabaseSync, v, null); }

////////////////////////////////////////////////////////////////
// Property "databaseSyncTimeout"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code databaseSyncTimeout} property.
 * @see #getDatabaseSyncTimeout
 * @see #setDatabaseSyncTimeout
 */
@Generated
public static final Property databaseSyncTimeout = newProperty(256, BRelTime.makeSeconds(30), BFacets.make(BFacets.make(BFacets.make(BFacets.make("showMilliseconds", BBoolean.FALSE), BFacets.make("units", UnitDatabase.getUnit("second"))), BFacets.make("min", BRelTime.makeSeconds(1))), BFacets.make("max", BRelTime.makeSeconds(600))));

/**
 * Get the {@code databaseSyncTimeout} property.
 * @see #databaseSyncTimeout
 */
@Generated
public BRelTime getDatabaseSyncTimeout() { return (BRelTime)get(databaseSyncTimeout); }

/**
 * Set the {@code databaseSyncTimeout} property.
 * @see #databaseSyncTimeout
 */
@Generated
public void setDatabaseSyncTimeout(BRelTime v) { set(databaseSyncTimeout, v, null); }

////////////////////////////////////////////////////////////////
// Property "syncOnLinkActive"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code syncOnLinkActive} property.
 * @see #getSyncOnLinkActive
 * @see #setSyncOnLinkActive
 */
@Generated
public static final Property syncOnLinkActive = newProperty(324, false, null);

/**
 * Get the {@code syncOnLinkActive} property.
 * @see #syncOnLinkActive
 */
@Generated
public boolean getSyncOnLinkActive() { return getBoolean(syncOnLinkActive); }

/**
 * Set the {@code syncOnLinkActive} property.
 * @see #syncOnLinkActive
 */
@Generated
public void setSyncOnLinkActive(boolean v) { setBoolean(syncOnLinkActive, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
@Generated
public Type getType() { return TYPE; }

@Generated
public static final Type TYPE = Sys.loadType(BMicrosDatabaseSyncConfig.class);
 /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
