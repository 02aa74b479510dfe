// Stand-in for the Niagara host, written for this project: the runtime profiles a module part serves.
package javax.baja.nre.platform;

public enum RuntimeProfile { rt }
