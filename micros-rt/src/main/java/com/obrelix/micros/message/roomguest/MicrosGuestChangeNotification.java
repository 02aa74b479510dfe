package com.obrelix.micros.message.roomguest;

import com.obrelix.micros.datatype.BMicrosRoomRights;
import com.obrelix.micros.point.BMicrosProxyExt;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.status.BStatusEnum;

/**
 * A single message that will house all the data set on the BMicrosRoom proxy point
 * O D RO N RN RI N# H# G# RC
 * 
 * NOTE: If the Guest's RoomStatus indicates something other than "Occupied",
 * it seems that the room will be in Audit status, if the Room's current status
 * on the server appears as "Occupied" in Micros.
 * Due to this situation, with the room Audited, any use of the workstation to
 * change that Room's status from "Clean" to "Departure" is not allowed.
 * Guest Departure cannot be flagged.
 * Data Change Notification and New Guest Information Messages:
 * The message that you can find below is used to notify the guest room system about Guest
 * Information updates and/or New Guest arrivals. This message contains basic information about
 * the Guest such as Name, Credit Card Information, Language etc. This message can be used to set
 * special Guest mode (VIP, Flag1 and Flag2) within the guest room system if the Micros Fidelio
 * Hospitality System Database supports such functionality.
 */
public final class MicrosGuestChangeNotification extends MicrosGuestEventNotification implements MicrosGuest.Departure, MicrosGuest.Data
{      
  /**
   * The new room must be handled before the old one. isRoomPresent overwrites the shared proxy, so
   * newRoom has to capture the new room's proxy before the old room lookup replaces it.
   */
  @Override
public void messageSpecificAction()
  { 
    BMicrosProxyExt newRoom = null;        
    boolean transferPreArrival = linkConfig.getPreArrivalConfig().isChangePolicyTransfer();
    boolean transferRoomRights = linkConfig.getRoomRightsConfig().isChangePolicyTransfer();          
         
    // --------------------------------------
    // check the new room first
    if ((getRoomNumber() != null) && isRoomPresent(getRoomNumber()) && isRoomProxyExtOperational())
    { 
      // If G# is missing, the room is checked in with MicrosDictionary.UNSET_GUEST_NUMBER.
      getProxy().checkIn(extractGuestNumberFromMessage());
      handleGuestData(this);
      
      if ((transferPreArrival || transferRoomRights))
      {
        // newRoom stays null unless the new room resolved and a transfer policy is on. In that
        // case the old room only gets the departure logic.
        newRoom = getProxy();
      }
    }
    
    // --------------------------------------
    // check the old room second
    String oldRoomNumber = null;
    try
    {
      // A missing or unreadable RO is expected. It is logged at FINE only, oldRoomNumber stays
      // null, and the old room is skipped.
      oldRoomNumber = extractRoomNumberFromMessage("RO");
    }
    catch (IllegalArgumentException | NullPointerException ie) 
    {
      Logger log = getNetwork().log();
      if (log.isLoggable(Level.FINE))
      {
        log.log(Level.FINE,
          "Old Room [RO] not found in message for room: " + this, ie);
      }
    }

    if ((oldRoomNumber != null) && isRoomPresent(oldRoomNumber) && isRoomProxyExtOperational())
    {
      // From here on, getProxy() refers to the old room.
      getProxy().checkOut();      
      
      try
      {
        if (newRoom != null)
        {
          if (transferPreArrival)
          {
            // A copy is taken so the new room does not share the old room's value object.
            newRoom.setPreArrival((BStatusEnum)getProxy().getPreArrival().newCopy());
            preArrivalDepartureLogic(getProxy(), true);
          }            
          
          if (transferRoomRights)
          {
            BMicrosRoomRights rights = (BMicrosRoomRights)getProxy().getMixIn(BMicrosRoomRights.TYPE);
            if (rights != null)
            {
              getNetwork().log().log(Level.FINE, "MOVING RoomRights " + rights + " : " + getProxy().getRoomNumber());
              newRoom.updateData(rights);
            }
            
            // The old room's rights are reset even when it had no rights mix-in to move.
            resetRoomRights(getProxy());
          }          
        }
        else
        {
          preArrivalDepartureLogic(getProxy(), false);
        }            
      }
      catch (RuntimeException e)
      {
        // Transfer failures are only logged. The old room is already checked out at this point.
        getNetwork().log().fine("Issue transferring data on guest change"+ e);
      }
    }
  }  
  
}
