// Stand-in for the Niagara host, written for this project: a feature the licence does not hold.
package javax.baja.license;

public class FeatureNotLicensedException extends LicenseException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
