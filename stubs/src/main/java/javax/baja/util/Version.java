// Stand-in for the Niagara host, written for this project: a dotted version number.
package javax.baja.util;

public final class Version
{
  public Version(String s) { this.s = s == null ? "0" : s; }

  public String toString() { return s; }

  private final String s;
}
