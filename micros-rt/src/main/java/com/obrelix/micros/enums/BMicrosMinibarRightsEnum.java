package com.obrelix.micros.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals follow the range order: lock is 0, normalVending is 1 and unlock is 2.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range("lock"),
		@Range("normalVending"),
		@Range("unlock")
}, defaultValue = "normalVending")
public final class BMicrosMinibarRightsEnum extends BFrozenEnum {

	/*-
I M P L E M E N T A T I O N
-*/

	public static BMicrosMinibarRightsEnum make(int ordinal) {
		// Returns the shared frozen instance for the ordinal, looked up through the range that
		// every constant shares.
		return (BMicrosMinibarRightsEnum) lock.getRange().get(ordinal, false);
	}

	public static BMicrosMinibarRightsEnum make(String tag) {
		return (BMicrosMinibarRightsEnum) lock.getRange().get(tag);
	}

	private BMicrosMinibarRightsEnum(int ordinal) {
		super(ordinal);
	}

	/*-
   T Y P E
   -*/

	//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	//@formatter:off
	/** Ordinal value for "lock". */
  public static final int LOCK = 0;
  
	/** Ordinal value for "normalVending". */
  public static final int NORMAL_VENDING = 1;
  
	/** Ordinal value for "unlock". */
	public static final int UNLOCK = 2;
	
	/** Static constant for enum value "lock". */
  public static final BMicrosMinibarRightsEnum lock = new BMicrosMinibarRightsEnum(LOCK);
  
	/** Static constant for enum value "normalVending". */
  public static final BMicrosMinibarRightsEnum normalVending = new BMicrosMinibarRightsEnum(NORMAL_VENDING);
  
	/** Static constant for enum value "unlock". */
  public static final BMicrosMinibarRightsEnum unlock = new BMicrosMinibarRightsEnum(UNLOCK);

	// The default is ordinal 1, not 0, so a zero ordinal passed to make(int) gives lock rather
	// than the default.
	public static final BMicrosMinibarRightsEnum DEFAULT = BMicrosMinibarRightsEnum.normalVending;

  /** Get the type information for this enum. */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMicrosMinibarRightsEnum.class);
	//@formatter:on
	//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
