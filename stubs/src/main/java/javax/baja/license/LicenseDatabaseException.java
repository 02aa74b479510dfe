// Stand-in for the Niagara host, written for this project: the licence database cannot be read.
package javax.baja.license;

public class LicenseDatabaseException extends LicenseException
{
  public LicenseDatabaseException(String msg) { super(msg); }
}
