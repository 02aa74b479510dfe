package com.obrelix.micros.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals are set explicitly and are not contiguous: no constant has ordinal 7. A new value needs
 * its own ordinal here, and that ordinal must match the constant in the generated block.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range(value = "unknown", ordinal = 0),
		@Range(value = "dirty_vacant", ordinal = 1),
		@Range(value = "dirty_occupied", ordinal = 2),
		@Range(value = "clean_vacant", ordinal = 3),
		@Range(value = "clean_occupied", ordinal = 4),
		@Range(value = "inspected_vacant", ordinal = 5),
		@Range(value = "inspected_occupied", ordinal = 6),
		@Range(value = "do_not_disturb", ordinal = 8),
		@Range(value = "make_up_room", ordinal = 9),
		@Range(value = "guest_service_status_off", ordinal = 10),
}, defaultValue = "unknown")
public final class BMicrosRoomHousekeepingStatusEnum extends BFrozenEnum {

	/*-
I M P L E M E N T A T I O N
-*/

	public static BMicrosRoomHousekeepingStatusEnum make(int ordinal) {
		// Lookup is by ordinal value, not by position: make(8) gives do_not_disturb even though it
		// is the eighth entry.
		return (BMicrosRoomHousekeepingStatusEnum) unknown.getRange().get(ordinal, false);
	}

	public static BMicrosRoomHousekeepingStatusEnum make(String tag) {
		return (BMicrosRoomHousekeepingStatusEnum) unknown.getRange().get(tag);
	}

	private BMicrosRoomHousekeepingStatusEnum(int ordinal) {
		super(ordinal);
	}

	/*-
   T Y P E
   -*/

	//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	//@formatter:off
	/** Ordinal value for "unknown". */
  public static final int UNKNOWN = 0;
  
	/** Ordinal value for "dirty_vacant". */
  public static final int DIRTY_VACANT = 1;
  
	/** Ordinal value for "dirty_occupied". */
  public static final int DIRTY_OCCUPIED = 2;
  
	/** Ordinal value for "clean_vacant". */
  public static final int CLEAN_VACANT = 3;
  
	/** Ordinal value for "clean_occupied". */
  public static final int CLEAN_OCCUPIED = 4;
  
	/** Ordinal value for "inspected_vacant". */
  public static final int INSPECTED_VACANT = 5;
  
	/** Ordinal value for "inspected_occupied". */
  public static final int INSPECTED_OCCUPIED = 6;
  
	/** Ordinal value for "do_not_disturb". */
  public static final int DO_NOT_DISTURB = 8;
  
	/** Ordinal value for "make_up_room". */
  public static final int MAKE_UP_ROOM = 9;
  
	/** Ordinal value for "guest_service_status_off". */
	public static final int GUEST_SERVICE_STATUS_OFF = 10;
	
	/** Static constant for enum value "unknown". */
  public static final BMicrosRoomHousekeepingStatusEnum unknown = new BMicrosRoomHousekeepingStatusEnum(UNKNOWN);
  
	/** Static constant for enum value "dirty_vacant". */
  public static final BMicrosRoomHousekeepingStatusEnum dirty_vacant = new BMicrosRoomHousekeepingStatusEnum(DIRTY_VACANT);
  
	/** Static constant for enum value "dirty_occupied". */
  public static final BMicrosRoomHousekeepingStatusEnum dirty_occupied = new BMicrosRoomHousekeepingStatusEnum(DIRTY_OCCUPIED);
  
	/** Static constant for enum value "clean_vacant". */
  public static final BMicrosRoomHousekeepingStatusEnum clean_vacant = new BMicrosRoomHousekeepingStatusEnum(CLEAN_VACANT);
  
	/** Static constant for enum value "clean_occupied". */
  public static final BMicrosRoomHousekeepingStatusEnum clean_occupied = new BMicrosRoomHousekeepingStatusEnum(CLEAN_OCCUPIED);
  
	/** Static constant for enum value "inspected_vacant". */
  public static final BMicrosRoomHousekeepingStatusEnum inspected_vacant = new BMicrosRoomHousekeepingStatusEnum(INSPECTED_VACANT);
  
	/** Static constant for enum value "inspected_occupied". */
  public static final BMicrosRoomHousekeepingStatusEnum inspected_occupied = new BMicrosRoomHousekeepingStatusEnum(INSPECTED_OCCUPIED);
  
	/** Static constant for enum value "do_not_disturb". */
  public static final BMicrosRoomHousekeepingStatusEnum do_not_disturb = new BMicrosRoomHousekeepingStatusEnum(DO_NOT_DISTURB);
  
	/** Static constant for enum value "make_up_room". */
  public static final BMicrosRoomHousekeepingStatusEnum make_up_room = new BMicrosRoomHousekeepingStatusEnum(MAKE_UP_ROOM);
  
	/** Static constant for enum value "guest_service_status_off". */
  public static final BMicrosRoomHousekeepingStatusEnum guest_service_status_off = new BMicrosRoomHousekeepingStatusEnum(GUEST_SERVICE_STATUS_OFF);

	public static final BMicrosRoomHousekeepingStatusEnum DEFAULT = BMicrosRoomHousekeepingStatusEnum.unknown;

  /** Get the type information for this enum. */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMicrosRoomHousekeepingStatusEnum.class);
	//@formatter:on
	//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public boolean isVacant() {
		// Only the dirty, clean and inspected vacant states count here. Unknown, do_not_disturb,
		// make_up_room and guest_service_status_off are neither vacant nor occupied.
		return this == dirty_vacant ||
				this == inspected_vacant ||
				this == clean_vacant;
	}

	// Inspected states count as neither clean nor dirty, so both checks are false for them.
	public boolean isClean() {
		return this == clean_occupied ||
				this == clean_vacant;
	}

	public boolean isDirty() {
		return this == dirty_occupied ||
				this == dirty_vacant;
	}

	public boolean isOccupied() {
		// Mirrors isVacant for the occupied states, so for ordinals 1 to 6 exactly one of the two
		// checks is true.
		return this == inspected_occupied ||
				this == dirty_occupied ||
				this == clean_occupied;
	}
}
