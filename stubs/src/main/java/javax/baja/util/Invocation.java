// Stand-in for the Niagara host, written for this project: an action invocation to run on
// another thread; running it invokes the action's doX method directly.
package javax.baja.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class Invocation implements Runnable, IFuture
{
  public Invocation(BComponent target, Action action, BValue arg, Context cx)
  {
    this.target = target;
    this.action = action;
    this.arg = arg;
    this.cx = cx;
  }

  public void run()
  {
    try { result = target.doInvoke(action, arg, cx); }
    catch (Throwable t) { Logger.getLogger("sys.invocation").log(Level.WARNING, "action " + action + " failed", t); }
    finally { done.countDown(); }
  }

  public boolean isComplete() { return done.getCount() == 0; }

  public BValue waitFor(long millis) throws InterruptedException
  {
    done.await(millis, TimeUnit.MILLISECONDS);
    return result;
  }

  private final BComponent target;
  private final Action action;
  private final BValue arg;
  private final Context cx;
  private final CountDownLatch done = new CountDownLatch(1);
  private volatile BValue result;
}
