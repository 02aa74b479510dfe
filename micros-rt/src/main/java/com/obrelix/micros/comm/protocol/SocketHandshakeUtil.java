/*
 * Opens a fresh TCP session to the device and mutes other traffic around it. socketHandshake
 * checks the address, then, under a lock, creates a link-layer session and raises the inhibit
 * flag. It then sends the handshake message, clears the handshake-required flag and schedules the
 * network's lowerCommInhibitFlag action after the configured delay.
 * raiseSocketHandshakeRequiredFlags sets both flags back to true, so the next handshake must
 * repeat this cycle.
 */
package com.obrelix.micros.comm.protocol;

import com.tridium.ndriver.comm.tcp.TcpLinkLayer;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.datatype.BMicrosIpAddress;
import com.obrelix.micros.message.linkup.MicrosSocketHandshakeMsg;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;

public class SocketHandshakeUtil
{
  public SocketHandshakeUtil(BMicrosNetwork net)
  {
    this.net = Objects.requireNonNull(net);
  }
  
  ///////////////////////////////////////////////////////////////////
  // Actions
  ///////////////////////////////////////////////////////////////////
  void socketHandshake() throws Exception
  {
    final Logger log = net.log();
    final BMicrosIpAddress addr = net.getDevice().getAddress();

    log.finest(() -> "Socket Handshake Entered via " + Thread.currentThread().getName()); //NOPMD
    // verify logs and throws here, before the lock, for a port outside 1..65535, an empty address
    // or an unresolvable host, so no session is created for a bad address.
    addr.verify(log); //If IP is junk then fail with UnknownHostException.

    // Serialises handshakes so two callers cannot interleave session creation, flag changes and
    // timer scheduling.
    synchronized (socketLock)
    {
      try
      {
        if (log.isLoggable(Level.FINEST))
          log.log(Level.FINEST, "Debug Only", new Exception("Socket Handshake Call Stack"));

        //A clean session replaces previous session references.

        createSession(addr);

        commInhibitFlag = true; //Must be done prior to execute msg - Suppress other comms until shake hands.
        MicrosSocketHandshakeMsg hs = new MicrosSocketHandshakeMsg(addr);
        log.info("Opening Socket " + addr);
        net.getTcpConfig().tcomm().sendMessage(hs);
        // Cleared only after sendMessage returns; if sending throws, the handshake stays required.
        socketHandshakeRequired = false;

        releaseCommsMuteAfterConnect();
        log.fine(() -> WAITING_FOR_SERVER + '{' + net.getDevice().getAddress().getSessionId() + '}');
        //...to be continued by the response.
      }
      catch (Exception e)
      {
        // Rethrown after logging; if the failure came after the inhibit flag was raised, that flag
        // stays true with no timer scheduled by this call.
        log.log(Level.WARNING, "socketHandshake: Cannot connect to Micros PMS Server:" + e);
        throw e;
      }
    }
  }

  private void releaseCommsMuteAfterConnect()
  {
    //Schedules the network to lower the comm inhibit flag once the configured delay has elapsed.
    final BRelTime delay = net.getLinkConfig().getDurationToBlockCommsAfterSocketOpen();
    // Cancelling the earlier ticket stops a timer from a previous handshake lowering the flag
    // before this one's delay has run.
    commInhibitTimer.cancel();
    commInhibitTimer = Clock.schedule(net, delay, BMicrosNetwork.lowerCommInhibitFlag, null);
  }

  private void createSession(BMicrosIpAddress addr) throws Exception
  {
    final TcpLinkLayer linkLayer = (TcpLinkLayer) net.getTcpConfig().tcomm().getLinkLayer();
    final int newSessionReference = linkLayer.createSession(addr);
    net.getDevice().setCurrentAddress(addr);

    // The new session id on the address shows in toString as ip:port{id} and in the log lines.
    addr.setSessionId(newSessionReference);
    if (net.log().isLoggable(Level.FINE))
      net.log().fine("Started new session {" + newSessionReference + '}');
  }

  void raiseSocketHandshakeRequiredFlags()
  {
    socketHandshakeRequired = true;
    commInhibitFlag = true;
  }

  ///////////////////////////////////////////////////////////////////
  // Properties - Transient
  ///////////////////////////////////////////////////////////////////

  public boolean isSocketHandshakeRequired()
  {
    return this.socketHandshakeRequired;
  }

  public boolean isCommInhibitFlag()
  {
    return this.commInhibitFlag;
  }
  public void lowerCommInhibitFlag()
  {
    this.commInhibitFlag = false;
  }
  public void cancelCommInhibitTimer()
  {
    this.commInhibitTimer.cancel();
  }

  /**
   * Starts true, so the first connection always needs a handshake.
   */
  private boolean socketHandshakeRequired = true;

  /** Keeps track if we commuications are inhibited as they are not allowed yet. **/
  private boolean commInhibitFlag = true;
  private Clock.Ticket commInhibitTimer = Clock.expiredTicket;

  private final Object socketLock = new Object();

  ///////////////////////////////////////////////////////////////////
  // References
  ///////////////////////////////////////////////////////////////////

  private final BMicrosNetwork net;

  private static final String WAITING_FOR_SERVER = "HandshakeSent: Waiting for server to contact station ";
}
