// Stand-in for the Niagara host, written for this project: the bytes of one frame on the link,
// filled by receive() from the socket or by setMessage() from a message.
package com.tridium.ndriver.comm;

import com.tridium.ndriver.datatypes.BIpAddress;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class LinkMessage
{
  protected LinkMessage(int maxLength)
  {
    buf = new byte[Math.max(16, maxLength)];
  }

  /** Reads one frame from the stream; false when no whole frame was read. */
  public abstract boolean receive(InputStream in) throws IOException, InterruptedException;

  /** Fills this link message with the framed bytes of the message. */
  public abstract boolean setMessage(NMessage msg) throws Exception;

  /** Appends to this message's bytes; every call returns the same stream, and closing it keeps the bytes. */
  public OutputStream getOutputStream() { return out; }

  /** The bytes written so far. */
  public synchronized byte[] getByteArray() { return Arrays.copyOf(buf, length); }

  public synchronized int getLength() { return length; }

  public BIpAddress getAddress() { return address; }

  public void setAddress(BIpAddress address) { this.address = address; }

  private synchronized void append(int b)
  {
    if (length == buf.length) buf = Arrays.copyOf(buf, buf.length * 2);
    buf[length++] = (byte)b;
  }

  private final OutputStream out = new OutputStream()
  {
    @Override public void write(int b) { append(b); }
  };

  protected BIpAddress address;
  private byte[] buf;
  private int length;
}
