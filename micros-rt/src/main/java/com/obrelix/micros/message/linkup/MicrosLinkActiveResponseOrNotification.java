package com.obrelix.micros.message.linkup;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.exception.MicrosLinkNegotiationException;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;

import java.util.logging.Level;

/**
 * An LA or LS received while the link is activating. As a response it answers the
 * {@link MicrosLinkActiveRequest} (same tag), and the activation sequence reads its record ID.
 * Arriving unsolicited, an LA is acknowledged like any other LA from the server, and an LS is
 * only logged: the activation already running is not started a second time.
 */
public final class MicrosLinkActiveResponseOrNotification extends MicrosMessage implements MicrosUnsolicitedNotification
{
    /**
     * Supplied by the creator of the message. It is never derived from the record ID.
     */
    private final boolean factoryDeterminedIsResponse;

    public MicrosLinkActiveResponseOrNotification(boolean isResponse)
    {factoryDeterminedIsResponse = isResponse;}

    private static final String LOGNAME = "LinkActiveResponseOrNotification:";
    private static final String UNMATCHED_LA_ERR = LOGNAME+"unsolicitedAction: Leading Field neither LA or LS = ";

    @Override
    public void unsolicitedAction(BMicrosNetwork network) throws MicrosLinkNegotiationException
    {
        switch (getRecordID())
        {
            case "LA":
                try { network.sendAsync(new MicrosLinkActiveMsg(network.getDevice().getAddress()));}
                catch (Exception e) { network.log().log(Level.WARNING,LOGNAME+"Error sending LA Acknowledge",e); }
                break;
            case "LS":
                network.log().info(LOGNAME+"LS received while the link is activating, activation continues");
                break;
            default:
                throw new MicrosLinkNegotiationException(UNMATCHED_LA_ERR+getRecordID());
        }
    }

    public boolean isResponse()
    {return factoryDeterminedIsResponse;}

    public Object getTag()
    {return "LinkActive";}
}
