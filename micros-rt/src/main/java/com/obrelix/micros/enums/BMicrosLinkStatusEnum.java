package com.obrelix.micros.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals come from the order of the ranges, 0 to 2, so inserting a tag before "activating"
 * renumbers every later value.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range("notActive"),
		@Range("active"),
		@Range("activating")
}, defaultValue = "notActive")
public final class BMicrosLinkStatusEnum extends BFrozenEnum {

	/*-
I M P L E M E N T A T I O N
-*/

	public static BMicrosLinkStatusEnum make(int ordinal) {
		// Returns the shared frozen instance for the ordinal, which is what lets the checks below
		// compare with ==.
		return (BMicrosLinkStatusEnum) notActive.getRange().get(ordinal, false);
	}

	public static BMicrosLinkStatusEnum make(String tag) {
		return (BMicrosLinkStatusEnum) notActive.getRange().get(tag);
	}

	private BMicrosLinkStatusEnum(int ordinal) {
		super(ordinal);
	}

	/*-
   T Y P E
   -*/

	//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	//@formatter:off
	/** Ordinal value for "notActive". */
  public static final int NOT_ACTIVE = 0;
  
	/** Ordinal value for "active". */
  public static final int ACTIVE = 1;
  
	/** Ordinal value for "activating". */
	public static final int ACTIVATING = 2;
	
	/** Static constant for enum value "notActive". */
  public static final BMicrosLinkStatusEnum notActive = new BMicrosLinkStatusEnum(NOT_ACTIVE);
  
	/** Static constant for enum value "active". */
  public static final BMicrosLinkStatusEnum active = new BMicrosLinkStatusEnum(ACTIVE);
  
	/** Static constant for enum value "activating". */
  public static final BMicrosLinkStatusEnum activating = new BMicrosLinkStatusEnum(ACTIVATING);

	public static final BMicrosLinkStatusEnum DEFAULT = BMicrosLinkStatusEnum.notActive;

  /** Get the type information for this enum. */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMicrosLinkStatusEnum.class);
	//@formatter:on
	//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public boolean isLinkActive() {
		// Identity test that is true only for the active constant, not for activating.
		return this == active;
	}

	public boolean isLinkActivating() {
		return this == activating;
	}


	// Activating is neither active nor inactive, so exactly one of the three checks is true for
	// any value.
	public boolean isLinkInActive() {
		return this == notActive;
	}


}
