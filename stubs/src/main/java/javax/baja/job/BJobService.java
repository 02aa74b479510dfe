// Stand-in for the Niagara host, written for this project: the station service jobs are mounted under.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService extends BAbstractService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobService.class);

  /** Mounts the job under a name of its type, starts it and returns its ord. */
  public synchronized BOrd submit(BJob job, Context cx)
  {
    job.begin();
    add(null, job);
    job.doRun(cx);
    return job.getSlotPathOrd();
  }
}
