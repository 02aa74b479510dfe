// Stand-in for the Niagara host, written for this project: marks a browser view that may be used while the browser is offline.
package javax.baja.web;

public interface BIOffline
{
}
