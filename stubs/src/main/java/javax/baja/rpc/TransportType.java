// Stand-in for the Niagara host, written for this project: the transports an RPC may use.
package javax.baja.rpc;

public enum TransportType { fox }
