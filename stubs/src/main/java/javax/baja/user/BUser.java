// Stand-in for the Niagara host, written for this project: the user a Context acts for; its
// component name is its user name.
package javax.baja.user;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser extends BComponent
{
  public String getUsername() { return getName(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BUser.class);
}
