package com.obrelix.micros.comm;

import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.comm.tcp.ITcpEventListener;
import com.tridium.ndriver.comm.tcp.TcpLinkLayer;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.exception.MicrosLinkNegotiationException;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.comm.protocol.SwapFlagBufferUtil;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.job.BMicrosDatabaseSyncJob;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJob;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Micros Listener Component is installed under the network, and registers itself
 * to receive unsolicited traffic received on the socket for Oracle Micros protocol messages.
 *
 */
@NiagaraType
public final class BMicrosListener
  extends    BComponent
  implements ICommListener, ITcpEventListener
{

  @Override
  @Generated
  public Type getType()
  {
    return TYPE;
  }

  @Generated
  public static final Type TYPE = Sys.loadType(BMicrosListener.class);


  @Override
  public void started()
  {
    network = (BMicrosNetwork)getParent();

    if ( network != null )
    {
      network.getTcpConfig().setDefaultListener(this);

      if ( network.log() != null )
      {
        network.log().info("Listener Attached");
      }
      if ( network.getEnabled() )
      {
        registerForSocketEvents();
      }
    }
    else
    { // "should never happen", ever
      CommonUtil.globalLog.severe(NO_NETWORK_ERR);
    }
  }


  @Override
  public void stopped()
  {
    TcpLinkLayer tcpLinkLayer = (TcpLinkLayer)network.getTcpConfig().tcomm().getLinkLayer();
    tcpLinkLayer.unregisterTcpEvenListener(this);
  }


  /**
   * Attaches this component to the TCP link layer to receive socket events.
   */
  public void registerForSocketEvents()
  {
    TcpLinkLayer tcpLinkLayer = (TcpLinkLayer)network.getTcpConfig().tcomm().getLinkLayer();
    tcpLinkLayer.registerTcpEvenListener(this);
  }


  @Override
  public void receiveMessage(NMessage nMsg)
  {
    final Logger log = network.log();

    if (nMsg == null)
    {// This seems really unlikely....
      log.warning("MicrosListener: Received null msg");

      return;
    }

    Runnable unsolicitedAction = () ->
    {
      try
      {
        if (log.isLoggable(Level.FINE))
        {
          log.fine(UNSOL_LOG_MSG + nMsg);
        }

        ((MicrosUnsolicitedNotification)nMsg).unsolicitedAction(network);
      }
      catch (MicrosLinkNegotiationException | IllegalStateException | IllegalArgumentException e)
      {
        log.log(Level.WARNING, LOG_HEADER + lex.getText("microsUnsolicitedReceive.parsingErr") + ' ' + nMsg, e);
      }
    };

    network.getAsync().post(unsolicitedAction);
  }

  /** Returns the swap flag buffer. */
  public SwapFlagBufferUtil getSwapFlagBuffer()
  {
    return swapFlagBuffer;
  }
  private final SwapFlagBufferUtil swapFlagBuffer = new SwapFlagBufferUtil();


  private BMicrosNetwork network;

  /*-
   * ---------------------------------------------------------------------------
   * Debug and diag related methods
   * ---------------------------------------------------------------------------
   */

  public void reportEmptyDataSync()
  {
    numberOfDatabaseSyncReturningNoData.incrementAndGet();
  }


  /*
   * Writes database sync statistics and the message flag states to the spy page.
   */

  public void spyDataAdditions(SpyWriter out)
  {
    out.startProps("Database Sync Statistics");

    out.prop("numberOfDatabaseSyncReturningNoData", numberOfDatabaseSyncReturningNoData.intValue());

    if (isRunning())
    {
      try
      {
        out.prop("Network Proxy Ext Total", network.getDevice().getPoints().getProxyExtCount());

        BMicrosDatabaseSyncJob currentJob = network.getDsUtil().getCachedJob();

        if (currentJob != null)
        {
          for (String str : SPY_PROPS)
          {
            out.prop(str, currentJob.get(str));
          }

          out.prop("DatabaseSyncActive", currentJob.isAlive());

          BRelTime duration;
          if (!currentJob.isAlive())
          {
            duration = currentJob.getEndTime().delta(currentJob.getStartTime());
          }
          else
          {
            duration = BAbsTime.now().delta(currentJob.getStartTime());
          }
          out.prop("lastSyncDuration", duration);
        }
        else
        {
          out.prop("currentJob:", "No job found to report on");
        }
      }
      catch (RuntimeException e)
      {
        out.prop("Error:", SPY_GENERATE_ERR);

        if (network != null && network.log() != null)
        {
          network.log().log(Level.INFO, SPY_GENERATE_ERR, e);
        }
      }

    }

    out.endProps();

    out.startProps("Overloaded Protocol Message Flags");
    for (MicrosMessageFlag.Flag f : MicrosMessageFlag.Flag.values())
    {
      out.prop(f, factoryFlags.isRaised(f));
    }
    out.println("(When true/raised the next message of that type is expected to be a response, not unsolicited)");
    out.endProps();
  }

  /**
   * Adds this component's entries ahead of the generic spy entries
   */
  @Override
  public void spy(SpyWriter out)
    throws Exception
  {
    spyDataAdditions(out);
    super.spy(out);
  }


  /**
   * Only allows this component to be installed in a MicrosNetwork
   */
  @Override
  public boolean isParentLegal(BComponent parent)
  {
    return CommonUtil.isParentLegal(parent, this, BMicrosNetwork.TYPE);
  }


  /**
   * TCP socket listener has reported the socket terminated; runs the link down steps
   * of the network.
   *
   * @see com.tridium.ndriver.comm.tcp.ITcpEventListener#socketTerminated(com.tridium.ndriver.datatypes.BIpAddress,
   * boolean)
   */
  @Override
  public void socketTerminated(BIpAddress addr, boolean server)
  {
    if (network != null && network.log() != null && network.isRunning())
    {
      network.log().warning("Socket Terminated For: " + addr + " server:" + server);
      network.getLinkShutdownUtil().commonLinkDownSteps("Socket Terminated");
      /*
       * Clear the current address of the device
       */
      network.getDevice().setCurrentAddress(null);
    }
  }

  private final AtomicInteger               numberOfDatabaseSyncReturningNoData = new AtomicInteger();
  public final MicrosMessageFlag            factoryFlags                        = new MicrosMessageFlag(this);
  private static final String[]             SPY_PROPS                           = {
    BMicrosDatabaseSyncJob.guestInCount.getName(),
    BMicrosDatabaseSyncJob.guestOutCount.getName(),
    BMicrosDatabaseSyncJob.unknownRoomCount.getName(),
    BMicrosDatabaseSyncJob.totalRecievedCount.getName(),
    BMicrosDatabaseSyncJob.assumedCheckOutCount.getName(),
    BJob.startTime.getName()
  };
  private static final String               LOG_HEADER                          = BMicrosListener.class.getSimpleName()
                                                                                                   + ":processUnsolicitedMessage: ";
  private static final String               UNSOL_LOG_MSG                       = BMicrosListener.class.getSimpleName()
                                                                                                   + ":receiveMessage: calling unsolicited action on msg: ";
  private static final String               NO_NETWORK_ERR                      = "\n *** Orphaned MicrosListener can't find network to report events to! *** \n\n";
  private static final Lexicon              lex                                 = Lexicon.make(BMicrosListener.class);
  private static final String               SPY_GENERATE_ERR                    = lex.getText("listener.spy.fail");
}
