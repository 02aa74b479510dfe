// Stand-in for the Niagara host, written for this project: a licence failure.
package javax.baja.license;

public class LicenseException extends RuntimeException
{
  public LicenseException(String msg) { super(msg); }
}
