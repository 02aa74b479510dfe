// Stand-in for the Niagara host, written for this project: a value readable as an enum.
package javax.baja.sys;

public interface BIEnum { BEnum getEnum(); }
