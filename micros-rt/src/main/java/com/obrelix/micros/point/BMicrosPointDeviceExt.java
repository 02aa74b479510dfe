package com.obrelix.micros.point;

import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointDeviceExt;
import com.obrelix.micros.BMicrosDevice;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.datatype.BMicrosGuestData;
import com.obrelix.micros.datatype.BMicrosRoomRights;
import com.obrelix.micros.datatype.config.BMicrosLinkConfig;
import com.obrelix.micros.job.BMicrosDatabaseSyncJob;
import com.obrelix.micros.message.roomguest.MicrosGuest;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.point.BProxyExt;
import javax.baja.job.JobLogItem;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseDatabaseException;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * The main purpose of a device ext of any kind is to provide
 * a generic point manager gui to go with the problems your
 * device driver addresses.  Device exts also provide a place
 * to override discovery and learn behaviors of the point manager
 * gui.  Micros, defaults handle virtually every aspect of a
 * device ext with the exception of type overrides and route
 * to a device container holding it.
 */
@NiagaraType
@NiagaraProperty(override = true, name = "discoveryPreferences", type = "BNDiscoveryPreferences", defaultValue = "new BNDiscoveryPreferences()", flags = Flags.HIDDEN)
public final class BMicrosPointDeviceExt extends BNPointDeviceExt
{
	/**
	 * The enum passed into toggleMixIn method.
	 * Corresponds to {@link BMicrosGuestData} and {@link BMicrosRoomRights} mixIn types.
	 */
	public enum TOGGLE_OPTION
	{
		GUEST_DATA,
		ROOM_RIGHTS
	}

	/**
	 * The action to take on proxyExt mixins
	 * corresponding to disabled and enabled status.
	 */
	private enum BEHAVIOR
	{
		SET_READONLY,
		REMOVE_MIXIN
	}
/*-
Interface Definitions
______________________________________________________________
*/
/* there are no interfaces */
/*-
 Property Definitions
 ______________________________________________________________
 */

	//region generated code - never modify
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.obrelix.micros.point.BMicrosPointDeviceExt(2901195084)1.0$ @*/

	/**
	 * Slot for the {@code discoveryPreferences} property.
	 */
	@Generated
	public static final Property discoveryPreferences = newProperty(Flags.HIDDEN, new BNDiscoveryPreferences(), null);

	//endregion generated code

	@Override
	@Generated
	public Type getType() { return TYPE; }
	@Generated
	public static final Type TYPE = Sys.loadType(BMicrosPointDeviceExt.class);

	////////////////////////////////////////////////////////////////
	// Orphan Behavior
	////////////////////////////////////////////////////////////////

	/**
	 * This will be called when an ext is mounted, and enables
	 * you to look up anything you need locally.
	 */
	public void started()
	{
		if ((network = (BMicrosNetwork) getNetwork()) == null)
		{
			return;
		}
		log = network.log();

		// enable any licensed mix-ins
		toggleMixIn(TOGGLE_OPTION.GUEST_DATA);
		toggleMixIn(TOGGLE_OPTION.ROOM_RIGHTS);
	}

	/**
	 * This will be called when an ext is unmounted, and enables
	 * you to stop any threads you need to stop.
	 */
	public void stopped()
	{
		// disable mixIns on proxyExt
		getComponentSpace().disableMixIn(BMicrosGuestData.TYPE);
		getComponentSpace().disableMixIn(BMicrosRoomRights.TYPE);
	}

////////////////////////////////////////////////////////////////
// mixIns
////////////////////////////////////////////////////////////////

	/**
	 * The main use of this method is to confirm or negate the mixIn status of a proxyExt.
	 * If licensed feature is enabled, and the linkConfig property enabling the feature
	 * is true, the mixIn will be enabled (and dependants will see the mixIn present).
	 * If either condition is false, the mixIn type will be disabled.
	 * This method is called from {@link #started()}.
	 */
	public void toggleMixIn(TOGGLE_OPTION option)
	{
		final String propLicenseAttribute;
		final Type propMixInType;
		final boolean isPropEnabled;

		BMicrosLinkConfig linkConfig = network.getLinkConfig();

		// switch between enum Option types
		switch (option)
		{
			// check guestData needs
			case GUEST_DATA	:
				propLicenseAttribute = guestLicenseFeature;
				propMixInType = BMicrosGuestData.TYPE;
				isPropEnabled = linkConfig.getEnableGuestData();
				break;

			// check roomRights needs
			case ROOM_RIGHTS :
				propLicenseAttribute = rightsLicenseFeature;
				propMixInType = BMicrosRoomRights.TYPE;
				isPropEnabled = linkConfig.getRoomRightsConfig().getEnableRoomRightsData();
				break;

			// no other options currently supported
			default :
				return;
		}

		// compare condition of each option to needed values
		if (isPropEnabled && checkLicenseAttribute(propLicenseAttribute))
		{
			getComponentSpace().enableMixIn(propMixInType);
			perProxyMixInBehaviourChanges(propMixInType, BEHAVIOR.SET_READONLY);
		}
		else
		{
			getComponentSpace().disableMixIn(propMixInType);
			perProxyMixInBehaviourChanges(propMixInType, BEHAVIOR.REMOVE_MIXIN);
		}
	}

	/**
	 * Iterates over all existing proxyExts that have a slot of the specified mixIn type and either
	 * sets the {@link Flags#READONLY} flag on that slot or removes it.
	 *
	 * @param mixInType The specified mixIn type
	 * @param behavior Whether to set readonly or remove mixIn slots from existing proxyExts.
	 */
	private void perProxyMixInBehaviourChanges(Type mixInType, BEHAVIOR behavior)
	{
		if(!(isRunning() && network.getEnabled()))
		{
			return;
		}

		Runnable amendProxies = () ->
		{
			synchronized(proxyExtMap)
			{
				for (Map.Entry<String, BMicrosProxyExt> entry : proxyExtMap.entrySet())
				{
					BMicrosProxyExt currentExt = entry.getValue();
					Property p = currentExt.getProperty(getMixInSlotName(mixInType));

					if(p != null)
					{
						if(behavior == BEHAVIOR.SET_READONLY)
						{
							currentExt.setFlags(p, currentExt.getFlags(p) | Flags.READONLY);
						}
						else
						{
							currentExt.remove(p);
						}
					}
				}
			}
		};

		try
		{
			network.getAsync().post(amendProxies);
		}
		catch(BajaRuntimeException be)
		{
			String errMsg = new StringBuilder("Cannot modify proxyExt mixIn ")
					.append(mixInType).append(" to ").append(behavior).append(" when network or worker is disabled.").toString();
			if (log.isLoggable(Level.FINE))
			{
				log.log(Level.FINE, errMsg, be);
			}
		}
	}

	/**
	 * The slot naming convention for mixIn types applied to components.
	 *
	 * @param appliedToType The mixIn component
	 * @return The mixIn slot name.
	 */
	private static String getMixInSlotName(Type appliedToType)
	{
		return appliedToType.getModule().getModuleName() + '_' + appliedToType.getTypeName();
	}

////////////////////////////////////////////////////////////////
// License
////////////////////////////////////////////////////////////////

	/**
	 * Query the current license to determine if the Micros GuestData , license is enabled.<br>
	 * See usage within this BMicrosPointDeviceExt and BMicrosProxyExt to decide what functionality
	 * can be switched on or off based on this license.
	 */
	public final boolean isGuestDataLicensed()
	{
		return checkLicenseAttribute(guestLicenseFeature);
	}

	/**
	 * Query the current license to determine if the Micros Room Rights , license is enabled.<br>
	 * See usage within this BMicrosPointDeviceExt and BMicrosProxyExt to decide what functionality
	 * can be switched on or off based on this license.
	 */
	public final boolean isRoomRightsLicensed()
	{
		return checkLicenseAttribute(rightsLicenseFeature);
	}

	/**
	 * To prevent out of date license errors, assume true if network is null -
	 * this is just a UI thing (point manager etc.)<br>
	 */
	private boolean checkLicenseAttribute(String attribute)
	{
		if(network == null)
		{
			return true;
		}

		try
		{
			return network.getLicenseFeature().getb(attribute, true);
		}
		catch (FeatureNotLicensedException fnle)
		{
			log.info("MicrosFidelio feature disabled by current license: " + attribute);
			return false;
		}
		catch (LicenseDatabaseException unexpected)
		{
			log.log(Level.WARNING, "Unexpected error checking license attribute: " + attribute,
					log.isLoggable(Level.FINE) ? unexpected : null);	// must base on log level
			return true;
		}
	}

////////////////////////////////////////////////////////////////
// Point Manager Overrides
////////////////////////////////////////////////////////////////

	@Override public Type getDeviceType()
	{
		return BMicrosDevice.TYPE;
	}

	@Override public Type getPointFolderType()
	{
		return BMicrosPointFolder.TYPE;
	}

	@Override public Type getProxyExtType()
	{
		return BMicrosProxyExt.TYPE;
	}

	@Override public boolean isParentLegal(BComponent parent)
	{
		return CommonUtil.isParentLegal(parent, this, BMicrosDevice.TYPE);
	}

	/*-
	 Getters and Setters
	 ______________________________________________________________
	 */

	/**
	 * Return the proxyExt registered for the given room number.
	 * @return the registered proxyExt, or null if none is registered for the room number.
	 */
	public BMicrosProxyExt lookupProxyExt(String roomNumber)
	{
		synchronized(proxyExtMap)
		{
			return proxyExtMap.get(roomNumber);
		}
	}

	/**
	 * Register a proxy ext.
	 * @param proxyExt the proxy ext to register
	 */
	void registerProxyExt(BMicrosProxyExt proxyExt)
	{
		if (proxyExt.isUnsetRoomNumber()) return;

		log.finest(() -> "Adding proxyExtMap entry: " + proxyExt.getRoomNumber());
		synchronized(proxyExtMap)
		{
			proxyExtMap.put(proxyExt.getRoomNumber(), proxyExt);
		}
	}

	/**
	 * Unregister a proxy ext.
	 * @param proxyExt the proxy ext to unregister
	 */
	void unregisterProxyExt(BMicrosProxyExt proxyExt)
	{
		if (proxyExt.isUnsetRoomNumber()) return;

		log.finest(() -> "Removing proxyExtMap entry: " + proxyExt.getRoomNumber());
		synchronized(proxyExtMap)
		{
			proxyExtMap.remove(proxyExt.getRoomNumber());
		}
	}

	/**
	 * The roomNumber of the proxyExt has changed, so the map entry needs to be updated so it can still be found.
	 *
	 * @param oldRoomNumber The previous room number before the last room number change that triggered this update.
	 * @param proxyExt The proxyExt whose key in the map needs updating.
	 */
	void updateProxyExt(String oldRoomNumber, BMicrosProxyExt proxyExt)
	{
		synchronized(proxyExtMap)
		{
			proxyExtMap.remove(oldRoomNumber);
			proxyExtMap.put(proxyExt.getRoomNumber(), proxyExt);
		}
	}

	/**
	 *  Remove all proxy exts.
	 */
	public void removeAllProxyExt()
	{
		synchronized(proxyExtMap)
		{
			proxyExtMap.clear();
		}
	}

	/**
	 * Returns the size of the {@link #proxyExtMap}.
	 * @return The size of the {@link #proxyExtMap}.
	 */
	public int getProxyExtCount()
	{
		synchronized(proxyExtMap)
		{
			return proxyExtMap.size();
		}
	}

	public void updateAllRoomEquipmentStatus()
	{
		synchronized(proxyExtMap)
		{
			proxyExtMap.entrySet().stream().map(Map.Entry::getValue).forEach(BMicrosProxyExt::updateRoomEquipmentStatus);
		}
	}

	/**
	 * The room status EnumRange may change whilst running, so the last sent room status of every
	 * proxyExt is rebuilt from the current EnumRange of the link config.
	 */
	public void updateRoomStatusEnumRange()
	{
		synchronized(proxyExtMap)
		{
			for (Map.Entry<String, BMicrosProxyExt> entry : proxyExtMap.entrySet())
			{
				entry.getValue().setLastSentRoomStatus(BDynamicEnum.make(network.getLinkConfig().getRoomStatusEnumRange()));
			}
		}
	}

	/**
	 * Resets the read status of all registered proxyExts while a data sync is running.
	 */
	public void setAllPointsStaleDuringDataSync()
	{
		synchronized(proxyExtMap)
		{
			proxyExtMap.entrySet().stream().map(Map.Entry::getValue).forEach(BProxyExt::readReset);
		}
	}

	/**
	 * Checks out every operational room with a set room number that is not in the swap flag buffer,
	 * logging each checkout to the job and the log. Stops early if the job is no longer alive.
	 *
	 * @return The number of auto checkouts performed.
	 */
	public int unseenRoomCheckout(BMicrosDatabaseSyncJob currentJob)
	{
		int checkOutCount = 0;
		BMicrosListener  listener = network.getEventListener();
		StringBuilder jobLogMsgSb = new StringBuilder(32);
		boolean departurePolityIsResetRE = network.getLinkConfig().getPreArrivalConfig().isDeparturePolicyReset();

		synchronized (proxyExtMap)
		{
			for (Map.Entry<String, BMicrosProxyExt> entry : proxyExtMap.entrySet())
			{
				if(!currentJob.isAlive())
				{
					log.log(Level.WARNING, ABORT_CHECKOUTS);
					return checkOutCount;
				}

				if (!listener.getSwapFlagBuffer().contains(entry.getKey()))
				{
					BMicrosProxyExt room = entry.getValue();

					if (room.isUnoperational() || room.isUnsetRoomNumber())
					{
						continue;
					}

					room.checkOut();

					// config can enforce a policy at this stage in the departure process of resetting roomEquipment
					if (departurePolityIsResetRE)
					{
						MicrosGuest.Departure.resetRoomEquipment(room);
					}

					checkOutCount++;
					jobLogMsgSb.append(AUTO_CHECKOUT_LOG);
					currentJob.logUnseenRoomCheckout(new JobLogItem(0, jobLogMsgSb.toString(), room.getRoomNumber()));
					// log to the normal log as well
					jobLogMsgSb.append(room.getRoomNumber());
					log.info(jobLogMsgSb.toString());
					jobLogMsgSb.setLength(0);
				}
			}
		}
		return checkOutCount;
	}

	public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences bnDiscoveryPreferences)
	{
	    return new BINDiscoveryObject[0];
	}

/*-
Instance Fields
______________________________________________________________
*/

	private final HashMap<String, BMicrosProxyExt> proxyExtMap = new HashMap<>();
	private static final Lexicon lex = Lexicon.make(BMicrosNetwork.class);
	private BMicrosNetwork network;
	private Logger log;

	/**
	 * License feature attributes checked for the guest data and room rights mixIns.
	 */
	private static final String guestLicenseFeature = "guest.data";
	private static final String rightsLicenseFeature = "room.rights";
	private static final String ABORT_CHECKOUTS = "BMicrosPointDeviceExt: Aborted Assumed Checkout Routine";
	private static final String AUTO_CHECKOUT_LOG = new StringBuilder("  ").append(lex.getText("ds.assume.checkout")).toString();
}
