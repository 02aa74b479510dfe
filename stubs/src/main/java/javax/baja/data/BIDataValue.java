// Stand-in for the Niagara host, written for this project: a value a tag can carry.
package javax.baja.data;

public interface BIDataValue { }
