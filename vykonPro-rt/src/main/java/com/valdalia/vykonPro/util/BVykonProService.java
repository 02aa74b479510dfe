package com.valdalia.vykonPro.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * The station service the vykonPro components need. While running it is the instance
 * getInstance() returns; its worker runs their posted work one item at a time, in order, on its
 * own thread, so their queries never overlap.
 */
public class BVykonProService extends BAbstractService {
  /** When false the service is disabled and the vykonPro components report a fault. */
  public static final Property enabled = newProperty(0, true, null);

  public boolean getEnabled() { return getBoolean(enabled); }

  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public boolean isDisabled() { return !getEnabled(); }

  /** The running service, or null when no station runs one. */
  public static BVykonProService getInstance() { return instance; }

  public Worker getWorker() { return worker; }

  @Override
  public void started() throws Exception {
    super.started();
    worker = new Worker(getName());
    instance = this;
  }

  @Override
  public void stopped() throws Exception {
    if (instance == this) instance = null;
    if (worker != null) worker.stop();
    super.stopped();
  }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BVykonProService.class);

  /** Runs posted work in order on one thread of its own. */
  public static final class Worker {
    Worker(String name) {
      executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "VykonPro:" + name);
        t.setDaemon(true);
        return t;
      });
    }

    /** Queues the invocation; it is its own IFuture, complete once it has run. */
    public IFuture post(Invocation work) {
      executor.execute(work);
      return work;
    }

    void stop() { executor.shutdown(); }

    private final ExecutorService executor;
  }

  private static volatile BVykonProService instance;
  private Worker worker;
}
