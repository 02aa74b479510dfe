// Stand-in for the Niagara host, written for this project: a job that runs run(cx) on its own thread.
// Returning ends it in success; an exception ends it in failure (logged unless the job's log
// already ended), or canceled after a cancel.
package javax.baja.job;

import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSimpleJob extends BJob
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);

  public abstract void run(Context cx) throws Exception;

  @Override
  protected void doRun(Context cx)
  {
    Thread t = new Thread(() -> work(cx), "Job:" + getName());
    t.setDaemon(true);
    t.start();
  }

  private void work(Context cx)
  {
    try
    {
      run(cx);
      if (getJobState() == BJobState.canceling) complete(BJobState.canceled);
      else
      {
        if (!log().isEnded()) log().add(new JobLogItem(JobLogItem.SUCCESS, "Job succeeded"));
        complete(BJobState.success);
      }
    }
    catch (Throwable e)
    {
      BJobState st = getJobState();
      if (st == BJobState.canceling || st == BJobState.canceled || e instanceof JobCancelException || e instanceof InterruptedException)
      {
        if (!log().isEnded()) log().add(new JobLogItem(JobLogItem.FAILED, "Job canceled"));
        complete(BJobState.canceled);
      }
      else
      {
        LOG.log(Level.FINE, "job " + getName() + " failed", e);
        if (!log().isEnded()) log().failed(String.valueOf(e.getMessage()), e);
        complete(BJobState.failed);
      }
    }
  }

  private static final Logger LOG = Logger.getLogger("sys.job");
}
