// Stand-in for the Niagara host, written for this project: a driver message with its address, its
// request tag and the response timeout and retries a request waits with.
package com.tridium.ndriver.comm;

import com.tridium.ndriver.datatypes.BIpAddress;
import java.io.OutputStream;

public abstract class NMessage
{
  protected NMessage() { }

  protected NMessage(BIpAddress address) { this.address = address; }

  public BIpAddress getAddress() { return address; }

  public void setAddress(BIpAddress address) { this.address = address; }

  /** Writes the message body; the link message frames it. */
  public abstract boolean toOutputStream(OutputStream out) throws Exception;

  /** True for a message that answers a request; it goes to the request waiting with the same tag. */
  public boolean isResponse() { return false; }

  /** Pairs a request with its response. */
  public Object getTag() { return null; }

  /** Milliseconds a request waits for each answer. */
  public int getResponseTimeOut() { return responseTimeOut; }

  public void setResponseTimeOut(int ms) { responseTimeOut = ms; }

  /** Times a request is sent again after an unanswered wait. */
  public int getRetryCount() { return retryCount; }

  public void setRetryCount(int count) { retryCount = count; }

  private BIpAddress address;
  private int responseTimeOut = 2500;
  private int retryCount;
}
