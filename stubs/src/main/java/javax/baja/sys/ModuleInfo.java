// Stand-in for the Niagara host, written for this project: a module as its descriptor names it.
package javax.baja.sys;

import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.util.Version;

public final class ModuleInfo
{
  ModuleInfo(String name, String vendorVersion)
  {
    this.name = name;
    this.vendorVersion = new Version(vendorVersion);
  }

  public String getModuleName() { return name; }

  public Version getVendorVersion(RuntimeProfile profile) { return vendorVersion; }

  private final String name;
  private final Version vendorVersion;
}
