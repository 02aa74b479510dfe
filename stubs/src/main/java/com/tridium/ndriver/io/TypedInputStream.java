// Stand-in for the Niagara host, written for this project: reads characters and strings out of the
// bytes of a received frame.
package com.tridium.ndriver.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class TypedInputStream extends ByteArrayInputStream
{
  public TypedInputStream(byte[] buf, int offset, int length) { super(buf, offset, length); }

  /** The next n bytes, one character each; fewer when the stream ends first. */
  public String readCharArray(int n)
  {
    StringBuilder sb = new StringBuilder(n);
    for (int i = 0; i < n; i++)
    {
      int c = read();
      if (c < 0) break;
      sb.append((char)c);
    }
    return sb.toString();
  }

  /** UTF-8 text up to the next zero byte (consumed) or the end of the stream. */
  public String readString()
  {
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    int c;
    while ((c = read()) > 0) text.write(c);
    return new String(text.toByteArray(), StandardCharsets.UTF_8);
  }
}
