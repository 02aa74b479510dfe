// Stand-in for the Niagara host, written for this project: a point folder of the ndriver framework.
package com.tridium.ndriver.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPointFolder extends BPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNPointFolder.class);
}
