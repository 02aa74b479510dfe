package com.obrelix.micros.point;

import com.tridium.ndriver.BNNetwork;
import com.obrelix.micros.common.CommonUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BBooleanPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

@NiagaraType

@NiagaraProperties
({
  @NiagaraProperty(name = "out", type = "baja:StatusNumeric", defaultValue = "new BStatusNumeric()", flags = 267),
  @NiagaraProperty(name = "facets", type = "baja:Facets", defaultValue = "BFacets.makeNumeric(UnitDatabase.getUnit(\"celsius\"), 2)"),
  @NiagaraProperty(name = "propagateFlags", type = "baja:Status", defaultValue = "BStatus.nullStatus"),
  @NiagaraProperty(name = "inOccupancySelect", type = "baja:StatusBoolean", defaultValue = "new BStatusBoolean(false)", flags = Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY),
  @NiagaraProperty(name = "inPreArrivalSelect", type = "baja:StatusEnum", defaultValue = "new BStatusEnum()", flags = Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY),
  @NiagaraProperty(name = "inOccupancySetpoint", type = "baja:StatusNumeric", defaultValue = "new BStatusNumeric(21)", flags = Flags.SUMMARY),
  @NiagaraProperty(name = "inPreArrivalSetpoint", type = "baja:StatusNumeric", defaultValue = "new BStatusNumeric(18)", flags = Flags.SUMMARY),
  @NiagaraProperty(name = "fallbackSetpoint", type = "baja:StatusNumeric", defaultValue = "new BStatusNumeric(5)", flags = Flags.SUMMARY),
  // 4 pre-arrival scales, selected by the pre-arrival ordinal (0..3)
  @NiagaraProperty(name = "inPreArrivalScaleCs0", type = "int", defaultValue = "25", flags = Flags.SUMMARY, facets = {
          @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit(\"percent\")"),
          @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
          @Facet(name = "BFacets.MAX", value = "BInteger.make(100)")
  }),
  @NiagaraProperty(name = "inPreArrivalScaleCs1", type = "int", defaultValue = "50", flags = Flags.SUMMARY, facets = {
          @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit(\"percent\")"),
          @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
          @Facet(name = "BFacets.MAX", value = "BInteger.make(100)")
  }),
  @NiagaraProperty(name = "inPreArrivalScaleCs2", type = "int", defaultValue = "75", flags = Flags.SUMMARY, facets = {
          @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit(\"percent\")"),
          @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
          @Facet(name = "BFacets.MAX", value = "BInteger.make(100)")
  }),
  @NiagaraProperty(name = "inPreArrivalScaleCs3", type = "int", defaultValue = "100", flags = Flags.SUMMARY, facets = {
          @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit(\"percent\")"),
          @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"),
          @Facet(name = "BFacets.MAX", value = "BInteger.make(100)")
  })
})

/**
 * Setpoint selector for Micros Proxy related components. The output is chosen from the
 * occupancy state of the parent point and the pre-arrival state of the parent proxy,
 * which are linked in automatically (without component tree wiring).
 */
public class BMicrosSetpointSelect
  extends BComponent
  implements BIStatus, BINumeric

{
/*- <editor-fold defaultstate="collapsed" desc="BMicrosSetpointSelect Property Definitions"> -*/
//region BMicrosSetpointSelect Property Definitions
  /*-------
   out property
   -------*/

  /**
   * The output value.
   */
  public BStatusNumeric getOut() { return (BStatusNumeric)  get(out); }
  public void setOut(BStatusNumeric thisOut) { set(out, thisOut, null); }

  /**
   * Slot for the {@code out} property.
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(267, new BStatusNumeric(), null);

  /*-------
   facets property
   -------*/

  /**
   * Numeric facets for numericValue out.
   */
  public BFacets getFacets() { return (BFacets) get(facets); }
  public void setFacets(BFacets thisFacets) { set(facets, thisFacets, null); }

  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(0, BFacets.makeNumeric(UnitDatabase.getUnit("celsius"), 2), null);

  /*-------
   propagateFlags property
   -------*/

  /**
   * Mask for propagation of status flags from the selected input to the output.
   */
  public BStatus getPropagateFlags() { return (BStatus) get(propagateFlags); }
  public void setPropagateFlags(BStatus thisPropagateFlags) { set(propagateFlags, thisPropagateFlags, null); }

  /**
   * Slot for the {@code propagateFlags} property.
   * @see #getPropagateFlags
   * @see #setPropagateFlags
   */
  public static final Property propagateFlags = newProperty(0, BStatus.nullStatus, null);

  /*-------
   inOccupancySelect property
   -------*/

  /**
   * Occupancy mode switch (for occupancy select).
   */
  public BStatusBoolean getInOccupancySelect() { return (BStatusBoolean) get(inOccupancySelect); }
  public void setInOccupancySelect(BStatusBoolean thisInOccupancySelect) { set(inOccupancySelect, thisInOccupancySelect, null); }

  /**
   * Slot for the {@code inOccupancySelect} property.
   * @see #getInOccupancySelect
   * @see #setInOccupancySelect
   */
  public static final Property inOccupancySelect = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY,
    new BStatusBoolean(false), null);

  /*-------
   inPreArrivalSelect property
   -------*/

  /**
   * Pre-arrival selection, picks the scale applied to the pre-arrival setpoint.
   */
  public BStatusEnum getInPreArrivalSelect() { return (BStatusEnum) get(inPreArrivalSelect); }
  public void setInPreArrivalSelect(BStatusEnum thisInPreArrivalSelect) { set(inPreArrivalSelect, thisInPreArrivalSelect, null); }

  /**
   * Slot for the {@code inPreArrivalSelect} property.
   * @see #getInPreArrivalSelect
   * @see #setInPreArrivalSelect
   */
  public static final Property inPreArrivalSelect = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY,
    new BStatusEnum(), null);

  /*-------
   inOccupancySetpoint property
   -------*/

  /**
   * Setpoint value in occupied mode.
   */
  public BStatusNumeric getInOccupancySetpoint() { return (BStatusNumeric) get(inOccupancySetpoint); }
  public void setInOccupancySetpoint(BStatusNumeric thisInOccupancySetpoint) { set(inOccupancySetpoint, thisInOccupancySetpoint, null); }

  /**
   * Slot for the {@code inOccupancySetpoint} property.
   * @see #getInOccupancySetpoint
   * @see #setInOccupancySetpoint
   */
  public static final Property inOccupancySetpoint = newProperty(Flags.SUMMARY,
    new BStatusNumeric(21), null);

  /*-------
   inPreArrivalSetpoint property
   -------*/

  /**
   * Setpoint value when pre-arrival mode is selected.
   */
  public BStatusNumeric getInPreArrivalSetpoint() { return (BStatusNumeric) get(inPreArrivalSetpoint); }
  public void setInPreArrivalSetpoint(BStatusNumeric thisInPreArrivalSetpoint) { set(inPreArrivalSetpoint, thisInPreArrivalSetpoint, null); }

  /**
   * Slot for the {@code inPreArrivalSetpoint} property.
   * @see #getInPreArrivalSetpoint
   * @see #setInPreArrivalSetpoint
   */
  public static final Property inPreArrivalSetpoint = newProperty(Flags.SUMMARY,
    new BStatusNumeric(18), null);

  /*-------
   fallbackSetpoint property
   -------*/

  /**
   * Fallback setpoint used as default.
   */
  public BStatusNumeric getFallbackSetpoint() { return (BStatusNumeric) get(fallbackSetpoint); }
  public void setFallbackSetpoint(BStatusNumeric thisFallbackSetpoint) { set(fallbackSetpoint, thisFallbackSetpoint, null); }

  /**
   * Slot for the {@code fallbackSetpoint} property.
   * @see #getFallbackSetpoint
   * @see #setFallbackSetpoint
   */
  public static final Property fallbackSetpoint = newProperty(Flags.SUMMARY,
    new BStatusNumeric(5), null);

  /*-------
   inPreArrivalScaleCs properties
   -------*/

  /**
   * inPreArrivalScaleCs0 property
   */
  public int getInPreArrivalScaleCs0() { return getInt(inPreArrivalScaleCs0); }
  public void setInPreArrivalScaleCs0(int v) { setInt(inPreArrivalScaleCs0, v, null); }

  // Percent used to scale the pre-arrival setpoint when the select ordinal is 0. The facets
  // advertise a 0..100 range.
  public static final Property inPreArrivalScaleCs0 = newProperty(Flags.SUMMARY, 25,
          BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, UnitDatabase.getUnit("percent")),
                  BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(100))));

  /**
   * inPreArrivalScaleCs1 property
   */
  public int getInPreArrivalScaleCs1() { return getInt(inPreArrivalScaleCs1); }
  public void setInPreArrivalScaleCs1(int v) { setInt(inPreArrivalScaleCs1, v, null); }

  public static final Property inPreArrivalScaleCs1 = newProperty(Flags.SUMMARY, 50,
          BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, UnitDatabase.getUnit("percent")),
                  BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(100))));

  /**
   * inPreArrivalScaleCs2 property
   */
  public int getInPreArrivalScaleCs2() { return getInt(inPreArrivalScaleCs2); }
  public void setInPreArrivalScaleCs2(int v) { setInt(inPreArrivalScaleCs2, v, null); }

  public static final Property inPreArrivalScaleCs2 = newProperty(Flags.SUMMARY, 75,
          BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, UnitDatabase.getUnit("percent")),
                  BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(100))));

  /**
   * inPreArrivalScaleCs3 property
   */
  public int getInPreArrivalScaleCs3() { return getInt(inPreArrivalScaleCs3); }
  public void setInPreArrivalScaleCs3(int v) { setInt(inPreArrivalScaleCs3, v, null); }

  public static final Property inPreArrivalScaleCs3 = newProperty(Flags.SUMMARY, 100,
    BFacets.make(BFacets.make(BFacets.make(BFacets.UNITS, UnitDatabase.getUnit("percent")),
            BFacets.make(BFacets.MIN, BInteger.make(0))), BFacets.make(BFacets.MAX, BInteger.make(100))));

//endregion BMicrosSetpointSelect Property Definitions

/*- </editor-fold> -*/
/*- <editor-fold defaultstate="collapsed" desc="BMicrosSetpointSelect Type Definition"> -*/
//region BMicrosSetpointSelect Type Definition
  @Override
  public Type getType() { return TYPE; }
  @SuppressWarnings("all")
  public static final Type TYPE = Sys.loadType(BMicrosSetpointSelect.class);

//endregion BMicrosSetpointSelect Type Definition
/*- </editor-fold> -*/
  /////////////////////////////////////////////////////////////////
// Member Attrs
/////////////////////////////////////////////////////////////////

  private BMicrosProxyExt parentProxy;

  private Logger log; // logger set from the parent network

  private static final BIcon icon = BIcon.std("control/util/switch.png");

  private static final String INVALID_FACET = "invalidSelect";

  // This must stay below the TYPE declaration, because static fields initialise in textual order
  // and TYPE would still be null here otherwise.
  private static final String LINK_ERR_MSG = TYPE.getTypeName() + " must be parented by MicrosProxyExt";

  // The range matches the four inPreArrivalScaleCs properties.
  private static final int MINSELECT = 0;
  private static final int MAXSELECT = 3;

  private boolean isLinked;

  /////////////////////////////////////////////////////////////////
// Methods
/////////////////////////////////////////////////////////////////

  //region Baja Lifecycle methods


  @Override
  public void started()
  {
    // A parent that is not a BMicrosProxyExt fails the cast here. The exception is logged and
    // isLinked stays false, so changed() never computes out.
    try
    {
      // get parent info
      parentProxy = (BMicrosProxyExt) getParent();

      if (parentProxy != null)
      {
        // The network log is fetched before linking, so a later link failure is logged on it at
        // CONFIG. Otherwise the global log is used at WARNING.
        log = ((BNNetwork)parentProxy.getNetwork()).log();

        // Link to parent properties to process the attribute changes
        linkTo(parentProxy, BMicrosProxyExt.preArrival, inPreArrivalSelect);

        // With no parent point, inOccupancySelect stays at its last value, false by default, and
        // only pre-arrival drives the selection.
        BBooleanPoint parentPoint = (BBooleanPoint) parentProxy.getParentPoint();
        if (parentPoint != null)
          linkTo(parentPoint, BBooleanPoint.out, inOccupancySelect);

        // Set only after both links are made, so changed() does nothing until the inputs are
        // wired.
        isLinked = true;
      }
    }
    catch (RuntimeException e)
    {
      if (log != null)
      {
        log.log(Level.CONFIG, LINK_ERR_MSG, e);
      }
      else
      {
        CommonUtil.globalLog.log(Level.WARNING, LINK_ERR_MSG, e);
      }
    }
  }

  /**
   * Recalculates out whenever an input property changes.
   */
  @Override
  public void changed(Property property, Context context)
  {
    // Changes before start, or on an unlinked instance, leave out untouched.
    if (isRunning() && isLinked)
    {
      // Changes to out and facets are skipped because applyNewOutValue writes out, and recomputing
      // on that change would loop. Any other property change, including propagateFlags or a scale,
      // recomputes out.
      if (!property.equals(out) && !property.equals(facets))
      {
        // When in occupancy mode - occupancy setpoint is always used
        if (getInOccupancySelect().getBoolean() && getInOccupancySetpoint().getStatus().isValid())
        {
          applyOutValueFromExisting(getInOccupancySetpoint());
          return;
        }
        // When not in occupancy mode, if pre-arrival select is valid & prearrival setpoint is valid
        // - use prearrival setpoint data
        else if (getInPreArrivalSelect().getStatus().isValid() && getInPreArrivalSetpoint().getStatus().isValid())
        {
          // Get the selection - convert to value from 0 to 3 inclusive
          int selectValue = getInPreArrivalSelect().getValue().getOrdinal();
          // Clamps the ordinal to 0..3, so a negative ordinal uses scale 0 and anything above 3
          // uses scale 3.
          if (selectValue < MINSELECT)
            selectValue = MINSELECT;
          else if(selectValue >= MAXSELECT)
            selectValue = MAXSELECT;

          // Get the Numeric value from the prearrival setpoint
          double preSetPoint = getInPreArrivalSetpoint().getNumeric();
          // Get the percent from the selected scale
          double preScalePercent = getInScaleValue(selectValue);
          try
          {
            // Create new numeric using (value/100) * selectedScale
            applyNewOutValue(new BStatusNumeric(preSetPoint / 100.0 * preScalePercent));
            // Returning here skips the fallback. An exception instead falls through to
            // useFallbackValue below.
            return; // no reason for error
          }
          catch (RuntimeException e)
          {
            log.info("SetpointSelect could not calculate % (" + preSetPoint + "/100)*" + preScalePercent);
            if (log.isLoggable(Level.FINE))
            {
              log.log(Level.FINE, "Setpoint calculation error", e);
            }
          }
        }

        // Fallback to default
        useFallbackValue();
      }
    }
  }

  //endregion Baja Lifecycle methods

  private void useFallbackValue()
  {
    // A fallback with null status is not applied, and out keeps whatever value it last had.
    if (!getFallbackSetpoint().isNull())
    {
      applyOutValueFromExisting(getFallbackSetpoint());
    }
    else
    {
      log.info(getSlotPathOrd() + " Cannot use null fallback ?");
    }
  }

  // Copies the input so out gets its own struct instance rather than the input's. A null value
  // leaves out unchanged.
  private void applyOutValueFromExisting(BStatusNumeric value)
  {
    if (value != null)
      applyNewOutValue((BStatusNumeric) value.newCopy());
  }

  private void applyNewOutValue(BStatusNumeric value)
  {
    if (value != null)
    {
      // The input's status bits are masked by propagateFlags before the comparison, so two inputs
      // differing only in masked-off flags compare equal.
      value.setStatus(propagate(value.getStatus()));
      // Writing only on a real difference avoids raising a change event on every recompute.
      if (!getOut().equals(value))
      {
        // sets out value only when value is not equal
        setOut(value);
        if (log.isLoggable(Level.FINE))
          log.fine(parentProxy.getName () + ' ' + getName() + " output = " + value);
      }
      BStatus s = getStatus();
      // Rebuilds out's status from its own bits and facets, dropping any invalidSelect facet left
      // by an earlier null value.
      setOutStatus(BStatus.make(s.getBits(), BFacets.makeRemove(s.getFacets(), INVALID_FACET)));
    }
    else
    {
      // A null value leaves out's value as it was and only tags its status with invalidSelect.
      setOutStatus(BStatus.make(getStatus(), INVALID_FACET, true));
    }
  }

  private void setOutStatus(BStatus status)
  {
    getOut().setStatus(status);
  }

  /**
   * Propagate the raw status flags from the input to the output out.
   *
   * @param s The input status flags.
   * @return The propagated flags.
   */
  private BStatus propagate(BStatus s)
  {
    // Only the bits set in the mask survive, so an empty mask yields a status with no flags.
    return BStatus.make(s.getBits() & getPropagateFlags().getBits());
  }

  // Ordinal 0 and any value outside 1..3 use scale 0. The caller already clamps to 0..3.
  private int getInScaleValue(int select) {
        switch(select)
        {
          case 1:
          return getInPreArrivalScaleCs1();
          case 2:
          return getInPreArrivalScaleCs2();
          case 3:
          return getInPreArrivalScaleCs3();
          default:
          return getInPreArrivalScaleCs0();
         }
  }

  //region BINumeric/BIStatus implementation
  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // Out takes its display facets from the facets property, celsius with two decimals by default,
    // rather than from its status.
    if ("out".equals(slot.getName()) )
    {
      return getFacets();
    }
    return super.getSlotFacets(slot);
  }

  /**
   * Get the current status of the out.
   */
  @Override
  public BStatus getStatus()
  {
    // The status and value reported through BIStatus and BINumeric are always those of out.
    return getOut().getStatus();
  }

  /**
   * Get the numeric value of the out.
   */
  @Override
  public double getNumeric()
  {
    return getOut().getValue();
  }

  /**
   * Get the facets.
   */
  @Override
  public final BFacets getNumericFacets()
  {
    return getFacets();
  }

  //endregion BINumeric/BIStatus implementation

  /////////////////////////////////////////////////////////////////
// CompUtil
/////////////////////////////////////////////////////////////////
  @Override
  public boolean isParentLegal(BComponent parent)
  {
    // Restricts placement to a BMicrosProxyExt parent, which started() relies on for its cast.
    return CommonUtil.isParentLegal(parent, this, BMicrosProxyExt.TYPE);
  }

  public String toString(Context cx)
  {
    return getOut().toString(cx);
  }

  public String toTraceString()
  {
    StringBuilder dbg = new StringBuilder(getName()).append(":\n\t");
    Property[] properties = new Property[]
    {
      out,
      inOccupancySelect,
      inPreArrivalSelect,
      inPreArrivalSetpoint,
      inOccupancySetpoint,
      fallbackSetpoint,
      inPreArrivalScaleCs0,
      inPreArrivalScaleCs1,
      inPreArrivalScaleCs2,
      inPreArrivalScaleCs3
    };

    for (Property p : properties)
    {
      dbg.append(p.getName()).append(" : ").append(get(p)).append("\n\t");
    }

    if (parentProxy != null)
    {
      try
      {
        // Parent access failures are caught so a trace string is always produced.
        dbg.append("ReadValue : ").append(parentProxy.getReadValue());
      }
      catch(Exception e)
      {
        dbg.append("Cannot access parent proxy?");
      }
    }

    return dbg.toString();
  }

  /////////////////////////////////////////////////////////////////
// BIcon
/////////////////////////////////////////////////////////////////
  public BIcon getIcon()
  {
    return icon;
  }
}
