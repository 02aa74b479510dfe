package com.valdalia.vykonPro.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdalia.vykonPro.enums.BDateModeEnum;
import com.valdalia.vykonPro.util.BVykonProService;

import java.util.function.Consumer;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistory;
import javax.baja.history.BHistoryDatabase;
import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Clock;
import javax.baja.util.BFormat;
import javax.baja.util.Invocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Station "demo" with Meter1/analysis over history demo/Meter1, at a fixed now of Wednesday
 * 2026-03-18 14:20 (the week started on Sunday 03-15). Record i of the standard history holds 2^i,
 * so a window's total names the records it took; its min, max and average follow from the total.
 */
class BNumericHistoryAnalysisTest {
  static final BAbsTime NOW = t(2026, BMonth.march, 18, 14, 20);

  BStation station;

  @AfterEach
  void stop() {
    if (station != null) station.stop();
    Clock.setFixedTime(null);
  }

  @Test
  void resolvesSchedulesAndCalculatesEveryPeriod() throws Exception {
    BNumericHistoryAnalysis a = start(true, true, x -> x.setDeltaLogged(true));
    for (int i = 0; i < 500 && a.getLastUpdateTime().isNull(); i++) Thread.sleep(10);
    settle(a);
    assertEquals("history:/demo/Meter1", a.getHistoryOrd().toString());
    assertEquals(BRelTime.makeMinutes(15), a.getHistoryInterval());
    assertEquals(t(2026, BMonth.march, 18, 15, 0), a.getNextUpdateTime());
    assertEquals(NOW, a.getLastUpdateTime());
    assertEquals(BStatus.ok, a.getStatus());
    assertPeriods(a, "currentHour", 768, "lastHour", 128, "currentDay", 896, "yesterday", 64, "currentWeek", 992,
      "lastWeek", 16, "currentMonth", 1016, "lastMonth", 4, "currentYear", 1022, "lastYear", 1);
  }

  @Test
  void billingCycleWindowsAndReset() throws Exception {
    BNumericHistoryAnalysis a = start(true, true, x -> {
      x.setDeltaLogged(true);
      x.setDateMode(BDateModeEnum.billingCycle);
      x.setBillingCycleStartDay(15);
    });
    settle(a);
    // From the 15th: this cycle began 03-15, the year on 01-15; the record of 03-15 00:00 is in this cycle only.
    assertPeriods(a, "currentMonth", 992, "lastMonth", 28, "currentYear", 1020, "lastYear", 3, "currentDay", 896);

    // Day 20 is still to come this month, so the cycle began on 02-20 and the year on 01-20; the
    // records at 02-20 and 01-20 00:00 open them. Previous periods wait for their rollover or reset.
    a.setBillingCycleStartDay(20);
    BHistory h = BHistoryDatabase.getHistory("demo/Meter1");
    h.append(t(2026, BMonth.march, 17, 1, 0), 1024, BStatus.ok, BTrendFlags.DEFAULT);
    h.append(t(2026, BMonth.january, 20, 0, 0), 2048, BStatus.ok, BTrendFlags.DEFAULT);
    a.calculate();
    settle(a);
    assertPeriods(a, "yesterday", 64, "lastMonth", 28);
    a.reset();
    settle(a);
    assertPeriods(a, "currentMonth", 2044, "lastMonth", 2048, "currentYear", 4092, "lastYear", 3, "yesterday", 1088);
  }

  @Test
  void billingYearBeforeItsDayInJanuary() throws Exception {
    BNumericHistoryAnalysis a = start(true, true, x -> {
      x.setDeltaLogged(true);
      x.setDateMode(BDateModeEnum.billingCycle);
      x.setBillingCycleStartDay(15);
      Clock.setFixedTime(t(2026, BMonth.january, 10, 12, 0));
    });
    settle(a);
    // Before 01-15 the billing year began on 2025-01-15; the later records of the history count too.
    assertPeriods(a, "currentYear", 1023, "lastYear", 0);
    // On 01-15 the year rolls over.
    Clock.setFixedTime(t(2026, BMonth.january, 16, 12, 0));
    a.calculate();
    settle(a);
    assertPeriods(a, "currentYear", 1020, "lastYear", 3);
  }

  @Test
  void excludesInvalidHiddenAndNonFiniteRecords() throws Exception {
    BNumericHistoryAnalysis a = start(true, true, x -> x.setDeltaLogged(true));
    BHistory h = BHistoryDatabase.createHistory("demo/Meter1", BCollectionInterval.IRREGULAR);
    h.append(t(2026, BMonth.march, 18, 14, 1), 1, BStatus.ok, BTrendFlags.DEFAULT);
    h.append(t(2026, BMonth.march, 18, 14, 2), 2, BStatus.fault, BTrendFlags.DEFAULT);
    h.append(t(2026, BMonth.march, 18, 14, 3), 4, BStatus.ok, BTrendFlags.hidden);
    h.append(t(2026, BMonth.march, 18, 14, 4), 8, BStatus.nullStatus, BTrendFlags.DEFAULT);
    h.append(t(2026, BMonth.march, 18, 14, 5), Double.NaN, BStatus.ok, BTrendFlags.DEFAULT);
    h.append(t(2026, BMonth.march, 18, 14, 6), Double.POSITIVE_INFINITY, BStatus.ok, BTrendFlags.DEFAULT);
    h.append(t(2026, BMonth.march, 18, 14, 7), Double.NEGATIVE_INFINITY, BStatus.ok, BTrendFlags.DEFAULT);
    a.calculate();
    settle(a);
    assertPeriods(a, "currentHour", 1);
    a.setExcludeInvalidValues(false);
    a.setExcludeHiddenValues(false);
    a.calculate();
    settle(a);
    assertPeriods(a, "currentHour", 15);
  }

  @Test
  void deltaLoggedSwitchesTheDeltaQuery() throws Exception {
    // Not delta logged: the host reports differences; record i then gives 2^(i-1), the first none.
    BNumericHistoryAnalysis a = start(true, true, x -> { });
    settle(a);
    assertPeriods(a, "currentHour", 384, "lastYear", 0);
    a.setDeltaLogged(true);
    a.calculate();
    settle(a);
    assertPeriods(a, "currentHour", 768);
  }

  @Test
  void faults() throws Exception {
    assertFault(start(false, true, x -> { }), "This component requires the VykonPro service in the station");
    stop();
    assertFault(start(true, true, x -> x.setHistoryName(BFormat.make("Meter1"))), "History Name was blank");
    stop();
    assertFault(start(true, true, x -> x.setHistoryName(BFormat.make("demo/Nothing"))),
      "history:/demo/Nothing | History Ord does not resolve to an actual history");
    stop();
    BNumericHistoryAnalysis a = start(true, false, x -> x.setDeltaLogged(true));
    assertFault(a, "The vykonPro service is disabled");
    // Enabled again, the next calculation clears the fault and queries.
    BVykonProService.getInstance().setEnabled(true);
    a.calculate();
    settle(a);
    assertEquals(BStatus.ok, a.getStatus());
    assertPeriods(a, "currentHour", 768);
  }

  /** Fixes now, fills demo/Meter1, builds the station and starts it. */
  BNumericHistoryAnalysis start(boolean service, boolean enabled, Consumer<BNumericHistoryAnalysis> setup) {
    Clock.setFixedTime(NOW);
    BHistory h = BHistoryDatabase.createHistory("demo/Meter1", BCollectionInterval.make(BRelTime.makeMinutes(15)));
    BAbsTime[] times = {
      t(2025, BMonth.march, 18, 10, 0), t(2026, BMonth.january, 10, 0, 0), t(2026, BMonth.february, 20, 0, 0),
      t(2026, BMonth.march, 1, 0, 0), t(2026, BMonth.march, 14, 12, 0), t(2026, BMonth.march, 15, 0, 0),
      t(2026, BMonth.march, 17, 23, 0), t(2026, BMonth.march, 18, 13, 0), t(2026, BMonth.march, 18, 14, 0),
      t(2026, BMonth.march, 18, 14, 10) };
    for (int i = 0; i < times.length; i++) h.append(times[i], 1 << i, BStatus.ok, BTrendFlags.DEFAULT);

    station = new BStation("demo");
    if (service) {
      BVykonProService s = new BVykonProService();
      s.setEnabled(enabled);
      station.add("VykonProService", s);
    }
    BComponent meter = new BComponent();
    station.add("Meter1", meter);
    BNumericHistoryAnalysis a = new BNumericHistoryAnalysis();
    setup.accept(a);
    meter.add("analysis", a);
    station.start();
    return a;
  }

  /** Runs one more query on the service worker, after whatever it has queued, and waits for it. */
  static void settle(BNumericHistoryAnalysis a) throws Exception {
    Invocation q = new Invocation(a, BNumericHistoryAnalysis.query, null, null);
    BVykonProService.getInstance().getWorker().post(q).waitFor(5000);
    assertTrue(q.isComplete());
  }

  /** Each period's Total as given, its Min and Max the lowest and highest power of two in it, Avg total / count. */
  static void assertPeriods(BNumericHistoryAnalysis a, Object... expected) {
    for (int i = 0; i < expected.length; i += 2) {
      String p = (String)expected[i];
      int total = (Integer)expected[i + 1];
      double avg = total == 0 ? 0 : (double)total / Integer.bitCount(total);
      assertEquals(total, value(a, p + "Total"), p);
      assertEquals(Integer.lowestOneBit(total), value(a, p + "Min"), p);
      assertEquals(Integer.highestOneBit(total), value(a, p + "Max"), p);
      assertEquals(avg, value(a, p + "Avg"), 1e-9, p);
    }
  }

  static double value(BNumericHistoryAnalysis a, String slot) { return ((BStatusNumeric)a.get(slot)).getValue(); }

  static void assertFault(BNumericHistoryAnalysis a, String cause) {
    assertEquals(BStatus.fault, a.getStatus(), cause);
    assertEquals(cause, a.getFaultCause());
    assertTrue(a.getLastUpdateTime().isNull(), cause);
  }

  static BAbsTime t(int y, BMonth m, int d, int h, int min) { return BAbsTime.make(y, m, d, h, min, 0, 0); }
}
