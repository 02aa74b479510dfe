// Stand-in for the Niagara host, written for this project: marks a type added to components as a mixin.
package javax.baja.sys;

public interface BIMixIn { }
