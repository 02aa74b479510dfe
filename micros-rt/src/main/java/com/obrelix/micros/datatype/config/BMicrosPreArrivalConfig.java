package com.obrelix.micros.datatype.config;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
		@NiagaraProperty(
				name = "enablePreArrival",
				type = "boolean",
				defaultValue = "true",
				flags = 256
		),
		@NiagaraProperty(
				name = "onGuestDeparture",
				type = "boolean",
				defaultValue = "false",
				flags = 256,
				facets = {
						@Facet(name = "BFacets.TRUE_TEXT", value = "BString.make(\"%lexicon(micros:commCfg.retain)%\")"),
						@Facet(name = "BFacets.FALSE_TEXT", value = "BString.make(\"%lexicon(micros:commCfg.reset)%\")")
				}
		),
		@NiagaraProperty(
				name = "onGuestChange",
				type = "boolean",
				defaultValue = "false",
				flags = 256,
				facets = {
						@Facet(name = "BFacets.TRUE_TEXT", value = "BString.make(\"%lexicon(micros:commCfg.retain)%\")"),
						@Facet(name = "BFacets.FALSE_TEXT", value = "BString.make(\"%lexicon(micros:commCfg.transfer)%\")")
				}
		)
} )
public final class BMicrosPreArrivalConfig
	extends BStruct
{

    //region Property "enablePreArrival"

/**
 Slot for the {@code enablePreArrival} property.
 @see BMicrosPreArrivalConfig#getEnablePreArrival
 @see BMicrosPreArrivalConfig#setEnablePreArrival
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property enablePreArrival = newProperty(256, true, null);
  /**
   * Get the {@code enablePreArrival} property.
   * @see BMicrosPreArrivalConfig#enablePreArrival
   */
  @Generated
  public boolean getEnablePreArrival() { return getBoolean(enablePreArrival); }

  /**
   * Set the {@code enablePreArrival} property.
   * @see BMicrosPreArrivalConfig#enablePreArrival
   */
  @Generated
  public void setEnablePreArrival(boolean v) { setBoolean(enablePreArrival, v, null); }
  //endregion Property "enablePreArrival"

    //region Property "onGuestDeparture"

/**
 Slot for the {@code onGuestDeparture} property.
 @see BMicrosPreArrivalConfig#getOnGuestDeparture
 @see BMicrosPreArrivalConfig#setOnGuestDeparture
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property onGuestDeparture = newProperty(256, false, BFacets.make(BFacets.make("trueText", BString.make("%lexicon(micros:commCfg.retain)%")), BFacets.make("falseText", BString.make("%lexicon(micros:commCfg.reset)%"))));
  /**
   * Get the {@code onGuestDeparture} property.
   * @see BMicrosPreArrivalConfig#onGuestDeparture
   */
  @Generated
  public boolean getOnGuestDeparture() { return getBoolean(onGuestDeparture); }

  /**
   * Set the {@code onGuestDeparture} property.
   * @see BMicrosPreArrivalConfig#onGuestDeparture
   */
  @Generated
  public void setOnGuestDeparture(boolean v) { setBoolean(onGuestDeparture, v, null); }
  //endregion Property "onGuestDeparture"

    //region Property "onGuestChange"

/**
 Slot for the {@code onGuestChange} property.
 @see BMicrosPreArrivalConfig#getOnGuestChange
 @see BMicrosPreArrivalConfig#setOnGuestChange
 */
@SuppressWarnings("ConstantDefine")
@Generated
public static final Property onGuestChange = newProperty(256, false, BFacets.make(BFacets.make("trueText", BString.make("%lexicon(micros:commCfg.retain)%")), BFacets.make("falseText", BString.make("%lexicon(micros:commCfg.transfer)%"))));
  /**
   * Get the {@code onGuestChange} property.
   * @see BMicrosPreArrivalConfig#onGuestChange
   */
  @Generated
  public boolean getOnGuestChange() { return getBoolean(onGuestChange); }

  /**
   * Set the {@code onGuestChange} property.
   * @see BMicrosPreArrivalConfig#onGuestChange
   */
  @Generated
  public void setOnGuestChange(boolean v) { setBoolean(onGuestChange, v, null); }
  //endregion Property "onGuestChange"

  //region Type
  
  @Override
  @Generated
  public Type getType() { return TYPE; }
  
  /**
   * The {@code Type} being represented.
   */
  @Generated
  public static final Type TYPE = Sys.loadType(BMicrosPreArrivalConfig.class);
  //endregion Type
  

	/** 
	 * @return true if reset, else false (=retain)
	 */
	public boolean isDeparturePolicyReset() {
		return !getOnGuestDeparture();
	}
	
	
	/** 
	 * @return true if transfer, else false (=retain)
	 */
	public boolean isChangePolicyTransfer() {
		return !getOnGuestChange();
	}
}
