// Stand-in for the Niagara host, written for this project: makes the driver's link message for each
// frame sent or received.
package com.tridium.ndriver.comm;

public abstract class NLinkMessageFactory
{
  public NLinkMessageFactory(int maxLength) { this.maxLength = maxLength; }

  protected abstract LinkMessage createLinkMessage();

  /** A fresh link message for one frame. */
  public LinkMessage getLinkMessage() { return createLinkMessage(); }

  /** The longest frame the driver expects. */
  public int getMaxLength() { return maxLength; }

  private final int maxLength;
}
