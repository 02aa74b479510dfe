// Stand-in for the Niagara host, written for this project: receives the messages that answer no request.
package com.tridium.ndriver.comm;

public interface ICommListener
{
  void receiveMessage(NMessage msg);
}
