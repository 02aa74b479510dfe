// Stand-in for the Niagara host, written for this project: a network's async worker, one thread that
// runs posted work in order while the network runs.
package com.tridium.ndriver.util;

import java.util.ArrayDeque;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.function.Supplier;
import javax.baja.sys.BajaRuntimeException;

public final class NWorker
{
  public NWorker(Supplier<String> name, Supplier<Logger> log)
  {
    this.name = name;
    this.log = log;
  }

  /** Queues the work; refused while the worker is stopped. */
  public synchronized void post(Runnable r)
  {
    if (thread == null) throw new BajaRuntimeException(name.get() + ": async worker is not running");
    queue.add(r);
    notifyAll();
  }

  public synchronized void start()
  {
    if (thread != null) return;
    thread = new Thread(this::loop, name.get() + ":async");
    thread.setDaemon(true);
    thread.start();
  }

  /** Stops taking work; queued work is dropped. */
  public synchronized void stop()
  {
    if (thread == null) return;
    queue.clear();
    thread.interrupt();
    thread = null;
    notifyAll();
  }

  /** Waits until nothing is queued or running; false when the time ran out first. */
  public synchronized boolean awaitIdle(long timeoutMs) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!queue.isEmpty() || busy)
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0) return false;
      wait(left);
    }
    return true;
  }

  private void loop()
  {
    Thread me = Thread.currentThread();
    while (true)
    {
      Runnable r;
      synchronized (this)
      {
        while (thread == me && queue.isEmpty())
        {
          try { wait(); }
          catch (InterruptedException e) { if (thread != me) return; }
        }
        if (thread != me) return;
        r = queue.poll();
        busy = true;
      }
      try
      {
        r.run();
      }
      catch (Throwable t)
      {
        log.get().log(Level.WARNING, name.get() + ": async work failed", t);
      }
      finally
      {
        synchronized (this)
        {
          busy = false;
          notifyAll();
        }
        Thread.interrupted();
      }
    }
  }

  private final Supplier<String> name;
  private final Supplier<Logger> log;
  private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
  private Thread thread;
  private boolean busy;
}
