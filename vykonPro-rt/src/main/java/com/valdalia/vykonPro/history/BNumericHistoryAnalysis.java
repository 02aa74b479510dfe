package com.valdalia.vykonPro.history;

import com.valdalia.vykonPro.enums.BDateModeEnum;
import com.valdalia.vykonPro.util.BVykonProService;

import java.io.IOException;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BCollectionInterval;
import javax.baja.history.BIHistory;
import javax.baja.history.BTrendFlags;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BNumericHistoryAnalysis analyzes an existing history and places the results in discrete slots in the component.
 * This component keeps track of several time periods - the current hour, the previous hour, the current day,
 * the previous day, the current week, the previous week, the current month, the previous month, the current
 * year and the previous year.  As the time rolls an hour, it 'rolls' the current hour values into the previous
 * hour slots.  As the time rolls a day, it 'rolls' the current day values in to the previous day's slots.
 * The same holds true for weeks, months and years as well.  
 *
 */
public class BNumericHistoryAnalysis extends BComponent {

  ////////////////////////////////////////////////////////////////
  // Property "status"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(65, BStatus.ok, null);
  
  /**
   * Get the {@code status} property.
   * @see #status
   */
  public BStatus getStatus() { return (BStatus)get(status); }
  
  /**
   * Set the {@code status} property.
   * @see #status
   */
  public void setStatus(BStatus v) { set(status, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "faultCause"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code faultCause} property.
   * @see #getFaultCause
   * @see #setFaultCause
   */
  public static final Property faultCause = newProperty(65, "", null);
  
  /**
   * Get the {@code faultCause} property.
   * @see #faultCause
   */
  public String getFaultCause() { return getString(faultCause); }
  
  /**
   * Set the {@code faultCause} property.
   * @see #faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "historyName"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code historyName} property.
   * @see #getHistoryName
   * @see #setHistoryName
   */
  public static final Property historyName = newProperty(0, BFormat.make("%componentSpace.rootComponent.stationName%/%parent.name%"), null);
  
  /**
   * Get the {@code historyName} property.
   * @see #historyName
   */
  public BFormat getHistoryName() { return (BFormat)get(historyName); }
  
  /**
   * Set the {@code historyName} property.
   * @see #historyName
   */
  public void setHistoryName(BFormat v) { set(historyName, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "historyOrd"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code historyOrd} property.
   * @see #getHistoryOrd
   * @see #setHistoryOrd
   */
  public static final Property historyOrd = newProperty(65, BOrd.DEFAULT, null);
  
  /**
   * Get the {@code historyOrd} property.
   * @see #historyOrd
   */
  public BOrd getHistoryOrd() { return (BOrd)get(historyOrd); }
  
  /**
   * Set the {@code historyOrd} property.
   * @see #historyOrd
   */
  public void setHistoryOrd(BOrd v) { set(historyOrd, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "historyInterval"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code historyInterval} property.
   * @see #getHistoryInterval
   * @see #setHistoryInterval
   */
  public static final Property historyInterval = newProperty(69, BRelTime.DEFAULT, null);
  
  /**
   * Get the {@code historyInterval} property.
   * @see #historyInterval
   */
  public BRelTime getHistoryInterval() { return (BRelTime)get(historyInterval); }
  
  /**
   * Set the {@code historyInterval} property.
   * @see #historyInterval
   */
  public void setHistoryInterval(BRelTime v) { set(historyInterval, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "facets"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(0, BFacets.makeNumeric(), null);
  
  /**
   * Get the {@code facets} property.
   * @see #facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }
  
  /**
   * Set the {@code facets} property.
   * @see #facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "deltaLogged"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code deltaLogged} property.
   * @see #getDeltaLogged
   * @see #setDeltaLogged
   */
  public static final Property deltaLogged = newProperty(0, false, null);
  
  /**
   * Get the {@code deltaLogged} property.
   * @see #deltaLogged
   */
  public boolean getDeltaLogged() { return getBoolean(deltaLogged); }
  
  /**
   * Set the {@code deltaLogged} property.
   * @see #deltaLogged
   */
  public void setDeltaLogged(boolean v) { setBoolean(deltaLogged, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "excludeInvalidValues"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code excludeInvalidValues} property.
   * @see #getExcludeInvalidValues
   * @see #setExcludeInvalidValues
   */
  public static final Property excludeInvalidValues = newProperty(0, true, BFacets.makeBoolean("exclude", "include"));
  
  /**
   * Get the {@code excludeInvalidValues} property.
   * @see #excludeInvalidValues
   */
  public boolean getExcludeInvalidValues() { return getBoolean(excludeInvalidValues); }
  
  /**
   * Set the {@code excludeInvalidValues} property.
   * @see #excludeInvalidValues
   */
  public void setExcludeInvalidValues(boolean v) { setBoolean(excludeInvalidValues, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "excludeHiddenValues"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code excludeHiddenValues} property.
   * @see #getExcludeHiddenValues
   * @see #setExcludeHiddenValues
   */
  public static final Property excludeHiddenValues = newProperty(0, true, BFacets.makeBoolean("exclude", "include"));
  
  /**
   * Get the {@code excludeHiddenValues} property.
   * @see #excludeHiddenValues
   */
  public boolean getExcludeHiddenValues() { return getBoolean(excludeHiddenValues); }
  
  /**
   * Set the {@code excludeHiddenValues} property.
   * @see #excludeHiddenValues
   */
  public void setExcludeHiddenValues(boolean v) { setBoolean(excludeHiddenValues, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "dateMode"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dateMode} property.
   * @see #getDateMode
   * @see #setDateMode
   */
  public static final Property dateMode = newProperty(256, BDynamicEnum.make(0, BEnumRange.make(BDateModeEnum.TYPE)), null);
  
  /**
   * Get the {@code dateMode} property.
   * @see #dateMode
   */
  public BEnum getDateMode() { return (BEnum)get(dateMode); }
  
  /**
   * Set the {@code dateMode} property.
   * @see #dateMode
   */
  public void setDateMode(BEnum v) { set(dateMode, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "billingCycleStartDay"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code billingCycleStartDay} property.
   * @see #getBillingCycleStartDay
   * @see #setBillingCycleStartDay
   */
  public static final Property billingCycleStartDay = newProperty(256, 1, BFacets.makeInt(null, 1, 28));
  
  /**
   * Get the {@code billingCycleStartDay} property.
   * @see #billingCycleStartDay
   */
  public int getBillingCycleStartDay() { return getInt(billingCycleStartDay); }
  
  /**
   * Set the {@code billingCycleStartDay} property.
   * @see #billingCycleStartDay
   */
  public void setBillingCycleStartDay(int v) { setInt(billingCycleStartDay, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "executePeriod"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code executePeriod} property.
   * @see #getExecutePeriod
   * @see #setExecutePeriod
   */
  public static final Property executePeriod = newProperty(0, BRelTime.makeHours(1), null);
  
  /**
   * Get the {@code executePeriod} property.
   * @see #executePeriod
   */
  public BRelTime getExecutePeriod() { return (BRelTime)get(executePeriod); }
  
  /**
   * Set the {@code executePeriod} property.
   * @see #executePeriod
   */
  public void setExecutePeriod(BRelTime v) { set(executePeriod, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "calculating"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code calculating} property.
   * @see #getCalculating
   * @see #setCalculating
   */
  public static final Property calculating = newProperty(67, false, null);
  
  /**
   * Get the {@code calculating} property.
   * @see #calculating
   */
  public boolean getCalculating() { return getBoolean(calculating); }
  
  /**
   * Set the {@code calculating} property.
   * @see #calculating
   */
  public void setCalculating(boolean v) { setBoolean(calculating, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "nextUpdateTime"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code nextUpdateTime} property.
   * @see #getNextUpdateTime
   * @see #setNextUpdateTime
   */
  public static final Property nextUpdateTime = newProperty(67, BAbsTime.NULL, null);
  
  /**
   * Get the {@code nextUpdateTime} property.
   * @see #nextUpdateTime
   */
  public BAbsTime getNextUpdateTime() { return (BAbsTime)get(nextUpdateTime); }
  
  /**
   * Set the {@code nextUpdateTime} property.
   * @see #nextUpdateTime
   */
  public void setNextUpdateTime(BAbsTime v) { set(nextUpdateTime, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastUpdateTime"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastUpdateTime} property.
   * @see #getLastUpdateTime
   * @see #setLastUpdateTime
   */
  public static final Property lastUpdateTime = newProperty(67, BAbsTime.NULL, null);
  
  /**
   * Get the {@code lastUpdateTime} property.
   * @see #lastUpdateTime
   */
  public BAbsTime getLastUpdateTime() { return (BAbsTime)get(lastUpdateTime); }
  
  /**
   * Set the {@code lastUpdateTime} property.
   * @see #lastUpdateTime
   */
  public void setLastUpdateTime(BAbsTime v) { set(lastUpdateTime, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentHourTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentHourTotal} property.
   * @see #getCurrentHourTotal
   * @see #setCurrentHourTotal
   */
  public static final Property currentHourTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentHourTotal} property.
   * @see #currentHourTotal
   */
  public BStatusNumeric getCurrentHourTotal() { return (BStatusNumeric)get(currentHourTotal); }
  
  /**
   * Set the {@code currentHourTotal} property.
   * @see #currentHourTotal
   */
  public void setCurrentHourTotal(BStatusNumeric v) { set(currentHourTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentHourAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentHourAvg} property.
   * @see #getCurrentHourAvg
   * @see #setCurrentHourAvg
   */
  public static final Property currentHourAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentHourAvg} property.
   * @see #currentHourAvg
   */
  public BStatusNumeric getCurrentHourAvg() { return (BStatusNumeric)get(currentHourAvg); }
  
  /**
   * Set the {@code currentHourAvg} property.
   * @see #currentHourAvg
   */
  public void setCurrentHourAvg(BStatusNumeric v) { set(currentHourAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentHourMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentHourMin} property.
   * @see #getCurrentHourMin
   * @see #setCurrentHourMin
   */
  public static final Property currentHourMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentHourMin} property.
   * @see #currentHourMin
   */
  public BStatusNumeric getCurrentHourMin() { return (BStatusNumeric)get(currentHourMin); }
  
  /**
   * Set the {@code currentHourMin} property.
   * @see #currentHourMin
   */
  public void setCurrentHourMin(BStatusNumeric v) { set(currentHourMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentHourMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentHourMax} property.
   * @see #getCurrentHourMax
   * @see #setCurrentHourMax
   */
  public static final Property currentHourMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentHourMax} property.
   * @see #currentHourMax
   */
  public BStatusNumeric getCurrentHourMax() { return (BStatusNumeric)get(currentHourMax); }
  
  /**
   * Set the {@code currentHourMax} property.
   * @see #currentHourMax
   */
  public void setCurrentHourMax(BStatusNumeric v) { set(currentHourMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastHourTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastHourTotal} property.
   * @see #getLastHourTotal
   * @see #setLastHourTotal
   */
  public static final Property lastHourTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastHourTotal} property.
   * @see #lastHourTotal
   */
  public BStatusNumeric getLastHourTotal() { return (BStatusNumeric)get(lastHourTotal); }
  
  /**
   * Set the {@code lastHourTotal} property.
   * @see #lastHourTotal
   */
  public void setLastHourTotal(BStatusNumeric v) { set(lastHourTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastHourAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastHourAvg} property.
   * @see #getLastHourAvg
   * @see #setLastHourAvg
   */
  public static final Property lastHourAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastHourAvg} property.
   * @see #lastHourAvg
   */
  public BStatusNumeric getLastHourAvg() { return (BStatusNumeric)get(lastHourAvg); }
  
  /**
   * Set the {@code lastHourAvg} property.
   * @see #lastHourAvg
   */
  public void setLastHourAvg(BStatusNumeric v) { set(lastHourAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastHourMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastHourMin} property.
   * @see #getLastHourMin
   * @see #setLastHourMin
   */
  public static final Property lastHourMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastHourMin} property.
   * @see #lastHourMin
   */
  public BStatusNumeric getLastHourMin() { return (BStatusNumeric)get(lastHourMin); }
  
  /**
   * Set the {@code lastHourMin} property.
   * @see #lastHourMin
   */
  public void setLastHourMin(BStatusNumeric v) { set(lastHourMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastHourMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastHourMax} property.
   * @see #getLastHourMax
   * @see #setLastHourMax
   */
  public static final Property lastHourMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastHourMax} property.
   * @see #lastHourMax
   */
  public BStatusNumeric getLastHourMax() { return (BStatusNumeric)get(lastHourMax); }
  
  /**
   * Set the {@code lastHourMax} property.
   * @see #lastHourMax
   */
  public void setLastHourMax(BStatusNumeric v) { set(lastHourMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentDayTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentDayTotal} property.
   * @see #getCurrentDayTotal
   * @see #setCurrentDayTotal
   */
  public static final Property currentDayTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentDayTotal} property.
   * @see #currentDayTotal
   */
  public BStatusNumeric getCurrentDayTotal() { return (BStatusNumeric)get(currentDayTotal); }
  
  /**
   * Set the {@code currentDayTotal} property.
   * @see #currentDayTotal
   */
  public void setCurrentDayTotal(BStatusNumeric v) { set(currentDayTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentDayAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentDayAvg} property.
   * @see #getCurrentDayAvg
   * @see #setCurrentDayAvg
   */
  public static final Property currentDayAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentDayAvg} property.
   * @see #currentDayAvg
   */
  public BStatusNumeric getCurrentDayAvg() { return (BStatusNumeric)get(currentDayAvg); }
  
  /**
   * Set the {@code currentDayAvg} property.
   * @see #currentDayAvg
   */
  public void setCurrentDayAvg(BStatusNumeric v) { set(currentDayAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentDayMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentDayMin} property.
   * @see #getCurrentDayMin
   * @see #setCurrentDayMin
   */
  public static final Property currentDayMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentDayMin} property.
   * @see #currentDayMin
   */
  public BStatusNumeric getCurrentDayMin() { return (BStatusNumeric)get(currentDayMin); }
  
  /**
   * Set the {@code currentDayMin} property.
   * @see #currentDayMin
   */
  public void setCurrentDayMin(BStatusNumeric v) { set(currentDayMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentDayMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentDayMax} property.
   * @see #getCurrentDayMax
   * @see #setCurrentDayMax
   */
  public static final Property currentDayMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentDayMax} property.
   * @see #currentDayMax
   */
  public BStatusNumeric getCurrentDayMax() { return (BStatusNumeric)get(currentDayMax); }
  
  /**
   * Set the {@code currentDayMax} property.
   * @see #currentDayMax
   */
  public void setCurrentDayMax(BStatusNumeric v) { set(currentDayMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "yesterdayTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code yesterdayTotal} property.
   * @see #getYesterdayTotal
   * @see #setYesterdayTotal
   */
  public static final Property yesterdayTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code yesterdayTotal} property.
   * @see #yesterdayTotal
   */
  public BStatusNumeric getYesterdayTotal() { return (BStatusNumeric)get(yesterdayTotal); }
  
  /**
   * Set the {@code yesterdayTotal} property.
   * @see #yesterdayTotal
   */
  public void setYesterdayTotal(BStatusNumeric v) { set(yesterdayTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "yesterdayAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code yesterdayAvg} property.
   * @see #getYesterdayAvg
   * @see #setYesterdayAvg
   */
  public static final Property yesterdayAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code yesterdayAvg} property.
   * @see #yesterdayAvg
   */
  public BStatusNumeric getYesterdayAvg() { return (BStatusNumeric)get(yesterdayAvg); }
  
  /**
   * Set the {@code yesterdayAvg} property.
   * @see #yesterdayAvg
   */
  public void setYesterdayAvg(BStatusNumeric v) { set(yesterdayAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "yesterdayMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code yesterdayMin} property.
   * @see #getYesterdayMin
   * @see #setYesterdayMin
   */
  public static final Property yesterdayMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code yesterdayMin} property.
   * @see #yesterdayMin
   */
  public BStatusNumeric getYesterdayMin() { return (BStatusNumeric)get(yesterdayMin); }
  
  /**
   * Set the {@code yesterdayMin} property.
   * @see #yesterdayMin
   */
  public void setYesterdayMin(BStatusNumeric v) { set(yesterdayMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "yesterdayMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code yesterdayMax} property.
   * @see #getYesterdayMax
   * @see #setYesterdayMax
   */
  public static final Property yesterdayMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code yesterdayMax} property.
   * @see #yesterdayMax
   */
  public BStatusNumeric getYesterdayMax() { return (BStatusNumeric)get(yesterdayMax); }
  
  /**
   * Set the {@code yesterdayMax} property.
   * @see #yesterdayMax
   */
  public void setYesterdayMax(BStatusNumeric v) { set(yesterdayMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentWeekTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentWeekTotal} property.
   * @see #getCurrentWeekTotal
   * @see #setCurrentWeekTotal
   */
  public static final Property currentWeekTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentWeekTotal} property.
   * @see #currentWeekTotal
   */
  public BStatusNumeric getCurrentWeekTotal() { return (BStatusNumeric)get(currentWeekTotal); }
  
  /**
   * Set the {@code currentWeekTotal} property.
   * @see #currentWeekTotal
   */
  public void setCurrentWeekTotal(BStatusNumeric v) { set(currentWeekTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentWeekAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentWeekAvg} property.
   * @see #getCurrentWeekAvg
   * @see #setCurrentWeekAvg
   */
  public static final Property currentWeekAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentWeekAvg} property.
   * @see #currentWeekAvg
   */
  public BStatusNumeric getCurrentWeekAvg() { return (BStatusNumeric)get(currentWeekAvg); }
  
  /**
   * Set the {@code currentWeekAvg} property.
   * @see #currentWeekAvg
   */
  public void setCurrentWeekAvg(BStatusNumeric v) { set(currentWeekAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentWeekMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentWeekMin} property.
   * @see #getCurrentWeekMin
   * @see #setCurrentWeekMin
   */
  public static final Property currentWeekMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentWeekMin} property.
   * @see #currentWeekMin
   */
  public BStatusNumeric getCurrentWeekMin() { return (BStatusNumeric)get(currentWeekMin); }
  
  /**
   * Set the {@code currentWeekMin} property.
   * @see #currentWeekMin
   */
  public void setCurrentWeekMin(BStatusNumeric v) { set(currentWeekMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentWeekMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentWeekMax} property.
   * @see #getCurrentWeekMax
   * @see #setCurrentWeekMax
   */
  public static final Property currentWeekMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentWeekMax} property.
   * @see #currentWeekMax
   */
  public BStatusNumeric getCurrentWeekMax() { return (BStatusNumeric)get(currentWeekMax); }
  
  /**
   * Set the {@code currentWeekMax} property.
   * @see #currentWeekMax
   */
  public void setCurrentWeekMax(BStatusNumeric v) { set(currentWeekMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastWeekTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastWeekTotal} property.
   * @see #getLastWeekTotal
   * @see #setLastWeekTotal
   */
  public static final Property lastWeekTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastWeekTotal} property.
   * @see #lastWeekTotal
   */
  public BStatusNumeric getLastWeekTotal() { return (BStatusNumeric)get(lastWeekTotal); }
  
  /**
   * Set the {@code lastWeekTotal} property.
   * @see #lastWeekTotal
   */
  public void setLastWeekTotal(BStatusNumeric v) { set(lastWeekTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastWeekAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastWeekAvg} property.
   * @see #getLastWeekAvg
   * @see #setLastWeekAvg
   */
  public static final Property lastWeekAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastWeekAvg} property.
   * @see #lastWeekAvg
   */
  public BStatusNumeric getLastWeekAvg() { return (BStatusNumeric)get(lastWeekAvg); }
  
  /**
   * Set the {@code lastWeekAvg} property.
   * @see #lastWeekAvg
   */
  public void setLastWeekAvg(BStatusNumeric v) { set(lastWeekAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastWeekMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastWeekMin} property.
   * @see #getLastWeekMin
   * @see #setLastWeekMin
   */
  public static final Property lastWeekMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastWeekMin} property.
   * @see #lastWeekMin
   */
  public BStatusNumeric getLastWeekMin() { return (BStatusNumeric)get(lastWeekMin); }
  
  /**
   * Set the {@code lastWeekMin} property.
   * @see #lastWeekMin
   */
  public void setLastWeekMin(BStatusNumeric v) { set(lastWeekMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastWeekMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastWeekMax} property.
   * @see #getLastWeekMax
   * @see #setLastWeekMax
   */
  public static final Property lastWeekMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastWeekMax} property.
   * @see #lastWeekMax
   */
  public BStatusNumeric getLastWeekMax() { return (BStatusNumeric)get(lastWeekMax); }
  
  /**
   * Set the {@code lastWeekMax} property.
   * @see #lastWeekMax
   */
  public void setLastWeekMax(BStatusNumeric v) { set(lastWeekMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentMonthTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentMonthTotal} property.
   * @see #getCurrentMonthTotal
   * @see #setCurrentMonthTotal
   */
  public static final Property currentMonthTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentMonthTotal} property.
   * @see #currentMonthTotal
   */
  public BStatusNumeric getCurrentMonthTotal() { return (BStatusNumeric)get(currentMonthTotal); }
  
  /**
   * Set the {@code currentMonthTotal} property.
   * @see #currentMonthTotal
   */
  public void setCurrentMonthTotal(BStatusNumeric v) { set(currentMonthTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentMonthAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentMonthAvg} property.
   * @see #getCurrentMonthAvg
   * @see #setCurrentMonthAvg
   */
  public static final Property currentMonthAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentMonthAvg} property.
   * @see #currentMonthAvg
   */
  public BStatusNumeric getCurrentMonthAvg() { return (BStatusNumeric)get(currentMonthAvg); }
  
  /**
   * Set the {@code currentMonthAvg} property.
   * @see #currentMonthAvg
   */
  public void setCurrentMonthAvg(BStatusNumeric v) { set(currentMonthAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentMonthMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentMonthMin} property.
   * @see #getCurrentMonthMin
   * @see #setCurrentMonthMin
   */
  public static final Property currentMonthMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentMonthMin} property.
   * @see #currentMonthMin
   */
  public BStatusNumeric getCurrentMonthMin() { return (BStatusNumeric)get(currentMonthMin); }
  
  /**
   * Set the {@code currentMonthMin} property.
   * @see #currentMonthMin
   */
  public void setCurrentMonthMin(BStatusNumeric v) { set(currentMonthMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentMonthMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentMonthMax} property.
   * @see #getCurrentMonthMax
   * @see #setCurrentMonthMax
   */
  public static final Property currentMonthMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentMonthMax} property.
   * @see #currentMonthMax
   */
  public BStatusNumeric getCurrentMonthMax() { return (BStatusNumeric)get(currentMonthMax); }
  
  /**
   * Set the {@code currentMonthMax} property.
   * @see #currentMonthMax
   */
  public void setCurrentMonthMax(BStatusNumeric v) { set(currentMonthMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastMonthTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastMonthTotal} property.
   * @see #getLastMonthTotal
   * @see #setLastMonthTotal
   */
  public static final Property lastMonthTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastMonthTotal} property.
   * @see #lastMonthTotal
   */
  public BStatusNumeric getLastMonthTotal() { return (BStatusNumeric)get(lastMonthTotal); }
  
  /**
   * Set the {@code lastMonthTotal} property.
   * @see #lastMonthTotal
   */
  public void setLastMonthTotal(BStatusNumeric v) { set(lastMonthTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastMonthAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastMonthAvg} property.
   * @see #getLastMonthAvg
   * @see #setLastMonthAvg
   */
  public static final Property lastMonthAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastMonthAvg} property.
   * @see #lastMonthAvg
   */
  public BStatusNumeric getLastMonthAvg() { return (BStatusNumeric)get(lastMonthAvg); }
  
  /**
   * Set the {@code lastMonthAvg} property.
   * @see #lastMonthAvg
   */
  public void setLastMonthAvg(BStatusNumeric v) { set(lastMonthAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastMonthMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastMonthMin} property.
   * @see #getLastMonthMin
   * @see #setLastMonthMin
   */
  public static final Property lastMonthMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastMonthMin} property.
   * @see #lastMonthMin
   */
  public BStatusNumeric getLastMonthMin() { return (BStatusNumeric)get(lastMonthMin); }
  
  /**
   * Set the {@code lastMonthMin} property.
   * @see #lastMonthMin
   */
  public void setLastMonthMin(BStatusNumeric v) { set(lastMonthMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastMonthMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastMonthMax} property.
   * @see #getLastMonthMax
   * @see #setLastMonthMax
   */
  public static final Property lastMonthMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastMonthMax} property.
   * @see #lastMonthMax
   */
  public BStatusNumeric getLastMonthMax() { return (BStatusNumeric)get(lastMonthMax); }
  
  /**
   * Set the {@code lastMonthMax} property.
   * @see #lastMonthMax
   */
  public void setLastMonthMax(BStatusNumeric v) { set(lastMonthMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentYearTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentYearTotal} property.
   * @see #getCurrentYearTotal
   * @see #setCurrentYearTotal
   */
  public static final Property currentYearTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentYearTotal} property.
   * @see #currentYearTotal
   */
  public BStatusNumeric getCurrentYearTotal() { return (BStatusNumeric)get(currentYearTotal); }
  
  /**
   * Set the {@code currentYearTotal} property.
   * @see #currentYearTotal
   */
  public void setCurrentYearTotal(BStatusNumeric v) { set(currentYearTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentYearAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentYearAvg} property.
   * @see #getCurrentYearAvg
   * @see #setCurrentYearAvg
   */
  public static final Property currentYearAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentYearAvg} property.
   * @see #currentYearAvg
   */
  public BStatusNumeric getCurrentYearAvg() { return (BStatusNumeric)get(currentYearAvg); }
  
  /**
   * Set the {@code currentYearAvg} property.
   * @see #currentYearAvg
   */
  public void setCurrentYearAvg(BStatusNumeric v) { set(currentYearAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentYearMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentYearMin} property.
   * @see #getCurrentYearMin
   * @see #setCurrentYearMin
   */
  public static final Property currentYearMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentYearMin} property.
   * @see #currentYearMin
   */
  public BStatusNumeric getCurrentYearMin() { return (BStatusNumeric)get(currentYearMin); }
  
  /**
   * Set the {@code currentYearMin} property.
   * @see #currentYearMin
   */
  public void setCurrentYearMin(BStatusNumeric v) { set(currentYearMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentYearMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentYearMax} property.
   * @see #getCurrentYearMax
   * @see #setCurrentYearMax
   */
  public static final Property currentYearMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code currentYearMax} property.
   * @see #currentYearMax
   */
  public BStatusNumeric getCurrentYearMax() { return (BStatusNumeric)get(currentYearMax); }
  
  /**
   * Set the {@code currentYearMax} property.
   * @see #currentYearMax
   */
  public void setCurrentYearMax(BStatusNumeric v) { set(currentYearMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastYearTotal"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastYearTotal} property.
   * @see #getLastYearTotal
   * @see #setLastYearTotal
   */
  public static final Property lastYearTotal = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastYearTotal} property.
   * @see #lastYearTotal
   */
  public BStatusNumeric getLastYearTotal() { return (BStatusNumeric)get(lastYearTotal); }
  
  /**
   * Set the {@code lastYearTotal} property.
   * @see #lastYearTotal
   */
  public void setLastYearTotal(BStatusNumeric v) { set(lastYearTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastYearAvg"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastYearAvg} property.
   * @see #getLastYearAvg
   * @see #setLastYearAvg
   */
  public static final Property lastYearAvg = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastYearAvg} property.
   * @see #lastYearAvg
   */
  public BStatusNumeric getLastYearAvg() { return (BStatusNumeric)get(lastYearAvg); }
  
  /**
   * Set the {@code lastYearAvg} property.
   * @see #lastYearAvg
   */
  public void setLastYearAvg(BStatusNumeric v) { set(lastYearAvg, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastYearMin"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastYearMin} property.
   * @see #getLastYearMin
   * @see #setLastYearMin
   */
  public static final Property lastYearMin = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastYearMin} property.
   * @see #lastYearMin
   */
  public BStatusNumeric getLastYearMin() { return (BStatusNumeric)get(lastYearMin); }
  
  /**
   * Set the {@code lastYearMin} property.
   * @see #lastYearMin
   */
  public void setLastYearMin(BStatusNumeric v) { set(lastYearMin, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastYearMax"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastYearMax} property.
   * @see #getLastYearMax
   * @see #setLastYearMax
   */
  public static final Property lastYearMax = newProperty(75, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastYearMax} property.
   * @see #lastYearMax
   */
  public BStatusNumeric getLastYearMax() { return (BStatusNumeric)get(lastYearMax); }
  
  /**
   * Set the {@code lastYearMax} property.
   * @see #lastYearMax
   */
  public void setLastYearMax(BStatusNumeric v) { set(lastYearMax, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "debug"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code debug} property.
   * @see #getDebug
   * @see #setDebug
   */
  public static final Property debug = newProperty(68, false, null);
  
  /**
   * Get the {@code debug} property.
   * @see #debug
   */
  public boolean getDebug() { return getBoolean(debug); }
  
  /**
   * Set the {@code debug} property.
   * @see #debug
   */
  public void setDebug(boolean v) { setBoolean(debug, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "calculate"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code calculate} action.
   * @see #calculate()
   */
  public static final Action calculate = newAction(0, null);
  
  /**
   * Invoke the {@code calculate} action.
   * @see #calculate
   */
  public void calculate() { invoke(calculate, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "reset"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code reset} action.
   * @see #reset()
   */
  public static final Action reset = newAction(0, null);
  
  /**
   * Invoke the {@code reset} action.
   * @see #reset
   */
  public void reset() { invoke(reset, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "query"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code query} action.
   * @see #query()
   */
  public static final Action query = newAction(Flags.HIDDEN | Flags.ASYNC, null);
  
  /**
   * Invoke the {@code query} action.
   * @see #query
   */
  public void query() { invoke(query, null, null); }

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BNumericHistoryAnalysis.class);

/**
 * billDay and lastOrd are cached before the running check. Comparing with lastOrd later means a
 * restart with the same history does not wipe its values.
 */
@Override
public void started() throws Exception {
  billDay = this.getBillingCycleStartDay();
  lastOrd = getHistoryOrd();
  // Service lookup, history resolution and scheduling only happen on a running station.
  if (!isRunning()) return;
  checkForService();
  updateHistory();
  initClockTicket();
}

@Override
public void stopped() throws Exception {
  // Cancelling the tick keeps a stopped component from being invoked by the clock.
  if (ticket != null) ticket.cancel();
  super.stopped();
}

/**
 * Runs one calculation as soon as the station reaches steady state, without waiting for the first
 * tick.
 */
public void atSteadyState() { calculate(); }

private final void checkForService() {
  serviceFound = false;
  if (BVykonProService.getInstance() == null) serviceFault = "This component requires the VykonPro service in the station";
  else if (BVykonProService.getInstance().isDisabled()) serviceFault = "The vykonPro service is disabled";
  else {
    serviceFound = true;
    serviceFault = "";
  }
  updateStatus();
}

@Override
public BFacets getSlotFacets(Slot slot) {
  // Every result slot shares the facets property. lastUpdateTime also matches the "last" prefix
  // and gets the same facets.
  if (slot.getName().startsWith("current") || slot.getName().startsWith("last") || slot.getName().startsWith("yesterday")) return getFacets();
  return super.getSlotFacets(slot);
}

public void clockChanged(BRelTime value) { initClockTicket(); }

private void initClockTicket() {

  // Only one pending tick may exist. Every reschedule cancels the previous one so runs don't pile
  // up.
  if (ticket != null) ticket.cancel();
  BAbsTime now = Clock.time();

     // establish midnight for today
  BAbsTime startTime = BAbsTime.make(now, BTime.MIDNIGHT);

     //  skip any executions in the past - just schedule for the next end of period in the future
  BRelTime period = getExecutePeriod();
  // A period under one minute is raised to one minute. A zero period would never move startTime
  // past now, and the loop below would not end.
  if (period.getMillis() < 60000L) {
    period = BRelTime.MINUTE;
  }
  while ( !startTime.isAfter(now)) startTime = startTime.add(period);
  // Ticks are counted from today's midnight in whole periods, and the first one strictly after now
  // is used. With a 1 hour period at 14:20 the next run is 15:00; at exactly 15:00 it is 16:00.
  // With a 7 hour period at 14:20 it is 21:00 (after 07:00 and 14:00), so periods that don't
  // divide a day realign to midnight every day.
  ticket = Clock.schedule(this, startTime, calculate, null);
  setNextUpdateTime(startTime);

}

@Override
public void changed(Property property, Context context) {
  super.changed(property, context);
  // Before steady state, or while not running, property changes are ignored; started and
  // atSteadyState cover that period.
  if (!Sys.atSteadyState() || !isRunning()) return;
  if (property.equals(executePeriod)) initClockTicket();
  else if (property.equals(historyName)) updateHistory();
  else if (property.equals(billingCycleStartDay)) billDay = this.getBillingCycleStartDay();

}

/**
 * Formats the station and history parts of the pattern separately against this component. The
 * result is "station/history", or "" when the pattern has no slash. With the default pattern, a
 * station "demo" and a parent named "Meter 1" give "demo/Meter$201".
 */
private String resolveHistoryName() {

	BFormat pattern = getHistoryName();

	try {
		String p = pattern.encodeToString();
		if (p.indexOf("/") > -1) {
			int firstSlash = p.indexOf("/");
			BFormat station = BFormat.make(p.substring(0, firstSlash));
			BFormat history = BFormat.make(p.substring(firstSlash+1));
			// Unescaping before escaping means a name that is already escaped is not escaped
			// twice.
			String s = SlotPath.escape(SlotPath.unescape(station.format(this)));
			String h = SlotPath.escape(SlotPath.unescape(history.format(this)));
			return s + "/" + h;
		}
		else return "";
	} catch (IOException e) {
		// The returned message is not empty, so updateHistory builds an ord from it and reports it
		// as not resolving.
		e.printStackTrace();
		return "couldn't resolve the historyName";
	}

}

/**
 * Resolves the history named by the pattern, stores its ord and collection interval, and records a
 * fault text for updateStatus. Any exception while resolving is reported as an unresolved history
 * and does not propagate.
 */
private void updateHistory() {
  ordOkay = false;
  String hname = resolveHistoryName();
  if  (hname.length() > 0) {
    BOrd hord = BOrd.make("history:/" + hname);
    try {
      if (hord.resolve(this).get() != null) {
        ordOkay = true;
        ordFault = "";
        setHistoryOrd(hord);
        // A changed ord clears all values and forces a full recalculation, so results from the
        // previous history are not mixed with the new one. lastOrd is rebuilt from the ord's
        // string so it is held separately from the property value.
        if ( !getHistoryOrd().equals(lastOrd)) {
          lastOrd = BOrd.make(getHistoryOrd().toString());
          reset();
        }

        BCollectionInterval interval = ((BIHistory)hord.resolve(this).get()).getConfig().getInterval();
        // Irregular histories have no fixed interval, so BRelTime.DEFAULT is shown.
        if (interval.isIrregular()) setHistoryInterval(BRelTime.DEFAULT);
        else setHistoryInterval(interval.getInterval());
      }
      else {
        ordFault = "history:/" + hname + " | History Ord does not resolve to an actual history";
      }
    } catch (Exception e) {
      System.out.println(getSlotPath() + " - exception resolving history");
      System.out.println(e);
      ordFault = "history:/" + hname + " | History Ord does not resolve to an actual history";
    }
  } else {
    ordFault = "History Name was blank";
  }
  updateStatus();
}

/**
 * A service fault takes precedence over a history fault, so only one cause is shown at a time.
 */
private void updateStatus() {
  if (serviceFound && ordOkay) {
    this.setStatus(BStatus.ok);
    this.setFaultCause("");
  } else {
    this.setStatus(BStatus.fault);
    if (serviceFound == false) setFaultCause(serviceFault);
    else if (ordOkay == false) setFaultCause(ordFault);
    else setFaultCause("unknown fault");
  }
}

@Override
public IFuture post(Action action, BValue argument, Context cx) {
  // Only query goes to the VykonPro service worker; every other action goes through normal
  // dispatch. doCalculate calls query only after status is ok, which requires the service to have
  // been found.
  if (action == query) return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, argument, cx));
  return super.post(action, argument, cx);
}

/**
 * Runs on each clock tick and on demand. It reschedules first, so the next tick exists even when
 * this run returns early. It queries only once both the service and the history check out.
 */
public void doCalculate() throws Exception {

  initClockTicket();
  // The history is re-resolved when there is no ord yet, or when the name pattern now resolves to
  // a different ord, for example after the parent is renamed.
  if (getHistoryOrd().equals(BOrd.NULL)) updateHistory();
  else if (!BOrd.make("history:/" + resolveHistoryName()).equals(getHistoryOrd())) updateHistory();
  // A faulted component gets one retry of the service check and then of the history lookup before
  // the run is abandoned.
  if (!getStatus().isOk()) {
    checkForService();
    if (!getStatus().isOk()) {
      updateHistory();
      if (!getStatus().isOk()) return;
    }
  }
  // query is posted to the service worker through the post override and does not run inline here.
  query();

}

/**
 * Runs every current-period query on each pass, then runs each previous-period query only when its
 * period has rolled over. The post override makes it run on the VykonPro service worker.
 */
public void doQuery() throws Exception {

  // Status must be ok, which means the service was found and the history ord resolved.
  if (!getStatus().isOk()) return;

     // enter calculation state
  setCalculating(true);

    // setup current times
  now = Clock.time();
  currentHour = now.getHour();
  // Day of year detects a change of day, and day of month is compared against the billing day.
  dayOfYear = now.getDayOfYear();
  dayOfMonth = now.getDay();
  month = now.getMonth().getMonthOfYear();
  year = now.getYear();

  // Ordinal 1 of the date mode selects billing-cycle windows and ordinal 0 selects calendar
  // windows. firstOfMonth and firstOfYear are only set in mode 1, and the billing-mode month and
  // year queries read them, so those queries depend on this block running first in the same pass.
  if (getDateMode().getOrdinal() == 1) {
    firstOfMonth = BAbsTime.make(year, now.getMonth(), getBillingCycleStartDay(), 0, 0, 0, 0);
    // BMonth ordinal 0 is January. The billing year therefore starts on the billing day of January,
    // of last year while that day is still to come this year; year then names the billing year.
    firstOfYear = BAbsTime.make(year, BMonth.january, getBillingCycleStartDay(), 0, 0, 0, 0);
    if (firstOfYear.isAfter(now)) firstOfYear = firstOfYear.prevYear();
    year = firstOfYear.getYear();
    // The month window starts on the billing day. With a billing day of 15, March 20 gives March
    // 15 and March 10 gives February 15. billingCycleStartDay is limited to 1..28, so every month
    // has that day.
    if (dayOfMonth < billDay) firstOfMonth = firstOfMonth.prevMonth();
  }

  // When the history is marked as delta logged the query asks for delta=false; otherwise it asks
  // for delta=true. The string is appended to every query made during this run.
  if (getDeltaLogged()) deltaSyntax = ";delta=false";
  else deltaSyntax = ";delta=true";

       // do current hour values
  currentHourQuery();

    // do current day query
  currentDayQuery();

    // do current week query
  currentWeekQuery();

    // do current month query
  currentMonthQuery();

     // do current year query
  currentYearQuery();

     // do last hour values, if needed
  if (currentHour != lastHour) {
    // Previous-hour values are only queried when the hour differs from the one recorded at the
    // last rollover, so they refresh once per hour and not on every run.
    lastHourQuery();
    lastHour = currentHour;
  }

     // do yesterday query
  if (dayOfYear != lastDayOfYear) {
    // Yesterday refreshes once per change of day of year. Clearing billingLatch here, before the
    // billing check below, lets the billing-day month query fire on the first run of that day.
    yesterdayQuery();
    lastDayOfYear = dayOfYear;
    billingLatch = false;
  }

     // do last week query
  if (resetLatch || (now.getWeekday().equals(resetDay) && !latch)) {
    // Last week refreshes on the first run of each resetDay, or on any run while resetLatch is
    // set. latch keeps it from repeating on later runs of the same day.
    lastWeekQuery();
    latch = true;
  }
  // latch is only released on a day other than resetDay, which arms the next week's refresh.
  if (!now.getWeekday().equals(resetDay)) latch = false;

     // do last month query
  if (now.getMonth().getMonthOfYear() != previousMonth && getDateMode().getOrdinal() == 0) {
    // In calendar mode the previous month is refreshed whenever the month differs from the one
    // last recorded.
    lastMonthQuery();
    previousMonth = month;
  } else if (getDateMode().getOrdinal() == 1 && ((dayOfMonth == billDay && !billingLatch) || resetLatch)) {
    lastMonthQuery();
    previousMonth = month;
    billingLatch = true;
  }

     // do last year query
  if (year != previousYear) {
    // previousYear starts at 0 and reset sets it back to 0, so the first run always fills the
    // last-year values. In billing mode year is the billing year, so this rolls over on the billing day.
    lastYearQuery();
    previousYear = year;
  }

    // re-enter idle state
  setCalculating(false);

    // record last update
  setLastUpdateTime(Clock.time());

  // resetLatch is cleared only after every query has completed. If a query throws, the method
  // exits with calculating still true and resetLatch unchanged, and the next run repeats the
  // forced refreshes.
  resetLatch = false;

}

/**
 * Zeroes every result in place, clears the rollover markers, and sets resetLatch so the next query
 * refills every previous-period value. It ends by calling calculate.
 */
public void doReset() throws Exception {
  getCurrentHourTotal().setValue(  0.0);
  getCurrentHourAvg().setValue(  0.0);
  getCurrentHourMin().setValue(  0.0);
  getCurrentHourMax().setValue(  0.0);
  getLastHourTotal().setValue(  0.0);
  getLastHourAvg().setValue(  0.0);
  getLastHourMin().setValue(  0.0);
  getLastHourMax().setValue(  0.0);
  lastHour = -1;
  getCurrentDayTotal().setValue(  0.0);
  getCurrentDayAvg().setValue(  0.0);
  getCurrentDayMin().setValue(  0.0);
  getCurrentDayMax().setValue(  0.0);
  getYesterdayTotal().setValue(  0.0);
  getYesterdayAvg().setValue(  0.0);
  getYesterdayMin().setValue(  0.0);
  getYesterdayMax().setValue(  0.0);
  lastDayOfYear = 0;
  getCurrentWeekTotal().setValue(  0.0);
  getCurrentWeekAvg().setValue(  0.0);
  getCurrentWeekMin().setValue(  0.0);
  getCurrentWeekMax().setValue(  0.0);
  getLastWeekTotal().setValue(  0.0);
  getLastWeekAvg().setValue(  0.0);
  getLastWeekMin().setValue(  0.0);
  getLastWeekMax().setValue(  0.0);
  getCurrentMonthTotal().setValue(  0.0);
  getCurrentMonthAvg().setValue(  0.0);
  getCurrentMonthMin().setValue(  0.0);
  getCurrentMonthMax().setValue(  0.0);
  getLastMonthTotal().setValue(  0.0);
  getLastMonthAvg().setValue(  0.0);
  getLastMonthMin().setValue(  0.0);
  getLastMonthMax().setValue(  0.0);
  previousMonth = 0;
  getCurrentYearTotal().setValue(  0.0);
  getCurrentYearAvg().setValue(  0.0);
  getCurrentYearMin().setValue(  0.0);
  getCurrentYearMax().setValue(  0.0);
  getLastYearTotal().setValue(  0.0);
  getLastYearAvg().setValue(  0.0);
  getLastYearMin().setValue(  0.0);
  getLastYearMax().setValue(  0.0);
  // No real year is 0, so the year check in doQuery always sees a change after reset.
  previousYear = 0;
  // Forces the last-week and billing-mode last-month queries on the next pass, whatever the
  // weekday or date.
  resetLatch = true;
  calculate();
}

/**
 * The window runs from the top of the current hour to now. At 14:20 it covers 14:00:00 to 14:20.
 */
public void currentHourQuery() throws Exception {

  //  query current hour
  StringBuffer sb = new StringBuffer();
  sb.append("?period=timeRange;start=");
  BAbsTime current = Clock.time();
  BAbsTime start = null;
  start = BAbsTime.make(current, BTime.make(current.getHour(), 0, 0));
  sb.append(start.encodeToString());
  sb.append(";end=");
  sb.append(current.encodeToString());
  if (getDebug()) writeDebug("running currentHour query - " + sb.toString());
  runQuery(sb.toString());
  getCurrentHourTotal().setValue(  total);
  getCurrentHourMin().setValue(  min);
  getCurrentHourMax().setValue(  max);
  getCurrentHourAvg().setValue(  avg);

}

/**
 * The window is the whole previous hour. At 14:20 it covers 13:00:00 to 13:59:59.
 */
public void lastHourQuery() throws Exception {

     // query last hour
  StringBuffer sb = new StringBuffer();
  sb.append("?period=timeRange;start=");
  BAbsTime current = Clock.time();
  BAbsTime start = null;
  BAbsTime stop = null;
  stop = BAbsTime.make(current, BTime.make(current.getHour(), 0, 0));
  start = stop.subtract(BRelTime.makeHours(1));
  // The end is pulled back one second so a row stamped exactly at the top of the hour falls in the
  // current hour and is not counted in both.
  stop = stop.subtract(BRelTime.makeSeconds(1));
  sb.append(start.encodeToString());
  sb.append(";end=");
  sb.append(stop.encodeToString());
  if (getDebug()) writeDebug("running lastHour query - " + sb.toString());
  runQuery(sb.toString());
  getLastHourTotal().setValue(  total);
  getLastHourMin().setValue(  min);
  getLastHourMax().setValue(  max);
  getLastHourAvg().setValue(  avg);
}

public void currentDayQuery() throws Exception {
  if (getDebug()) writeDebug("running currentDay query");
  runQuery("?period=today");
  getCurrentDayTotal().setValue(  total);
  getCurrentDayMin().setValue(  min);
  getCurrentDayMax().setValue(  max);
  getCurrentDayAvg().setValue(  avg);
}

public void yesterdayQuery() throws Exception {
  if (getDebug()) writeDebug("running yesterday query");
  runQuery("?period=yesterday");
  getYesterdayTotal().setValue(  total);
  getYesterdayMin().setValue(  min);
  getYesterdayMax().setValue(  max);
  getYesterdayAvg().setValue(  avg);
}

public void currentWeekQuery() throws Exception {
  if (getDebug()) writeDebug("running currentWeek query");
  runQuery("?period=weekToDate");
  getCurrentWeekTotal().setValue(  total);
  getCurrentWeekMin().setValue(  min);
  getCurrentWeekMax().setValue(  max);
  getCurrentWeekAvg().setValue(  avg);
}

public void lastWeekQuery() throws Exception {
  if (getDebug()) writeDebug("running lastWeek query");
  runQuery("?period=lastWeek");
  getLastWeekTotal().setValue(  total);
  getLastWeekMin().setValue(  min);
  getLastWeekMax().setValue(  max);
  getLastWeekAvg().setValue(  avg);
}

public void currentMonthQuery() throws Exception {
  if (getDebug()) writeDebug("running currentMonth query");
  if (getDateMode().getOrdinal() == 0) runQuery("?period=monthToDate");
  else {
    // The billing month has a start but no end, so it runs up to the latest record.
    runQuery("?period=timeRange;start=" + firstOfMonth.encodeToString());
  }
  getCurrentMonthTotal().setValue(  total);
  getCurrentMonthMin().setValue(  min);
  getCurrentMonthMax().setValue(  max);
  getCurrentMonthAvg().setValue(  avg);
}

public void lastMonthQuery() throws Exception {
  if (getDebug()) writeDebug("running lastMonth query");
  if (getDateMode().getOrdinal() == 0) runQuery("?period=lastMonth");
  else {
    StringBuffer sb = new StringBuffer();
    sb.append("?period=timeRange;start=");
    // The previous billing month runs from one month before firstOfMonth to firstOfMonth, for
    // example February 15 to March 15 with a billing day of 15.
    sb.append(firstOfMonth.prevMonth().encodeToString());
    sb.append(";end=");
    sb.append(firstOfMonth.subtract(BRelTime.makeSeconds(1)).encodeToString());
    runQuery(sb.toString());
  }
  getLastMonthTotal().setValue(  total);
  getLastMonthMin().setValue(  min);
  getLastMonthMax().setValue(  max);
  getLastMonthAvg().setValue(  avg);
}

public void currentYearQuery() throws Exception {
  if (getDebug()) writeDebug("running currentYear query");
  if (getDateMode().getOrdinal() == 0) runQuery("?period=yearToDate");
  else {
    StringBuffer sb = new StringBuffer();
    sb.append("?period=timeRange;start=");
    sb.append(firstOfYear.encodeToString());
    runQuery(sb.toString());
  }
  getCurrentYearTotal().setValue(  total);
  getCurrentYearMin().setValue(  min);
  getCurrentYearMax().setValue(  max);
  getCurrentYearAvg().setValue(  avg);
}

/**
 * In billing mode the previous year runs from the billing day in January one year before the
 * current billing year began up to the day it began.
 */
public void lastYearQuery() throws Exception {
  if (getDebug()) writeDebug("running lastYear query");
  if (getDateMode().getOrdinal() == 0) runQuery("?period=lastYear");
  else {
    StringBuffer sb = new StringBuffer();
    sb.append("?period=timeRange;start=");
    sb.append(firstOfYear.prevYear().encodeToString());
    sb.append(";end=");
    sb.append(firstOfYear.subtract(BRelTime.makeSeconds(1)).encodeToString());
    runQuery(sb.toString());
  }
  getLastYearTotal().setValue(  total);
  getLastYearMin().setValue(  min);
  getLastYearMax().setValue(  max);
  getLastYearAvg().setValue(  avg);
}

/**
 * Queries one window of the history and leaves the results in the total, min, max, avg and records
 * fields, which the caller copies out at once. The ord is the history ord, then the period, then
 * the delta flag, then a BQL select. Every xQuery method reads these shared fields straight after
 * the call, so two queries must never run at the same time. An empty result, or one where every
 * row is skipped, leaves total, min, max and avg at 0.0.
 */
private void runQuery(String period) {

     // initialize variables
  BOrd qord = BOrd.make(getHistoryOrd().toString() + period + deltaSyntax + "|bql:select timestamp, trendFlags, status, value");
  BITable result = (BITable)qord.resolve().get();

     //  get and iterate through columns
  ColumnList columns = result.getColumns();
  // The column indexes follow the order of the select clause above (timestamp, trendFlags, status,
  // value). Reordering or extending the select means renumbering these four lines.
  Column valueColumn = columns.get(3);
  Column statusColumn = columns.get(2);
  Column trendColumn = columns.get(1);
  Column tstampColumn = columns.get(0);

     // clear previous results
  total = 0.0;
  min =   0.0;
  max =   0.0;
  records =  0.0;
  avg =  0.0;
  firstRec = BAbsTime.DEFAULT;
  lastRec = BAbsTime.DEFAULT;
  boolean first = true;

     // loop variables
  boolean excInvalid = getExcludeInvalidValues();
  boolean excHidden = getExcludeHiddenValues();
  double value = 0.0;
  BStatus status = BStatus.nullStatus;
  BTrendFlags flags = null;
  BAbsTime tstamp = null;

     // loop through data and calculate results
  try (TableCursor c = result.cursor()) {
    while (c.next()) {

         // get column values
      value = ((BINumeric)c.cell(valueColumn)).getNumeric();
      status = ((BStatus)c.cell(statusColumn)).getStatus();
      flags = (BTrendFlags)c.cell(trendColumn);
      tstamp = (BAbsTime)c.cell(tstampColumn);

         // skip invalid and/or hidden records
      if (excInvalid & !status.isValid()) continue;
      // The exclusion flags are read once before the loop, so toggling them mid-query has no
      // effect until the next run. A skipped row is not counted in records and does not affect the
      // average.
      if (excHidden & flags.getBit("hidden")) continue;

         // skip NaN and +/- Infinity
      BDouble checkValue = BDouble.make(value);
      // These are reference comparisons against the shared BDouble constants, not numeric tests on
      // value.
      if (checkValue == BDouble.NaN) continue;
      if (checkValue == BDouble.NEGATIVE_INFINITY) continue;
      if (checkValue == BDouble.POSITIVE_INFINITY) continue;

         // check records before doing min, max, total
      records++;
      // The first kept row seeds min, max and total, so an all-negative series does not report a
      // max of 0.0. It sets firstRec and then skips the lastRec update, so with a single kept row
      // lastRec stays at BAbsTime.DEFAULT.
      if (first) {
        min = value;
        max = value;
        total = value;
        first = false;
        firstRec = tstamp;
        continue;
      } else {
        if (value < min) min = value;
        if (value > max) max = value;
        total += value;
        lastRec = tstamp;
      }
    }
  }

     // calculate average
  if (records > 0.0) avg = total / records;

  if (getDebug()) writeDebug("start = " + firstRec + " | last = " + lastRec + " | records = " + records + " | min = " + min + " | max = " + max + " | total = " + total + " | avg = " + avg);

}

private void writeDebug(String msg) {
  System.out.println("########## " + Clock.time() + " - " + getSlotPath());
  System.out.println("########## " + msg);
}

   public BIcon getIcon()  {
   return icon;
  }
  
  private static final BIcon icon = BIcon.std("historyDatabase.png");

  // Variables

  private boolean serviceFound = false;
  private String serviceFault = "vykonPro service fault";
  private boolean ordOkay = false;
  private String ordFault = "historyOrd fault";

  Clock.Ticket ticket = null;
  BAbsTime now = null;
  BAbsTime firstOfMonth = null;
  BAbsTime firstOfYear = null;
  BAbsTime firstRec = null;
  BAbsTime lastRec = null;
  BOrd lastOrd = null;
  /**
   * Scratch outputs of runQuery, overwritten on every call.
   */
  double min = 0;
  double max = 0;
  double total = 0;
  double records = 0;
  double avg = 0;
  int dayOfYear = 0;
  int currentHour = 0;
  int lastHour = -1;  // no hour, so the first run after start or reset fills the last hour, even at 00:xx
  int dayOfMonth = 0;
  int lastDayOfYear = 0;
  int month = 0;
  int previousMonth = 0;
  int year = 0;
  int previousYear = 0;
  int billDay = 0;  // used to remember the billing day that we're currently using

  /**
   * Previous-week values refresh on Sundays.
   */
  BWeekday resetDay = BWeekday.make("sunday");
  /**
   * Keeps the weekly refresh to once per resetDay. It is cleared on any other weekday.
   */
  boolean latch = false;
  /**
   * Keeps the billing-day month refresh to once per day. It is cleared on each change of day.
   */
  boolean billingLatch = false;
  /**
   * Starts true so the first pass after construction fills the weekly and billing-mode monthly
   * previous-period values. reset sets it again.
   */
  boolean resetLatch = true;

  String deltaSyntax = "";
}
