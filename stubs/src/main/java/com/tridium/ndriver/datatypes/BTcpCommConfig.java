// Stand-in for the Niagara host, written for this project: a network's TCP comm. It builds the
// driver's link and message factories into an NComm, holds the default listener, and shows in its
// status whether a session is open.
package com.tridium.ndriver.datatypes;

import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.NLinkMessageFactory;
import java.util.logging.Logger;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTcpCommConfig extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** Local address; port 0 means the comm opens client sessions only. */
  public static final Property address = newProperty(0, new BIpAddress("local", 0), null);

  /** Seconds a connect may take. */
  public static final Property sendSocketTO = newProperty(0, 20, null);
  public int getSendSocketTO() { return getInt(sendSocketTO); }

  /** Seconds a server socket waits; this comm opens no server socket. */
  public static final Property serverSocketTO = newProperty(Flags.READONLY, 0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpCommConfig.class);

  /** The comm, made on first use from the driver's factories. */
  public synchronized NComm comm()
  {
    if (comm == null) comm = new NComm(this, makeLinkMessageFactory(), makeMessageFactory());
    return comm;
  }

  public void setDefaultListener(ICommListener l) { defaultListener = l; }

  public ICommListener getDefaultListener() { return defaultListener; }

  /** Requests sent at once; further requests wait their turn. */
  public abstract int getMaxOutstandingTransactions();

  protected abstract NLinkMessageFactory makeLinkMessageFactory();

  protected abstract IMessageFactory makeMessageFactory();

  /** Called once the comm is made at start. */
  public abstract void ccStarted();

  @Override
  public void started() throws Exception
  {
    comm();
    ccStarted();
    statusUpdate();
  }

  /** Closes every session; the owning network calls this when it stops. */
  public void stopComm()
  {
    NComm c;
    synchronized (this) { c = comm; }
    if (c != null) c.stop();
  }

  /** Status: down while no session is open, disabled while the network is. */
  public void statusUpdate()
  {
    int bits = 0;
    NComm c;
    synchronized (this) { c = comm; }
    if (c == null || !c.getLinkLayer().hasOpenSession()) bits |= BStatus.DOWN;
    BComplex p = getParent();
    if (p instanceof BDeviceNetwork && ((BDeviceNetwork)p).isDisabled()) bits |= BStatus.DISABLED;
    if (getStatus().getBits() != bits) setStatus(BStatus.make(bits));
  }

  /** The owning network's log. */
  public Logger commLog()
  {
    BComplex p = getParent();
    return p instanceof BDeviceNetwork ? ((BDeviceNetwork)p).log() : Logger.getLogger("ndriver.comm");
  }

  private NComm comm;
  private volatile ICommListener defaultListener;
}
