// Stand-in for the Niagara host, written for this project: a component the station serves as a service.
package javax.baja.sys;

public interface BIService
{
  Type[] getServiceTypes();
}
