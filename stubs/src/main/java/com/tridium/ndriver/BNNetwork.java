// Stand-in for the Niagara host, written for this project: a network of the ndriver framework. It owns
// the async worker that runs driver work posted to it while the network runs, and closes its comm
// sessions when it stops.
package com.tridium.ndriver;

import com.tridium.ndriver.datatypes.BTcpCommConfig;
import com.tridium.ndriver.util.NWorker;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNNetwork extends BDeviceNetwork
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNNetwork.class);

  /** The network's async worker: one thread, work runs in the order posted. */
  public NWorker getAsync() { return async; }

  /** Posts the work to the async worker. */
  public void postAsync(Runnable r) { async.post(r); }

  @Override
  public void started() throws Exception
  {
    async.start();
    super.started();
  }

  @Override
  public void stopped() throws Exception
  {
    super.stopped();
    for (BTcpCommConfig c : getChildren(BTcpCommConfig.class)) c.stopComm();
    async.stop();
  }

  private final NWorker async = new NWorker(() -> getName() == null ? getType().getTypeName() : getName(), this::log);
}
