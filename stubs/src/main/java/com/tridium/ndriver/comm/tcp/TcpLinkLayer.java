// Stand-in for the Niagara host, written for this project: client TCP sessions. createSession opens a
// socket to the address's ip and port and starts a reader that fills link messages from the
// driver's factory; a socket the far end closes is reported to the registered listeners.
package com.tridium.ndriver.comm.tcp;

import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.datatypes.BIpAddress;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

public class TcpLinkLayer
{
  public TcpLinkLayer(NComm comm) { this.comm = comm; }

  /** Connects to the address and returns the new session's id. */
  public int createSession(BIpAddress address) throws Exception
  {
    Socket socket = new Socket();
    socket.connect(new InetSocketAddress(address.getIpAddress(), address.getPort()), connectTimeoutMs());
    Session s = new Session(nextId.incrementAndGet(), address, socket);
    sessions.put(s.id, s);
    s.reader.start();
    comm.log().fine("session {" + s.id + "} open to " + address.getIpAddress() + ':' + address.getPort());
    return s.id;
  }

  /** Closes the session; an unknown id is already closed. No termination is reported. */
  public void closeSession(int sessionId) throws IOException
  {
    Session s = sessions.remove(sessionId);
    if (s == null) return;
    s.closing = true;
    s.socket.close();
  }

  public void registerTcpEvenListener(ITcpEventListener l) { if (!listeners.contains(l)) listeners.add(l); }

  public void unregisterTcpEvenListener(ITcpEventListener l) { listeners.remove(l); }

  /** Writes bytes to an open session. */
  public void write(int sessionId, byte[] bytes) throws IOException
  {
    Session s = sessions.get(sessionId);
    if (s == null) throw new IOException("no open session {" + sessionId + "}");
    synchronized (s)
    {
      OutputStream out = s.socket.getOutputStream();
      out.write(bytes);
      out.flush();
    }
  }

  public boolean hasOpenSession() { return !sessions.isEmpty(); }

  /** Closes every session without reporting them terminated. */
  public void closeAll()
  {
    for (Integer id : new ArrayList<>(sessions.keySet()))
    {
      try { closeSession(id); }
      catch (IOException e) { comm.log().log(Level.FINE, "closing session " + id, e); }
    }
  }

  private int connectTimeoutMs() { return comm.connectTimeoutMs(); }

  private void terminated(Session s)
  {
    if (s.closing || sessions.remove(s.id) == null) return;
    try { s.socket.close(); } catch (IOException ignore) { }
    comm.log().info("session {" + s.id + "} closed by " + s.address.getIpAddress() + ':' + s.address.getPort());
    for (ITcpEventListener l : listeners)
    {
      try { l.socketTerminated(s.address, false); }
      catch (RuntimeException e) { comm.log().log(Level.WARNING, "socketTerminated listener failed", e); }
    }
  }

  private final class Session
  {
    Session(int id, BIpAddress address, Socket socket)
    {
      this.id = id;
      this.address = address;
      this.socket = socket;
      this.reader = new Thread(this::read, "TcpSession{" + id + "}:" + address.getIpAddress() + ':' + address.getPort());
      reader.setDaemon(true);
    }

    private void read()
    {
      try
      {
        EofStream in = new EofStream(socket.getInputStream());
        while (!closing && !in.eof)
        {
          LinkMessage lm = comm.getLinkMessageFactory().getLinkMessage();
          lm.setAddress(address);
          if (lm.receive(in)) comm.received(lm);
        }
      }
      catch (IOException | RuntimeException e)
      {
        if (!closing) comm.log().log(Level.FINE, "session {" + id + "} read ended", e);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
      terminated(this);
    }

    final int id;
    final BIpAddress address;
    final Socket socket;
    final Thread reader;
    volatile boolean closing;
  }

  /** Remembers that the socket reached its end, which a link message's receive() cannot report. */
  private static final class EofStream extends FilterInputStream
  {
    EofStream(InputStream in) { super(in); }

    @Override public int read() throws IOException
    {
      int b = super.read();
      if (b < 0) eof = true;
      return b;
    }

    @Override public int read(byte[] b, int off, int len) throws IOException
    {
      int n = super.read(b, off, len);
      if (n < 0) eof = true;
      return n;
    }

    volatile boolean eof;
  }

  private final NComm comm;
  private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
  private final List<ITcpEventListener> listeners = new CopyOnWriteArrayList<>();
  private static final AtomicInteger nextId = new AtomicInteger();
}
