// Stand-in for the Niagara host, written for this project: a path of slot names, and the
// escaping of names into slot names ("Meter 1" gives "Meter$201").
package javax.baja.naming;

import java.nio.charset.StandardCharsets;

public final class SlotPath
{
  public SlotPath(String scheme, String body) { this.scheme = scheme; this.body = body; }

  public SlotPath(String body) { this("slot", body); }

  public String getBody() { return body; }

  public String[] getNames() { return body.replaceFirst("^/", "").isEmpty() ? new String[0] : body.replaceFirst("^/", "").split("/"); }

  public String toString() { return scheme + ':' + body; }

  /** Letters and digits stay (and '_' past the first); any other byte becomes $ and two hex digits. */
  public static String escape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
    for (int i = 0; i < bytes.length; i++)
    {
      int b = bytes[i] & 0xff;
      boolean keep = (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (i > 0 && ((b >= '0' && b <= '9') || b == '_'));
      if (keep) sb.append((char)b);
      else sb.append('$').append(String.format("%02x", b));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else out.write(c);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private final String scheme;
  private final String body;
}
