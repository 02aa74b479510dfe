// Stand-in for the Niagara host, written for this project: the pending result of a posted action.
package javax.baja.util;

import javax.baja.sys.BValue;

public interface IFuture
{
  /** Waits up to the given milliseconds; the action's result, or null when it is not done. */
  BValue waitFor(long millis) throws InterruptedException;
}
