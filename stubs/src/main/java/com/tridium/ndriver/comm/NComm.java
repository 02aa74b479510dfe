// Stand-in for the Niagara host, written for this project: sends messages on the comm config's
// link layer, pairs responses with waiting requests (one transaction at a time up to the comm
// config's limit) and hands every other received message to the default listener.
package com.tridium.ndriver.comm;

import com.tridium.ndriver.comm.tcp.TcpLinkLayer;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.datatypes.BTcpCommConfig;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NComm
{
  public NComm(BTcpCommConfig config, NLinkMessageFactory linkMessageFactory, IMessageFactory messageFactory)
  {
    this.config = config;
    this.linkMessageFactory = linkMessageFactory;
    this.messageFactory = messageFactory;
    this.transactions = new Semaphore(Math.max(1, config.getMaxOutstandingTransactions()), true);
    this.linkLayer = new TcpLinkLayer(this);
  }

  public TcpLinkLayer getLinkLayer() { return linkLayer; }

  public NLinkMessageFactory getLinkMessageFactory() { return linkMessageFactory; }

  /** Frames the message with a link message and writes it to the session kept in its address. */
  public void sendMessage(NMessage msg) throws Exception
  {
    LinkMessage lm = linkMessageFactory.getLinkMessage();
    lm.setMessage(msg);
    BIpAddress addr = lm.getAddress() != null ? lm.getAddress() : msg.getAddress();
    if (addr == null) throw new IOException("message has no address: " + msg);
    linkLayer.write(addr.getSessionId(), lm.getByteArray());
    log().finest(() -> "sent " + msg);
  }

  /**
   * Sends the request and waits getResponseTimeOut() ms for a response with the same tag, sending
   * it again up to getRetryCount() times. Returns null when no response came.
   */
  public NMessage sendRequest(NMessage req) throws Exception
  {
    transactions.acquire();
    Transaction t = new Transaction(req.getTag());
    synchronized (waiting) { waiting.add(t); }
    try
    {
      for (int attempt = 0; attempt <= Math.max(0, req.getRetryCount()); attempt++)
      {
        t.reset();
        sendMessage(req);
        NMessage rsp = t.await(req.getResponseTimeOut());
        if (rsp != null) return rsp;
        log().fine("no response to " + req + " within " + req.getResponseTimeOut() + " ms");
      }
      return null;
    }
    finally
    {
      synchronized (waiting) { waiting.remove(t); }
      transactions.release();
    }
  }

  /** Called by the link layer's reader for every whole frame. */
  public void received(LinkMessage lm)
  {
    NMessage msg;
    try
    {
      msg = messageFactory.makeMessage(lm);
    }
    catch (Exception e)
    {
      log().log(Level.WARNING, "cannot make a message from " + lm, e);
      return;
    }
    if (msg == null) return;
    if (msg.getAddress() == null) msg.setAddress(lm.getAddress());
    if (msg.isResponse())
    {
      Transaction match = null;
      synchronized (waiting)
      {
        for (Transaction t : waiting)
          if (!t.done() && Objects.equals(t.tag, msg.getTag())) { match = t; break; }
      }
      if (match != null) match.complete(msg);
      else log().fine("response nobody waits for: " + msg);
      return;
    }
    ICommListener l = config.getDefaultListener();
    if (l != null) l.receiveMessage(msg);
    else log().fine("no listener for " + msg);
  }

  /** Closes every session. */
  public void stop() { linkLayer.closeAll(); }

  public Logger log() { return config.commLog(); }

  /** The comm config's sendSocketTO, in milliseconds, bounds a connect. */
  public int connectTimeoutMs() { return Math.max(0, config.getSendSocketTO()) * 1000; }

  private static final class Transaction
  {
    Transaction(Object tag) { this.tag = tag; }

    synchronized void reset() { response = null; }

    /** Waits for the response; one that came before the wait began counts. */
    synchronized NMessage await(long ms) throws InterruptedException
    {
      long end = System.currentTimeMillis() + ms;
      for (long left = ms; response == null && left > 0; left = end - System.currentTimeMillis()) wait(left);
      return response;
    }

    synchronized void complete(NMessage rsp) { response = rsp; notifyAll(); }

    synchronized boolean done() { return response != null; }

    final Object tag;
    private NMessage response;
  }

  private final BTcpCommConfig config;
  private final NLinkMessageFactory linkMessageFactory;
  private final IMessageFactory messageFactory;
  private final TcpLinkLayer linkLayer;
  private final Semaphore transactions;
  private final List<Transaction> waiting = new ArrayList<>();
}
