// Stand-in for the Niagara host, written for this project: a history, what a "history:/station/name"
// ord resolves to.
package javax.baja.history;

public interface BIHistory
{
  BHistoryConfig getConfig();
}
