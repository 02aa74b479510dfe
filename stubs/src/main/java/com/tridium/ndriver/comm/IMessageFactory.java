// Stand-in for the Niagara host, written for this project: turns a received link message into a message.
package com.tridium.ndriver.comm;

public interface IMessageFactory
{
  NMessage makeMessage(LinkMessage lm) throws Exception;
}
