package com.obrelix.micros;

import static com.obrelix.micros.MicrosStation.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obrelix.micros.point.BMicrosSetpointSelect;
import org.junit.jupiter.api.Test;

/** A setpoint select under a room's proxy ext follows occupancy and pre-arrival. */
class SetpointSelectTest
{
  @Test
  void outFollowsOccupancyPreArrivalScaleOrFallback() throws Exception
  {
    try (MicrosStation s = MicrosStation.start("101").linkUp())
    {
      BMicrosSetpointSelect select = new BMicrosSetpointSelect();
      s.ext("101").add("SetpointSelect", select);

      // vacant with pre-arrival CS2: 18 scaled by 75 %
      s.pms("re 101 cs=2");
      awaitOut(select, 13.5);
      // occupied: the occupied setpoint
      s.pms("gi 101 1 Smith");
      awaitOut(select, 21);
      // checked out, pre-arrival reset to stale by the departure policy: the fallback
      s.pms("go 101");
      awaitOut(select, 5);
      // pre-arrival CS0 with another scale
      select.setInPreArrivalScaleCs0(10);
      s.pms("re 101 cs=0");
      awaitOut(select, 1.8);
    }
  }

  private static void awaitOut(BMicrosSetpointSelect select, double expected) throws InterruptedException
  {
    await(() -> Math.abs(select.getOut().getValue() - expected) < 1e-9, 5000, "setpoint " + expected + " (out " + select.getOut() + ")");
    assertEquals("{ok}", select.getOut().getStatus().toString());
  }
}
