package example;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.point.BMicrosProxyExt;
import com.obrelix.micros.point.BMicrosSetpointSelect;
import com.obrelix.micros.tag.BOccupiedTag;
import com.obrelix.micros.tag.BRoomEquipmentTag;
import com.obrelix.micros.tag.BRoomNumberTag;
import com.obrelix.micros.tag.BRoomPrefixPointTag;

import javax.baja.control.BBooleanPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;

/**
 * Does the host's part for the micros driver: a station holding a MicrosNetwork whose device
 * address is host:port (where the PMS replacement listens), a boolean point with a Micros proxy ext
 * per room, a setpoint select under the first proxy ext, and the driver's four tag infos. Starts the
 * station, restarts the link through the link config as a user would, waits a few seconds and prints
 * what the host would show: the network's status and fault cause, the link status, each point's
 * values and its tags.
 */
public final class MicrosDriverStation
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 2 || args[0].lastIndexOf(':') < 1)
    {
      System.err.println("usage: MicrosDriverStation <host:port> <room>...");
      System.exit(2);
    }
    int colon = args[0].lastIndexOf(':');
    BStation station = new BStation("micros");
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BMicrosNetwork net = new BMicrosNetwork();
    drivers.add("MicrosNetwork", net);
    net.getDevice().setAddress(new BMicrosIpAddress(args[0].substring(0, colon), Integer.parseInt(args[0].substring(colon + 1))));
    for (int i = 1; i < args.length; i++)
    {
      BBooleanPoint point = new BBooleanPoint();
      BMicrosProxyExt ext = new BMicrosProxyExt();
      ext.setRoomNumber(args[i]);
      point.setProxyExt(ext);
      net.getDevice().getPoints().add("Room" + args[i], point);
      if (i == 1) ext.add("SetpointSelect", new BMicrosSetpointSelect());
    }
    BTagInfo[] tagInfos = { new BOccupiedTag(), new BRoomEquipmentTag(), new BRoomNumberTag(), new BRoomPrefixPointTag() };
    station.start();

    net.getLinkConfig().restartLink();
    Thread.sleep(5000);

    System.out.println("network " + net.getName() + ": status " + net.getStatus() + ", fault cause \"" + net.getFaultCause() + '"');
    System.out.println("device: status " + net.getDevice().getStatus() + ", fault cause \"" + net.getDevice().getFaultCause() + '"');
    System.out.println("linkStatus = " + net.getLinkStatus() + ", lastLinkActivationTime = " + net.getLastLinkActivationTime());
    for (BBooleanPoint point : net.getDevice().getPoints().getChildren(BBooleanPoint.class))
    {
      BMicrosProxyExt ext = (BMicrosProxyExt)point.getProxyExt();
      System.out.println(point.getName() + ": out " + point.getOut() + ", room " + ext.getRoomNumber()
        + ", proxy ext status " + ext.getStatus() + ", guestReservationNumber " + ext.getGuestReservationNumber()
        + ", preArrival " + ext.getPreArrival() + ", doNotDisturb " + ext.getDoNotDisturb()
        + ", lastSentRoomStatus " + ext.getLastSentRoomStatus());
      for (BMicrosSetpointSelect select : ext.getChildren(BMicrosSetpointSelect.class))
        System.out.println("  " + select.getName() + ": out " + select.getOut());
      printTags("  point tags:", point, tagInfos);
      printTags("  proxy ext tags:", ext, tagInfos);
    }
    station.stop();
    System.exit(0);
  }

  private static void printTags(String title, Entity entity, BTagInfo[] tagInfos)
  {
    StringBuilder sb = new StringBuilder(title);
    for (BTagInfo info : tagInfos)
    {
      Tag tag = info.isValidFor(entity) ? info.getTag(entity) : null;
      if (tag != null) sb.append(' ').append(tag);
    }
    System.out.println(sb);
  }
}
