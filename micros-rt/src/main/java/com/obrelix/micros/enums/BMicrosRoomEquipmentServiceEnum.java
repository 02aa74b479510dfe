package com.obrelix.micros.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals follow the range order, from re_cs_0 at 0 through re_cs_3 at 3, so each tag's digit
 * equals its ordinal.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range("re_cs_0"),
		@Range("re_cs_1"),
		@Range("re_cs_2"),
		@Range("re_cs_3")
}, defaultValue = "re_cs_0")
public final class BMicrosRoomEquipmentServiceEnum extends BFrozenEnum {

	/*-
I M P L E M E N T A T I O N
-*/

	public static BMicrosRoomEquipmentServiceEnum make(int ordinal) {
		// Returns the shared frozen instance for the ordinal, so results can be compared with ==
		// against the constants.
		return (BMicrosRoomEquipmentServiceEnum) re_cs_0.getRange().get(ordinal, false);
	}

	public static BMicrosRoomEquipmentServiceEnum make(String tag) {
		// The tag must match a range name exactly, for example "re_cs_2".
		return (BMicrosRoomEquipmentServiceEnum) re_cs_0.getRange().get(tag);
	}

	private BMicrosRoomEquipmentServiceEnum(int ordinal) {
		super(ordinal);
	}

	/*-
   T Y P E
   -*/

	//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	//@formatter:off
	/** Ordinal value for "re_cs_0". */
  public static final int RE_CS_0 = 0;
  
	/** Ordinal value for "re_cs_1". */
  public static final int RE_CS_1 = 1;
  
	/** Ordinal value for "re_cs_2". */
  public static final int RE_CS_2 = 2;
  
	/** Ordinal value for "re_cs_3". */
	public static final int RE_CS_3 = 3;
	
	/** Static constant for enum value "re_cs_0". */
  public static final BMicrosRoomEquipmentServiceEnum re_cs_0 = new BMicrosRoomEquipmentServiceEnum(RE_CS_0);
  
	/** Static constant for enum value "re_cs_1". */
  public static final BMicrosRoomEquipmentServiceEnum re_cs_1 = new BMicrosRoomEquipmentServiceEnum(RE_CS_1);
  
	/** Static constant for enum value "re_cs_2". */
  public static final BMicrosRoomEquipmentServiceEnum re_cs_2 = new BMicrosRoomEquipmentServiceEnum(RE_CS_2);
  
	/** Static constant for enum value "re_cs_3". */
  public static final BMicrosRoomEquipmentServiceEnum re_cs_3 = new BMicrosRoomEquipmentServiceEnum(RE_CS_3);

	// The default is ordinal 0, the first constant, so it matches what a zero ordinal gives.
	public static final BMicrosRoomEquipmentServiceEnum DEFAULT = BMicrosRoomEquipmentServiceEnum.re_cs_0;

  /** Get the type information for this enum. */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMicrosRoomEquipmentServiceEnum.class);
	//@formatter:on
	//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
