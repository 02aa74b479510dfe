// Stand-in for the Niagara host, written for this project: a module as its descriptor names it.
package javax.baja.sys;

import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.util.Version;

public final class ModuleInfo
{
  ModuleInfo(String name, String vendor, String vendorVersion)
  {
    this.name = name;
    this.vendor = vendor;
    this.vendorVersion = new Version(vendorVersion);
  }

  public String getModuleName() { return name; }

  public String getVendor() { return vendor; }

  public Version getVendorVersion() { return vendorVersion; }

  public Version getVendorVersion(RuntimeProfile profile) { return vendorVersion; }

  public String toString() { return name; }

  private final String name;
  private final String vendor;
  private final Version vendorVersion;
}
