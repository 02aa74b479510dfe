package com.obrelix.micros.point;

import com.tridium.ndriver.point.BNPointFolder;
import com.obrelix.micros.common.CommonUtil;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Point folder for Micros proxy points.
 */
@NiagaraType
public final class BMicrosPointFolder
	extends BNPointFolder
{
/*-
Interface Definitions
______________________________________________________________
*/
/* there are no interfaces */
/*-
 Property Definitions
 ______________________________________________________________
 */
/* no properties defined for this type */
//region generated code - never modify
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.obrelix.micros.point.BMicrosPointFolder(4098066636)1.0$ @*/

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
//endregion generated code

	@Generated
	public Type getType() { return TYPE; }
	@Generated
	public static final Type TYPE = Sys.loadType(BMicrosPointFolder.class);

////////////////////////////////////////////////////////////////
// Presentation Overrides
////////////////////////////////////////////////////////////////

	@Override public boolean isParentLegal(BComponent parent)
	{
		return CommonUtil.isParentLegal(parent.getType(), getType(), BMicrosPointDeviceExt.TYPE, TYPE);
	}
}
