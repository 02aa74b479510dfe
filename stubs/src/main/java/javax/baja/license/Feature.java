// Stand-in for the Niagara host, written for this project: a licensed feature. The licence
// manager never hands one out, so no instance is ever made.
package javax.baja.license;

public interface Feature
{
  void check() throws FeatureNotLicensedException;

  boolean getb(String attribute, boolean def);
}
