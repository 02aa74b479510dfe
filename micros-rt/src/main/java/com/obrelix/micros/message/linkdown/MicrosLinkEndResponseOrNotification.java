package com.obrelix.micros.message.linkdown;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

import java.util.logging.Level;

/**
 * When received from the MICROS Fidelio server this means the MICROS 5 Database records object attribute linkStatus as
 * OUT OF ORDER because the service will be shut down on the MICROS Fidelio server.
 * 
 * MicrosLinkEndResponse
 * ---------------------
 * When received as the required response to any {@link MicrosLinkEndRequest} no further acknowledgment message
 * needs to be sent. This is a considered shutdown.  
 * 
 * MicrosLinkEndNotification
 * -------------------------
 * This means the Fidelio/OPERA server service is willing to be shut down. An acknowledgement message
 * from the Ethernet/MicrosDriver must be sent. This shutdown is not considered a planned shutdown.
 * 
 */
public final class MicrosLinkEndResponseOrNotification extends MicrosMessage implements MicrosUnsolicitedNotification
{
  /**
   * The caller fixes whether this is a response or a notification, and the flag cannot change
   * afterwards.
   */
  public MicrosLinkEndResponseOrNotification(boolean isResponse)
  {
    factoryDeterminedIsResponse = isResponse; 
  }
    
  /**
   * @return TRUE if this message is a response to a prior LinkEndRequest message. FALSE is this represents
   * a standalone notification that the link layer is being shutdown.
   */
  public boolean isResponse() { return factoryDeterminedIsResponse; }
  
//////////////////////////////////////////////////////////////////
// MicrosMessage
//////////////////////////////////////////////////////////////////
  
  public Object getTag() { return "LinkEnd"; } 
  
//////////////////////////////////////////////////////////////////
// MicrosUnsolicitedNotification
//////////////////////////////////////////////////////////////////  
  
  /**
   * Method to invoke the specific actions of this message type upon arrival by the Driver thread. 
   * 
   * @param network our parent network instance for this driver doing the parsing and action
   */
  @Override
public void unsolicitedAction(BMicrosNetwork network)
  {
    // Acknowledge the link end while the network is enabled and the link is still active
    if ((network.getEnabled()) && (!network.getLinkStatus().isLinkInActive()))
    {
      // The acknowledgement is itself a link end request, addressed to the device.
      MicrosLinkEndRequest ackLinkEndRequest = new MicrosLinkEndRequest(network.getDevice().getAddress());
      try
      {
        network.sendAsync(ackLinkEndRequest);
      }
      catch (Exception e)
      { 
        // A failed send is only logged, so the link-down steps below still run.
        network.log().log(Level.WARNING, LE_ERR_SEND, e); 
      }
    }
    
    // This runs in every case: when the acknowledgement was sent, when it failed, and when the
    // network is disabled or the link is already inactive.
    network.getLinkShutdownUtil().commonLinkDownSteps(lex.getText("le.rcv.unsol"));
  }
  
////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////
   
  private final boolean factoryDeterminedIsResponse;
  
  private static final String LE_ERR_SEND = "MicrosLinkEndResponseOrNotification: Error sending Link End Ack Message ";
}
