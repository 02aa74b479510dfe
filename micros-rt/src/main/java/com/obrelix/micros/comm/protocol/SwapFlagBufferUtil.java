package com.obrelix.micros.comm.protocol;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Room numbers of the guest records that carried the swap flag [SF] during a database sync.
 * The listener's worker adds to it while the sync job and the point device ext read and clear it,
 * so every operation is thread-safe.
 */
public final class SwapFlagBufferUtil
{
  /**
   * Records a room as seen in the current database sync. Adding it again changes nothing.
   */
  public void add(String roomNumber)
  {
    rooms.add(roomNumber);
  }

  /**
   * @return true if the room was seen in the current database sync.
   */
  public boolean contains(String roomNumber)
  {
    return rooms.contains(roomNumber);
  }

  /**
   * @return the number of distinct rooms seen.
   */
  public int size()
  {
    return rooms.size();
  }

  /**
   * Forgets every room, ready for the next database sync.
   */
  public void clear()
  {
    rooms.clear();
  }

  private final Set<String> rooms = ConcurrentHashMap.newKeySet();
}
