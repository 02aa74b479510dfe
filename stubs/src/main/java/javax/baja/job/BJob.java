// Stand-in for the Niagara host, written for this project: a job. submit() mounts it under the
// station's job service and starts it; it keeps its state, progress, start and end times and log,
// and a cancel asks it to stop (it stays alive only while running).
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  /** Percent done. */
  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public void setProgress(int v) { setInt(progress, v, null); }

  public static final Property startTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);
  public BAbsTime getStartTime() { return (BAbsTime)get(startTime); }
  public void setStartTime(BAbsTime v) { set(startTime, v, null); }

  public static final Property endTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);
  public BAbsTime getEndTime() { return (BAbsTime)get(endTime); }
  public void setEndTime(BAbsTime v) { set(endTime, v, null); }

  public static final Action cancel = newAction(0, null);
  public void cancel() { invoke(cancel, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);

  /**
   * Mounts the job under the station's job service (made under the station when there is none)
   * and starts it. Returns the job's ord.
   */
  public BOrd submit(Context cx)
  {
    BJobService service = (BJobService)Sys.getService(BJobService.TYPE);
    if (service == null)
    {
      BStation station = Sys.getStation();
      if (station == null) throw new BajaRuntimeException("no station to run " + getType() + " in");
      service = new BJobService();
      station.add(null, service);
    }
    return service.submit(this, cx);
  }

  /** Starts the job's work; called once it is mounted. */
  protected abstract void doRun(Context cx);

  public void doCancel()
  {
    synchronized (this)
    {
      if (getJobState() != BJobState.running) return;
      setJobState(BJobState.canceling);
    }
  }

  /** Running: neither ended nor asked to cancel. */
  public boolean isAlive() { return getJobState() == BJobState.running; }

  public JobLog log() { return log; }

  /** Sets the progress percent. */
  public void progress(int percent) { setProgress(percent); }

  /** The job reports it has stopped on a cancel. */
  protected void canceled() { complete(BJobState.canceled); }

  /** Ends the job in the given state, unless it has ended already. */
  protected synchronized void complete(BJobState state)
  {
    if (getJobState().isComplete()) return;
    setJobState(state);
    setEndTime(Clock.time());
    notifyAll();
  }

  /** Waits until the job has ended; false when the time ran out first. */
  public synchronized boolean waitForEnd(long timeoutMs) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!getJobState().isComplete())
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0) return false;
      wait(left);
    }
    return true;
  }

  synchronized void begin()
  {
    setStartTime(Clock.time());
    setJobState(BJobState.running);
  }

  private final JobLog log = new JobLog();
}
