// Stand-in for the Niagara host, written for this project: an object a driver's discovery finds.
package com.tridium.ndriver.discover;

public interface BINDiscoveryObject
{
}
