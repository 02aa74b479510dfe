package com.obrelix.micros.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals follow the range order: noVideoRights is 0, onlyViewBill is 1 and viewBillRemoteControl
 * is 2.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range("noVideoRights"),
		@Range("onlyViewBill"),
		@Range("viewBillRemoteControl")
}, defaultValue = "viewBillRemoteControl")
public final class BMicrosVideoRightsEnum extends BFrozenEnum {

	/*-
I M P L E M E N T A T I O N
-*/

	public static BMicrosVideoRightsEnum make(int ordinal) {
		// Returns the shared frozen instance for the ordinal, looked up in the range shared by all
		// constants.
		return (BMicrosVideoRightsEnum) noVideoRights.getRange().get(ordinal, false);
	}

	public static BMicrosVideoRightsEnum make(String tag) {
		return (BMicrosVideoRightsEnum) noVideoRights.getRange().get(tag);
	}

	private BMicrosVideoRightsEnum(int ordinal) {
		super(ordinal);
	}

	/*-
   T Y P E
   -*/

	//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	//@formatter:off
	/** Ordinal value for "noVideoRights". */
  public static final int NO_VIDEO_RIGHTS = 0;
  
	/** Ordinal value for "onlyViewBill". */
  public static final int ONLY_VIEW_BILL = 1;
  
	/** Ordinal value for "viewBillRemoteControl". */
	public static final int VIEW_BILL_REMOTE_CONTROL = 2;
	
	/** Static constant for enum value "noVideoRights". */
  public static final BMicrosVideoRightsEnum noVideoRights = new BMicrosVideoRightsEnum(NO_VIDEO_RIGHTS);
  
	/** Static constant for enum value "onlyViewBill". */
  public static final BMicrosVideoRightsEnum onlyViewBill = new BMicrosVideoRightsEnum(ONLY_VIEW_BILL);
  
	/** Static constant for enum value "viewBillRemoteControl". */
  public static final BMicrosVideoRightsEnum viewBillRemoteControl = new BMicrosVideoRightsEnum(VIEW_BILL_REMOTE_CONTROL);

	// The default is the highest ordinal, 2, so a zero ordinal gives noVideoRights, not the
	// default.
	public static final BMicrosVideoRightsEnum DEFAULT = BMicrosVideoRightsEnum.viewBillRemoteControl;

  /** Get the type information for this enum. */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMicrosVideoRightsEnum.class);
	//@formatter:on
	//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
