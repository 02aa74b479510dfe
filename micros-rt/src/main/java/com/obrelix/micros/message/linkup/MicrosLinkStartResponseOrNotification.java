/*
 * Handles a link start message by its record ID. "LS" makes the network's activation utility send
 * its sequence. "LA" answers asynchronously with a link active message to the device address. Any
 * other ID raises a negotiation exception. Whether the message is a response is fixed by the
 * creator through the constructor, not read from the message.
 */
package com.obrelix.micros.message.linkup;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.exception.MicrosLinkNegotiationException;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

import java.util.logging.Level;

/**
 * MICROS Link Start Response or Unsolicited Notification message.  Handles either, based on the field sent.
 */
public final class MicrosLinkStartResponseOrNotification extends MicrosMessage implements  MicrosUnsolicitedNotification
{

    private final boolean factoryDeterminedIsResponse;

    public MicrosLinkStartResponseOrNotification(boolean isResponse)
    {factoryDeterminedIsResponse = isResponse;}

    private static final String LOGNAME = "LinkStartResponseOrNotification:";
    private static final String UNMATCHED_LS_ERR = LOGNAME+":unsolicitedAction: Leading Field neither LS or LA = ";


    @Override
    public void unsolicitedAction(BMicrosNetwork network) throws MicrosLinkNegotiationException
    {
        switch (getRecordID())
        {
            case "LS":
                network.getActivationUtil().sendSequence();
                break;
            case "LA":
                // Send failures are only logged as warnings, so the handler still returns normally
                // for LA.
                try { network.sendAsync(new MicrosLinkActiveMsg(network.getDevice().getAddress()));}
                catch (Exception e) { network.log().log(Level.WARNING,LOGNAME+"Error sending LA Acknowledge",e); }
                break;
            default:
              // The unmatched record ID is appended to the exception text.
              throw new MicrosLinkNegotiationException(UNMATCHED_LS_ERR+getRecordID());
        }
    }

    public boolean isResponse()
    {return factoryDeterminedIsResponse;}

    public Object getTag()
    {return "LinkStart";}
}
