// Stand-in for the Niagara host, written for this project: a value readable as a boolean.
package javax.baja.sys;

public interface BIBoolean { boolean getBoolean(); }
