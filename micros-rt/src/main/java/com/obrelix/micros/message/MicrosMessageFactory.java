/*
 * Turns each received LinkMessage into a MicrosMessage. makeMessage reads the fixed-length type
 * code at the front of the record, resets the stream, and asks identifyMessage for an empty
 * message of the matching class, which then parses the whole stream itself. For some codes, the
 * choice between a response and a notification comes from flags held by the network's event
 * listener. The choice between link-active and link-start comes from the network's link status.
 * Both must therefore reflect the current exchange when a record arrives. Unknown codes and read
 * failures are logged as warnings and rethrown to the caller.
 */
package com.obrelix.micros.message;

import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.io.TypedInputStream;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.message.datasync.MicrosDataSyncEndNotification;
import com.obrelix.micros.message.datasync.MicrosDataSyncStartingResponseOrNotification;
import com.obrelix.micros.message.linkdown.MicrosLinkEndResponseOrNotification;
import com.obrelix.micros.message.linkup.MicrosLinkActiveResponseOrNotification;
import com.obrelix.micros.message.linkup.MicrosLinkConfigNotification;
import com.obrelix.micros.message.linkup.MicrosLinkStartResponseOrNotification;
import com.obrelix.micros.message.roomguest.MicrosGuestChangeNotification;
import com.obrelix.micros.message.roomguest.MicrosGuestInNotification;
import com.obrelix.micros.message.roomguest.MicrosGuestOutNotification;
import com.obrelix.micros.message.roomguest.MicrosPreArrivalRoomEquipmentNotification;

import java.io.IOException;
import java.util.logging.Level;

import javax.baja.sys.BajaRuntimeException;

/**
 * Responsible for creating Micros messages incoming from the remote MICROS system.
 */
public final class MicrosMessageFactory
         implements IMessageFactory
{
  /**
   * Private Constructor, not used.
   */
  private MicrosMessageFactory()
  {
  }

  /**
   * Constructor.
   *
   * @param network the network
   */
  public MicrosMessageFactory(BMicrosNetwork network)
  {
    this.network = network;
    // The listener is fetched once here; identifyMessage reads its factoryFlags on every call
    // through this stored reference.
    this.listener = network.getEventListener();
  }

  /**
   * Makes a new message from a LinkMessage.
   */
  public NMessage makeMessage(LinkMessage lm)
    throws BajaRuntimeException, IOException
  {
    // The stream covers only the first getLength() bytes of the link buffer, so trailing bytes of
    // a larger array are never read.
    try (TypedInputStream ti = new TypedInputStream(lm.getByteArray(), 0, lm.getLength()))
    {
      String msgType = ti.readCharArray(MicrosDictionary.MICROS_FIELD_LENGTH);
      // Reset so that the chosen message's fromInputStream sees the record from its start, type
      // code included, instead of from just past the code.
      ti.reset();

      if ( (network.log() != null) && (network.log().isLoggable(Level.FINE)) )
        network.log().log(Level.FINE, MSG_FOUND_TXT + msgType);

      // A null result means the leading code matched no known record type.
      MicrosMessage message = identifyMessage(msgType);

      if (message == null)
      {
        BajaRuntimeException err = new BajaRuntimeException(LEADING_BYTES_UNKNOWN_ERR_MSG + msgType);

        if (network.log() != null)
          network.log().log(Level.WARNING, CLASS_NAME, err);

        // Thrown inside the try block, so the catch below logs it a second time before it reaches
        // the caller.
        throw err;
      }

      message.fromInputStream(ti);
      return message;

    }
    catch (IOException | IllegalArgumentException | BajaRuntimeException e)
    {
      if (network.log() != null)
        network.log().log(Level.WARNING, READING_STREAM_ERR_MSG, e);

      // Rethrows the same exception unchanged; the caller sees the original type, and no message
      // is returned for a record that failed to parse.
      throw e;
    }
  }

  /// PRIVATE

  private MicrosMessage identifyMessage(String msgType)
  {
    switch (msgType) {

      case MicrosDictionary.GUEST_RECORD.CHECK_IN:
        return new MicrosGuestInNotification();

      case MicrosDictionary.GUEST_RECORD.CHECK_OUT:
        return new MicrosGuestOutNotification();

      case MicrosDictionary.GUEST_RECORD.CHANGE:
        return new MicrosGuestChangeNotification();

      case MicrosDictionary.LINK_CONFIG:
        return new MicrosLinkConfigNotification();

      case MicrosDictionary.ROOM_EQUIPMENT:
        return new MicrosPreArrivalRoomEquipmentNotification();

      case MicrosDictionary.DATABASE_RECORD.START:
      {
        // The DATA_START flag is only read here, never cleared. Whether it is raised at this
        // moment decides if the record is built as a response or as a notification.
        boolean isResponse = listener.factoryFlags.isRaised(MicrosMessageFlag.Flag.DATA_START);
        return new MicrosDataSyncStartingResponseOrNotification(isResponse);
      }

      case MicrosDictionary.DATABASE_RECORD.END:
        return new MicrosDataSyncEndNotification();

      case MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_END:
      {
        boolean isResponse = listener.factoryFlags.isRaised(MicrosMessageFlag.Flag.LINK_END);
        return new MicrosLinkEndResponseOrNotification(isResponse);
      }

      case MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_ACTIVE:
      // Both codes fall into one branch, so the code alone does not pick the class. While the link
      // is activating, either code yields a link-active message; otherwise either code yields a
      // link-start message.
      case MicrosDictionary.LINK_MANAGEMENT_RECORD.LINK_START:
      {
        // LA and LS are told apart by the current link status
        boolean isResponse = listener.factoryFlags.isRaised(MicrosMessageFlag.Flag.LINK_MSG);

        if (network.getLinkStatus().isLinkActivating())
          return new MicrosLinkActiveResponseOrNotification(isResponse);
        else
          return new MicrosLinkStartResponseOrNotification(isResponse);
      }

      default:
        // Null makes makeMessage raise its unknown-leading-bytes error.
        return null;
    }
  }

  /**
   * @inheritDoc
   */
  @Override
  public String toString()
  {
    return CLASS_NAME;
  }

  /// PRIVATE FIELDS

  private BMicrosNetwork network;
  private BMicrosListener listener;

  /// CONSTANTS

  private static final String CLASS_NAME = MicrosMessageFactory.class.getSimpleName();
  private static final String MSG_FOUND_TXT = CLASS_NAME + ": Found ";
  private static final String READING_STREAM_ERR_MSG = "MicrosMessage: Error reading input stream: ";
  private static final String LEADING_BYTES_UNKNOWN_ERR_MSG = CLASS_NAME+": Could not determine which message to create from leading bytes ";

}
