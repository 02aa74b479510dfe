// Stand-in for the Niagara host, written for this project: an ip address and port, with the id of the
// TCP session open to it.
package com.tridium.ndriver.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIpAddress extends BStruct
{
  public static final Property ipAddress = newProperty(0, "", null);
  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  public static final Property port = newProperty(0, 0, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  /** Id of the session open to this address; -1 for none. */
  public static final Property sessionId = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, -1, null);
  public int getSessionId() { return getInt(sessionId); }
  public void setSessionId(int v) { setInt(sessionId, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpAddress.class);

  public BIpAddress() { }

  public BIpAddress(String ipAddress, int port)
  {
    setIpAddress(ipAddress);
    setPort(port);
  }

  @Override
  public String toString(Context cx) { return getIpAddress() + ':' + getPort(); }

  @Override
  public String toString() { return toString(null); }
}
