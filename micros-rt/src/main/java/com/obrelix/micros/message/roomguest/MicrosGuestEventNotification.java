package com.obrelix.micros.message.roomguest;

import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.message.MicrosDictionary;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.MicrosUnsolicitedNotification;
import com.obrelix.micros.point.BMicrosProxyExt;

import java.util.Objects;
import java.util.logging.Level;

/**
 * The super class to parse and perform most of the initial checking on room data received on the Financial Interface.
 * Most of the health checking is against the room proxy looked up and resolved from the current station db.
 * <p/>
 * The next step is to extract the guest number (from the received Micros data string) and to plug this in
 * to the output guest data on the room proxy `out` slots.
 * <p/>
 * Alternatively this could be used as a notification to convert the room to an Out of Order or a room has
 * otherwise been locked out.
 * <p/>
 * <p>
 * Arrive with Health proceed
 * ________________________________________
 * <p/>
 * From Financial Interface to Ethernet Driver
 * Upon Arrival of a new Guest Data, following data parameters will be sent to the Guest Room System (e.g. PMS Adapter)
 * from Hotel Management System:
 * <p/>
 * a. Service Command (CM=CI)                                        M
 * b. Room Number (RN=Room Number | String)                  M
 * c. Room Status (RS=Room Status |Int)                          R
 * d. Guest Reservation Number (G#=Guest Number | Int)           M
 * e. History Identification Number (H#=History Number | Int)      M
 * f. Guest Title (T=Guest Title | String)                      O
 * g. First Name (F=First Name | String)                      O
 * h. Last Name (N=Last Name | String)                      M
 * i. Class of Service (C=Class of Service | Int)                 M
 * j. Language (L=Language | String)                              O
 * k. Guest Departure (O=Guest Departure | Date)                M
 * l. Credit Card Type (CT=Credit Card Type | Int)               O
 * m. Credit Card Number (CN=Credit Card Number | String)           O
 * n. Credit Card Expiration Date (CE=Credit Card Expiration Date |   O
 * Date)
 * o. Flag1 Status (F1=Flag1 ON|OFF)                             M
 * p. Flag2 Status (F2=Flag2 ON|OFF)                             M
 * q. Company ID (CID=Company ID | Int)                         O
 * * O=Optional, M=Mandatory, R=Required
 * <p/>
 * Format of the message:
 * c.WRD+(Data1)+.2.HE+.{(String)CM=(String)CI}C..{(String)RN=(String)(Room Number)}.{
 * (String)RS=(Int)(Room Status)}.{(String)G#=(Int)(Guest Number (Reservation Num))}.
 * {(String)H#=(Int)(History Number)}.{(String)T=(String)(Guest Title)}.{(String)F=(String)(First
 * Name)}.{(String)N=(String)(Last Name)}.{(String)C=(Int)(Class of Service)}.{(String)L=(
 * String)(Langange Type)}.{(String)O=(String)(Guest Departure)}.{(String)CT=(Int)(Credit Card
 * Type)}.{(String)CN=(String)(Credit Card Number)}.{(String)CE=(String)(Credit Card Expiration
 * Date)}.{(String)F1=(String)(Flag1 Status)}.{(String)F2=(String)(Flag2 Status)}.{(String)VI=(
 * String)(VIP Indicator)}.{(String)CID=(Int)(Company ID)}
 * Example:
 * <p/>
 * c.WRD100.2.HE+.CM=CI.RN=100.RS=1.G#=8438987.H#=10177.T=Mr..F=Pat.N=
 * FIN007.C=7.L=0.O=20051127.CT=11234567812345671.CN=0.CE=0.F1=N.F2=N.VI=Y.CID=1012
 **/
public abstract class MicrosGuestEventNotification extends MicrosMessage implements MicrosUnsolicitedNotification
{
    /**
     * Package private to constrain visibility to the Subclass Message Implementers ONLY
     */
    abstract void messageSpecificAction();


    /**
     * General method to invoke the specific actions of this message type upon arrival by the Driver poll thread.
     * Specifically attempt to find the room in the current station db. Will attempt to look up and resolve the Fidelio
     * room if not already done so.
     * <p/>
     * <pre>
     *  If the incoming room number if unknown to the Driver Station a warning will be issued.
     * </pre>
     *
     * @param network our parent network instance for this driver doing the parsing and action
     */
    @Override
    public void unsolicitedAction(BMicrosNetwork network)
    {
        // net and linkConfig must be set first, because the extraction and the subclass actions
        // read them.
        net = network;
        linkConfig = network.getLinkConfig();
        // Throws if RN is missing or unreadable, so messageSpecificAction is not reached.
        // roomNumber is null only when the field is present with null data.
        roomNumber = extractRoomNumberFromMessage("RN");

        messageSpecificAction();
    }


    /**
     * @param microsField simply pass in the Micros field term here of the field where you want to read the room number
     *                    from in the Micros guest data
     * @return room number from the message header or from the data body of the message
     */
    String extractRoomNumberFromMessage(String microsField)
    {
        // A null field name fails here, instead of being logged as an unreadable room number.
        Objects.requireNonNull(microsField);
        try
        {
            return (String)get(microsField).getData();
        }
        catch (IllegalArgumentException | NullPointerException iae)
        {
            // The failure is logged at WARNING and then rethrown, so callers reading optional
            // fields such as RO must catch it.
            logToConsole(microsField, LOG_REASON.COULD_NOT_READ_ROOM_NUMBER);
            throw iae;
        }
    }


    /**
     * @return integer guest number from the message header or from the data body of the message
     */
    Integer extractGuestNumberFromMessage()
    {
        // Call only after isRoomPresent has resolved the proxy, because the missing-field log
        // reads the proxy's room number.
        try
        {
            // Only a missing field is caught. Data that is not an Integer throws
            // ClassCastException.
            return (Integer)get("G#").getData();
        }
        catch (IllegalArgumentException fieldNotFound)
        {
            //If guest number missing this is safe to ignore as places will move out of order and then vacant.
            net.log().log(Level.INFO, NO_GUEST_NUM + proxy.getRoomNumber(), fieldNotFound);
            return MicrosDictionary.UNSET_GUEST_NUMBER;
        }
    }


    /**
     * Invoked usually at the entry of the unsolicitedAction() method.
     *
     * @param roomNumber the room number found in the main subsequent arguments of this message.
     * @return True if the room number can be resolved in the current station db record.
     */
    final boolean isRoomPresent(String roomNumber)
    {
        // Every call overwrites the stored proxy, with null when the lookup fails. getProxy()
        // therefore reflects the latest lookup only.
        proxy = net.getDevice().getPoints().lookupProxyExt(roomNumber);
        if (proxy == null)
        {
            logToConsole(roomNumber, LOG_REASON.ROOM_NOT_FOUND);
            return false;
        }

        logToConsole(roomNumber, LOG_REASON.RESOLVED_ROOM);
        return true;
    }

    /**
     * If the room is found then further health checking may be needed on the found Room Proxy Ext
     *
     * @return FALSE if the Room Proxy Ext found to assign to the message is unoperational, otherwise TRUE.
     */
    final boolean isRoomProxyExtOperational()
    {
        // Returns true when no proxy is stored, so callers must resolve the room with
        // isRoomPresent first.
        if ((proxy != null) && (proxy.isUnoperational()))
        {
            logToConsole(proxy.getRoomNumber(), LOG_REASON.PROXY_DISABLED);
            return false;
        }
        return true;
    }

    enum LOG_REASON
    {
        ROOM_NOT_FOUND("roomMsg.roomNotFound", Level.CONFIG),
        PROXY_DISABLED("roomMsg.disabled", Level.CONFIG),
        RESOLVED_ROOM("roomMsg.resolveRoom", Level.FINER),

        COULD_NOT_READ_ROOM_NUMBER("roomMsg.noRoomNumber", Level.WARNING);

        LOG_REASON(String lexKey, Level logLevel)
        {
            // The lexicon text is resolved once, when the enum is initialised.
            reasonText =  lex.getText(lexKey);
            this.logLevel = logLevel;
        }

        final String reasonText;  // This is the lexicon text for the reason
        final Level logLevel;
    }

    /**
     * @param newRoomNumber the room number as per incoming message if the room was or was not found.
     * @param reason        defined in the LOG_REASON enumerator
     */
    private void logToConsole(String newRoomNumber, LOG_REASON reason)
    {
        // default text if the reason is not handled below
        String logMsg = "Unknown log";

        switch (reason)
        {
            case ROOM_NOT_FOUND:
            {
                logMsg = reason.reasonText + newRoomNumber;
                break;
            }
            case PROXY_DISABLED:
            {
                // Reached only after a lookup found the proxy.
                logMsg = reason.reasonText + newRoomNumber + ' ' + proxy.getStatus();
                break;
            }
            case RESOLVED_ROOM:
            {
                // The slot path text is built only when the level is loggable. The final log call
                // is then filtered at the same level.
                if (!net.log().isLoggable(reason.logLevel))
                {
                    break;
                }

                if (getProxy().getSlotPathOrd() != null)
                {
                    // For example, room 101 logs as the reason text, then "[101] => " and then the
                    // slot path ord.
                    logMsg = new StringBuilder(reason.reasonText).append('[').append(newRoomNumber).append("] => ").append(getProxy().getSlotPathOrd().toString()).toString();
                }
                else
                {
                    logMsg = "SlotPath Unknown " + newRoomNumber;
                }
                break;
            }
            case COULD_NOT_READ_ROOM_NUMBER:
            {
                // newRoomNumber holds the field name in this case, so the whole message is logged
                // instead.
                logMsg = reason.reasonText + this;
                break;
            }
            default:
            {   // Should never get here.  Will only get here if a new reason is used without subsequent updating of error message!
            }
        }
        // A single log call at the reason's level serves every case.
        net.log().log(reason.logLevel, logMsg);
    }


    BMicrosProxyExt getProxy()
    {
        return proxy;
    }

    String getRoomNumber()
    {
        return roomNumber;
    }

    BMicrosNetwork getNetwork()
    {
        return net;
    }


    /**
     * These are package-private so subclasses and DatabaseSyncReportable can read them directly.
     * They are set in unsolicitedAction.
     */
    BMicrosNetwork net;
    BMicrosLinkConfig linkConfig;

    private BMicrosProxyExt proxy;
    private String roomNumber;

    private static final String NO_GUEST_NUM = "Guest reservation number missing from room ";

}
