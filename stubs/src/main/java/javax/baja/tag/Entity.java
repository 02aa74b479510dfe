// Stand-in for the Niagara host, written for this project: something tags are put on (the points and
// proxy extensions the driver's tag infos look at).
package javax.baja.tag;

public interface Entity
{
}
