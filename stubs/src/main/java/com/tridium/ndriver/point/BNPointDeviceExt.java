// Stand-in for the Niagara host, written for this project: a point device ext of the ndriver
// framework, with the preferences its point manager discovers with.
package com.tridium.ndriver.point;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNPointDeviceExt extends BPointDeviceExt
{
  public static final Property discoveryPreferences = newProperty(Flags.HIDDEN, new BNDiscoveryPreferences(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNPointDeviceExt.class);
}
