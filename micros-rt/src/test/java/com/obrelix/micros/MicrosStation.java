package com.obrelix.micros;

import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.point.BMicrosProxyExt;
import java.util.function.BooleanSupplier;
import javax.baja.control.BBooleanPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;
import pms.PmsReplacement;

/**
 * Test fixture: the PMS replacement on a free loopback port and a running station whose
 * MicrosNetwork points at it, with a boolean point and proxy ext per room. The network starts in
 * the host's "not licensed" fault; {@link #start} clears it with the host's configOk(), as tests
 * may, so the link can be brought up.
 */
public final class MicrosStation implements AutoCloseable
{
  public final PmsReplacement pms;
  public final BStation station = new BStation("test");
  public final BMicrosNetwork net = new BMicrosNetwork();

  private MicrosStation(String... rooms) throws Exception
  {
    pms = new PmsReplacement(0);
    pms.start();
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    drivers.add("MicrosNetwork", net);
    net.getDevice().setAddress(new BMicrosIpAddress("127.0.0.1", pms.getPort()));
    for (String room : rooms)
    {
      BBooleanPoint point = new BBooleanPoint();
      BMicrosProxyExt ext = new BMicrosProxyExt();
      ext.setRoomNumber(room);
      point.setProxyExt(ext);
      net.getDevice().getPoints().add("Room" + room, point);
    }
    station.start();
  }

  /** A started station, licence fault cleared by the test. */
  public static MicrosStation start(String... rooms) throws Exception
  {
    MicrosStation s = new MicrosStation(rooms);
    s.net.configOk();
    return s;
  }

  /** A started station still behind the licence check. */
  public static MicrosStation startUnlicensed(String... rooms) throws Exception { return new MicrosStation(rooms); }

  /** Restarts the link through the link config and waits until it is active. */
  public MicrosStation linkUp() throws Exception
  {
    net.getLinkConfig().restartLink();
    await(() -> net.getLinkStatus().isLinkActive(), 10000, "link active");
    return this;
  }

  public BMicrosProxyExt ext(String room)
  {
    return (BMicrosProxyExt)((BBooleanPoint)net.getDevice().getPoints().get("Room" + room)).getProxyExt();
  }

  public BBooleanPoint point(String room) { return (BBooleanPoint)net.getDevice().getPoints().get("Room" + room); }

  /** Runs a typed command of the PMS replacement (it sends the record to the driver). */
  public void pms(String command) throws Exception
  {
    pms.command(command);
  }

  public static void await(BooleanSupplier condition, long timeoutMs, String what) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(20);
    }
  }

  public void close()
  {
    station.stop();
    pms.close();
  }
}
