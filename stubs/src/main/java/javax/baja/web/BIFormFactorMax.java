// Stand-in for the Niagara host, written for this project: marks a browser view that fills a whole view, such as a manager.
package javax.baja.web;

public interface BIFormFactorMax
{
}
