package com.valdalia.vykonPro.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * How BNumericHistoryAnalysis cuts months and years: calendar months and years (ordinal 0), or
 * billing cycles starting on its billingCycleStartDay (ordinal 1).
 */
@NiagaraEnum(range = { @Range("calendar"), @Range("billingCycle") }, defaultValue = "calendar")
public final class BDateModeEnum extends BFrozenEnum {
  public static final BDateModeEnum calendar = new BDateModeEnum(0);
  public static final BDateModeEnum billingCycle = new BDateModeEnum(1);

  private BDateModeEnum(int ordinal) { super(ordinal); }

  @Override
  public Type getType() { return TYPE; }

  public static final BDateModeEnum DEFAULT = calendar;
  public static final Type TYPE = Sys.loadType(BDateModeEnum.class);
}
