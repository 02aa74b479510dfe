// Stand-in for the Niagara host, written for this project: something that carries a status.
package javax.baja.status;

public interface BIStatus { BStatus getStatus(); }
