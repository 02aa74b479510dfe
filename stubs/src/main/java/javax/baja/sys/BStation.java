// Stand-in for the Niagara host, written for this project: the root component of a station.
// start() and stop() do the host's part of running it.
package javax.baja.sys;

public class BStation extends BComponent
{
  public BStation() { this("station"); }

  public BStation(String stationName) { this.stationName = stationName; }

  public String getStationName() { return stationName; }

  /** Starts every component, parent first, then tells them all the station is at steady state. */
  public void start()
  {
    Sys.stationStarting(this);
    startTree();
    Sys.stationSteady(this);
    steadyTree();
  }

  public void stop()
  {
    stopTree();
    Sys.stationStopped(this);
  }

  public javax.baja.naming.SlotPath getSlotPath() { return new javax.baja.naming.SlotPath("slot", "/"); }

  public String getName() { return getParent() == null ? stationName : super.getName(); }

  public Type getType() { return TYPE; }

  private final String stationName;

  public static final Type TYPE = Sys.loadType(BStation.class);
}
