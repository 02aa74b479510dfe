// Stand-in for the Niagara host, written for this project: told when the far end closes a TCP session.
package com.tridium.ndriver.comm.tcp;

import com.tridium.ndriver.datatypes.BIpAddress;

public interface ITcpEventListener
{
  void socketTerminated(BIpAddress addr, boolean server);
}
