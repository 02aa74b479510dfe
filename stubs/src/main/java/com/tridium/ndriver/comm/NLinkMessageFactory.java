// Stand-in for the Niagara host, written for this project: makes the driver's link message for each
// frame sent or received.
package com.tridium.ndriver.comm;

public abstract class NLinkMessageFactory
{
  public NLinkMessageFactory(int maxLength) { }

  protected abstract LinkMessage createLinkMessage();

  /** A fresh link message for one frame. */
  public LinkMessage getLinkMessage() { return createLinkMessage(); }
}
