// Stand-in for the Niagara host, written for this project: executors on daemon threads.
package javax.baja.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtil
{
  private ExecutorUtil() {}

  /** One daemon thread, ended after it has idled for the keep-alive time. */
  public static ScheduledExecutorService newSingleThreadBackgroundScheduledExecutor(String name, long keepAlive, TimeUnit unit)
  {
    ScheduledThreadPoolExecutor ex = new ScheduledThreadPoolExecutor(1, r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
    ex.setKeepAliveTime(keepAlive, unit);
    ex.allowCoreThreadTimeOut(true);
    return ex;
  }
}
