package com.obrelix.micros.message;

import com.obrelix.micros.BMicrosNetwork;

/**
 * Defines the action that a received Unsolicited notification should take.
 * Transmission message acknowledges are not considered Unsolicited.
 *
 * All messages that want to implement a certain action to be taken when received need to implement this interface.
 */
public interface MicrosUnsolicitedNotification
{
  /**
   * Notifies the listener to take action.
   */
  void unsolicitedAction(BMicrosNetwork network)
    throws IllegalArgumentException;

}
