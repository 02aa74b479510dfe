package com.obrelix.micros.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals follow the range order, from noTvRights at 0 up to unlimitedPayChannels at 3, so
 * reordering the tags changes every stored ordinal.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range("noTvRights"),
		@Range("noPayMovies"),
		@Range("noAdultMovies"),
		@Range("unlimitedPayChannels")
}, defaultValue = "unlimitedPayChannels")
public final class BMicrosPayTvRightsEnum extends BFrozenEnum {

	/*-
I M P L E M E N T A T I O N
-*/

	public static BMicrosPayTvRightsEnum make(int ordinal) {
		// Returns the shared frozen instance, and any constant's getRange() gives the same range.
		return (BMicrosPayTvRightsEnum) noTvRights.getRange().get(ordinal, false);
	}

	public static BMicrosPayTvRightsEnum make(String tag) {
		// The tag must match a range name exactly, for example "noPayMovies".
		return (BMicrosPayTvRightsEnum) noTvRights.getRange().get(tag);
	}

	private BMicrosPayTvRightsEnum(int ordinal) {
		super(ordinal);
	}

	/*-
   T Y P E
   -*/

	//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	//@formatter:off
	/** Ordinal value for "noTvRights". */
  public static final int NO_TV_RIGHTS = 0;
  
	/** Ordinal value for "noPayMovies". */
  public static final int NO_PAY_MOVIES = 1;
  
	/** Ordinal value for "noAdultMovies". */
  public static final int NO_ADULT_MOVIES = 2;
  
	/** Ordinal value for "unlimitedPayChannels". */
	public static final int UNLIMITED_PAY_CHANNELS = 3;
	
	/** Static constant for enum value "noTvRights". */
  public static final BMicrosPayTvRightsEnum noTvRights = new BMicrosPayTvRightsEnum(NO_TV_RIGHTS);
  
	/** Static constant for enum value "noPayMovies". */
  public static final BMicrosPayTvRightsEnum noPayMovies = new BMicrosPayTvRightsEnum(NO_PAY_MOVIES);
  
	/** Static constant for enum value "noAdultMovies". */
  public static final BMicrosPayTvRightsEnum noAdultMovies = new BMicrosPayTvRightsEnum(NO_ADULT_MOVIES);
  
	/** Static constant for enum value "unlimitedPayChannels". */
  public static final BMicrosPayTvRightsEnum unlimitedPayChannels = new BMicrosPayTvRightsEnum(UNLIMITED_PAY_CHANNELS);

	// The default is the last ordinal, 3, so a zero ordinal gives noTvRights, at the opposite end
	// of the range.
	public static final BMicrosPayTvRightsEnum DEFAULT = BMicrosPayTvRightsEnum.unlimitedPayChannels;

  /** Get the type information for this enum. */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMicrosPayTvRightsEnum.class);
	//@formatter:on
	//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
