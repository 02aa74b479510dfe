// Stand-in for the Niagara host, written for this project: writes a spy page as HTML.
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;
import javax.baja.naming.SlotPath;

public class SpyWriter extends PrintWriter
{
  public SpyWriter(Writer out, SlotPath path)
  {
    super(out, true);
    this.path = path;
  }

  /** The path of the page being written, which links to sub pages start from. */
  public SlotPath getPath() { return path; }

  public void startProps(String title)
  {
    write("<h3>" + safe(title) + "</h3>\n<table class='props'>\n");
  }

  public void prop(Object name, Object value)
  {
    write("<tr><td>" + safe(String.valueOf(name)) + "</td><td>" + safe(String.valueOf(value)) + "</td></tr>\n");
  }

  public void endProps() { write("</table>\n"); }

  public static String safe(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

  private final SlotPath path;
}
