package com.obrelix.micros.job;

import com.obrelix.micros.BMicrosDevice;
import com.obrelix.micros.BMicrosNetwork;
import com.obrelix.micros.comm.BMicrosListener;
import com.obrelix.micros.comm.exception.MicrosDataSyncException;
import com.obrelix.micros.comm.flag.MicrosMessageFlag;
import com.obrelix.micros.common.CommonUtil;
import com.obrelix.micros.message.MicrosMessage;
import com.obrelix.micros.message.datasync.MicrosDataSyncRequest;
import com.obrelix.micros.point.BMicrosPointDeviceExt;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BSimpleJob;
import javax.baja.job.JobCancelException;
import javax.baja.job.JobLogItem;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.AuditEvent;
import javax.baja.security.Auditor;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * A job created for a manual or server triggered database synchronisation.
 * The initiating device is called the 'server', and the other computer is
 * dubbed the 'client'.
 * A locally started job sends a DS request to the server and then waits
 * until the server signals the end of the database sync.
 */
@NiagaraType
@NiagaraProperty(
name = "source",
type = "boolean",
defaultValue = "false",
flags = 65539,
facets =
{
	@Facet(name = "BFacets.TRUE_TEXT", value = "BString.make(\"%lexicon(micros:ds.job.source.server)%\")") ,
	@Facet(name = "BFacets.FALSE_TEXT", value = "BString.make(\"%lexicon(micros:ds.job.source.local)%\")")
}
)
@NiagaraProperty(name = "duration", type = "baja:RelTime", defaultValue = "BRelTime.DEFAULT", flags = 65539)
@NiagaraProperty(name = "serverSyncStartRecieved",
type =
"boolean",
defaultValue = "false",
flags = 65539)
@NiagaraProperty(name = "serverSyncEndRecieved",
type =
"boolean",
defaultValue = "false",
flags = 65539)
@NiagaraProperty(name = "guestInCount", type = "int", defaultValue = "0", flags = 65539)
@NiagaraProperty(name = "guestOutCount", type = "int", defaultValue = "0", flags = 65539)
@NiagaraProperty(name = "totalRecievedCount", type = "int", defaultValue = "0", flags = 65539)
@NiagaraProperty(name = "assumedCheckOutCount", type = "int", defaultValue = "0", flags = 65539)
@NiagaraProperty(name = "unknownRoomCount", type = "int", defaultValue = "0", flags = 65539)
public final class BMicrosDatabaseSyncJob extends BSimpleJob implements DatabaseSyncLoggable
{

	/*---- Practicals ----*/

	/**
	 * Empty constructor required by serialization.
	 */
	public BMicrosDatabaseSyncJob()
	{

	}

	/**
	 * Submit database sync to Micros Network by calling this constructor publicly
	 * @param network BMicrosNetwork
	 * @param origin  BMicrosDatabaseSyncJob.SOURCE
	 * @param cx Context to detect if job is created by Local or Station user
	 */
	public BMicrosDatabaseSyncJob(BMicrosNetwork network, SOURCE origin, Context cx)
	{
		Objects.requireNonNull(network, SUBMIT_VIA_NETWORK);

		this.logger = network.log();
		if (!network.isRunning() || !(network.getLinkStatus().isLinkActive()) || network.isFatalFault())
		{
			abortStart("ds.link.inactive");
		}
		else if (network.getDsUtil().isCachedJobAlive())
		{
			abortStart("ds.util.already.active");
		}
		if (logger != null)
		{
			logger.fine(() -> "DB Sync OK to proceed with new DS Job");
		}

		setSource(origin == SOURCE.REMOTE);
		this.network = network;
		device = network.getDevice();
		listener = network.getEventListener();
		network.getDsUtil().setCachedJob(this);
		submit(cx);
	}

	/**
	 * Logs the reason and aborts creation of the job by throwing.
	 */
	private void abortStart(String whyKey)
	{
		try
		{
			logger.warning(lex.getText(whyKey));
		}
		catch (NullPointerException noLogger)
		{
			CommonUtil.globalLog.log(Level.SEVERE, "Database SyncJob Orphaned from Logger", noLogger);
		}
		throw new LocalizableRuntimeException("micros", whyKey);
	}

	@Override
	public void started()
	{
		network.setDatabaseSyncJobOrd(getSlotPathOrd());
	}

	/**
	 * Audit the user, the message 'Invoked', extension name, and old & new job details
	 * @param oldValue
	 * @param value
	 */
	private void audit(Context cx, String oldValue, String value)
	{
		Auditor auditor = Sys.getAuditor();
		if (auditor != null)
		{
			String target = network.getName() + " : " + device.getAddress().getIpAddress();
			String username;

			if (getSource())
			{
				username = lex.getText("ds.job.source.server").toLowerCase();
			}
			else
			{
				if ((cx != null) && (cx.getUser() != null))
				{
					username = cx.getUser().getUsername();
				}
				else
				{
					username = lex.getText("ds.job.source.local").toLowerCase();
				}
			}
			auditor.audit(new AuditEvent("Invoked", target, BMicrosNetwork.databaseSync.getName(), oldValue, value,
			username));
		}
	}

	/*---- Job Invoked ----*/

	@Override
	public void run(Context context) throws InterruptedException
	{
		log().start(getSource() ? START_REMOTE_DS_MSG : START_LOCAL_DS_MSG);

		if (!getSource())
		{
			sendDataRequestToServer();
		}
		performDatabaseSync();
		writeJobLogSummary(device.getPoints().getProxyExtCount(), listener.getSwapFlagBuffer().size());

		audit(context, "Received: " + getTotalRecievedCount(), "Assumed: " + getAssumedCheckOutCount());
		listener.getSwapFlagBuffer().clear();

		reportTerminalState(getTotalRecievedCount() > 0);

	}

	/**
	 * This is a 'synchronous' method where job is waiting for server end message
	 * until:
	 * i) sync completes
	 * ii) timeout
	 * iii) job is cancelled by another thread
	 * @throws InterruptedException
	 */
	private void performDatabaseSync() throws InterruptedException
	{
		log().add(new JobLogItem(0, DS_RECEIVED, "DS"));
		setProgress(25);
		checkCancel();
		network.getDsUtil().restartDatabaseSyncTimer();
		
		// all points in datasync only need to know there will be a db sync 
		// if sync timeout, points are eligible for stale with a valid re-sub request
		device.getPoints().setAllPointsStaleDuringDataSync();


		try
		{
			// wait for server to send end
			while (!getServerSyncEndRecieved())
			{
				Thread.sleep(500);
				if (!isAlive())
				{
					throw new JobCancelException(JOB_INTERRUPT_MSG);
				}
			}

		}
		catch (InterruptedException ie)
		{
			Thread.currentThread().interrupt();
			throw ie;
		}
		catch (JobCancelException jce)
		{
			logger.warning(jce.getMessage());
			log().endFailed(jce.getMessage());
			listener.getSwapFlagBuffer().clear();
			canceled();
			throw jce;
		}
		finally
		{
			setTotalRecievedCount(getGuestOutCount() + getGuestInCount());
			setDuration(BAbsTime.now().delta(getStartTime()));
		}
		
		checkCancel();
		vacateUnseenRooms();		
	} 
	
	/**
	 * A local job sends an initial request to the server to start sending room records 
	 */
	private void sendDataRequestToServer()
	{
		MicrosDataSyncRequest DR_request = new MicrosDataSyncRequest(device.getAddress());
		DR_request.setResponseTimeOut(network.getLinkConfig().getMsgResponseTimeout().getSeconds() * SECONDS_TO_MS_FACTOR);
		// used by listener to accept any record flag
		listener.factoryFlags.raise(MicrosMessageFlag.Flag.DATA_START);

		MicrosMessage response;
		try
		{
			// send request to server and wait for timeout seconds response 
			response = (MicrosMessage) network.getTcpConfig().tcomm().sendRequest(DR_request);
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, ERROR_REQUESTING_DS_WITH_SERVER, e);
			throw new MicrosDataSyncException(ERROR_REQUESTING_DS_WITH_SERVER + ": " + e.getMessage(), e);
		}
		finally
		{
			listener.factoryFlags.lower(MicrosMessageFlag.Flag.DATA_START);
		}

		// if the response has DS, return success
		if (response != null && response.getRecordID().equals("DS"))
		{
			logger.log(Level.FINE, DS_RECEIVED + " source isServer: " + getSource());
			setServerSyncStartRecieved(true);
			return;
		}

		MicrosDataSyncException incorrectResponseEx = new MicrosDataSyncException(DS_NOT_EXPECTED_RESPONSE_MSG);
		logger.log(Level.WARNING, DS_NOT_EXPECTED_RESPONSE_MSG, incorrectResponseEx);
		log().failed(DS_NOT_EXPECTED_RESPONSE_MSG, incorrectResponseEx);
		throw incorrectResponseEx;
	}

	/**
	 * Request checkout of rooms not seen during the sync. This is only attempted
	 * when the policy is enabled, records were received and not all of the
	 * received records were unknown rooms.
	 */
	private void vacateUnseenRooms()
	{		
		boolean featureEnabled =
		(network.getLinkConfig().getDatabaseSyncConfig().isPolicyToVacateUnseenRooms());
		if (featureEnabled
		&& getTotalRecievedCount() > 0 && getUnknownRoomCount() != getTotalRecievedCount())
		{
			BMicrosPointDeviceExt points = device.getPoints();
			try
			{
				setAssumedCheckOutCount(points.unseenRoomCheckout(this));
			}
			catch (NullPointerException npe)
			{
				logger.log(Level.WARNING, "Job could not checkout SF buffer ", npe);
			}
		}
		else
		{
			log().add(new JobLogItem(0, NOT_ATTEMPT_CHECKOUT_MSG));
			logger.log(Level.INFO, NOT_ATTEMPT_CHECKOUT_MSG);
		}
	}

	/**
	 * Is reported Fail if no room record was received or none were recognized
	 * @param recievedAnyRoomRecords 
	 */
	private void reportTerminalState(boolean recievedAnyRoomRecords)
	{
	
		boolean noneRecognized = (getUnknownRoomCount() >= getTotalRecievedCount());
		if (recievedAnyRoomRecords && !noneRecognized)
		{
			log().success(TYPE.getModule().getModuleName(), "ds.finish");
			progress(100);
		}
		else
		{
			listener.reportEmptyDataSync();
			String errMsg = recievedAnyRoomRecords ? DID_NOT_RECOGNISE_ANY_RECEIVED_ROOMS : NO_RECORDS_RECEIVED;
			logger.warning(errMsg);
			throw new MicrosDataSyncException(errMsg);
		}
	}

	/**
	 * check if cancel request was made
	 *
	 */
	private void checkCancel()
	{
		if (!isAlive())
		{
			log().failed(DS_CANCELLED);
			throw new MicrosDataSyncException(DS_CANCELLED);
		}
	}

	/**
	 * Return the time the last room record was seen
	 */
	public BAbsTime getTimeLastRecordWasSeen()
	{
		return timeLastRecordWasSeen;
	}

	void setTimeLastRecordWasSeen()
	{
		// lower resolution is less accurate, but more efficient
		timeLastRecordWasSeen = Clock.time(1000);
	}

	private BAbsTime timeLastRecordWasSeen = BAbsTime.now();

	private BMicrosNetwork network;
	private BMicrosDevice device;
	private BMicrosListener listener;
	private Logger logger;

	/*---- Generated Spaghetti ----*/

	/** Slot for the {@code source} property. */
	@Generated
	public static final Property source = newProperty(65539, false,
	BFacets.make(BFacets.make("trueText", BString.make("%lexicon(micros:ds.job.source.server)%")),
	BFacets.make("falseText", BString.make("%lexicon(micros:ds.job.source.local)%"))));

	@Generated
	public boolean getSource()  { return getBoolean(source); }
	@Generated
	public void setSource( boolean v ) { setBoolean(source, v, null); }


	/**
	 * Slot for the {@code duration} property.
	 */
	@Generated
	public static final Property duration = newProperty(65539, BRelTime.DEFAULT, null);

	@Generated
	public BRelTime getDuration()
	{
		return (BRelTime) get(duration);
	}

	@Generated
	public void setDuration(BRelTime v)
	{
		set(duration, v, null);
	}

	/**
	 * Slot for the {@code serverSyncStartRecieved} property. True means the server
	 * has acknowledged Data Sync
	 */
	@Generated
	public static final Property serverSyncStartRecieved = newProperty(65539, false, null);

	@Generated
	public boolean getServerSyncStartRecieved()
	{
		return getBoolean(serverSyncStartRecieved);
	}

	@Generated
	public void setServerSyncStartRecieved(boolean v)
	{
		setBoolean(serverSyncStartRecieved, v, null);
	}

	/**
	 * Slot for the {@code serverSyncEndRecieved} property. True means the server has
	 * informed that all room records were sent.
	 */
	@Generated
	public static final Property serverSyncEndRecieved = newProperty(65539, false, null);

	@Generated
	public boolean getServerSyncEndRecieved()
	{
		return getBoolean(serverSyncEndRecieved);
	}

	@Generated
	public void setServerSyncEndRecieved(boolean v)
	{
		setBoolean(serverSyncEndRecieved, v, null);
	}

	/**
	 * Slot for the {@code guestInCount} property. In the last data sync, this is
	 * the quantity of checked in records received
	 */
	@Generated
	public static final Property guestInCount = newProperty(65539, 0, null);

	@Generated
	public int getGuestInCount()
	{
		return getInt(guestInCount);
	}

	@Generated
	public void setGuestInCount(int v)
	{
		setInt(guestInCount, v, null);
	}

	/**
	 * Slot for the {@code guestOutCount} property. The subset of record count that were in out state
	 */
	@Generated
	public static final Property guestOutCount = newProperty(65539, 0, null);

	@Generated
	public int getGuestOutCount()
	{
		return getInt(guestOutCount);
	}

	@Generated
	public void setGuestOutCount(int v)
	{
		setInt(guestOutCount, v, null);
	}

	/**
	 * Slot for the {@code totalRecievedCount} property. Sum of the guest in and
	 * guest out counts.
	 */
	@Generated
	public static final Property totalRecievedCount = newProperty(65539, 0, null);

	@Generated
	public int getTotalRecievedCount()
	{
		return getInt(totalRecievedCount);
	}

	@Generated
	public void setTotalRecievedCount(int v)
	{
		setInt(totalRecievedCount, v, null);
	}

	/**
	 * Slot for the {@code assumedCheckOutCount} property. Records assumed to have
	 * checked out without actual events sent.
	 */
	@Generated
	public static final Property assumedCheckOutCount = newProperty(65539, 0, null);

	@Generated
	public int getAssumedCheckOutCount()
	{
		return getInt(assumedCheckOutCount);
	}

	@Generated
	public void setAssumedCheckOutCount(int v)
	{
		setInt(assumedCheckOutCount, v, null);
	}

	/**
	 * Slot for the {@code unknownRoomCount} property. Number of received records
	 * whose room was not recognised
	 */
	@Generated
	public static final Property unknownRoomCount = newProperty(65539, 0, null);

	@Generated
	public int getUnknownRoomCount()
	{
		return getInt(unknownRoomCount);
	}

	@Generated
	public void setUnknownRoomCount(int v)
	{
		setInt(unknownRoomCount, v, null);
	}

	// @formatter:off
			@Override
			@Generated
			public Type getType() {
				return TYPE;
			}

			@Generated
			static public final Type TYPE = Sys.loadType(BMicrosDatabaseSyncJob.class);
			// @formatter:on

	/*
	 * Peripheral classes
	 */

	/**
	 * Origin of the database sync job
	 */
	public enum SOURCE
	{
		LOCAL,
		REMOTE
	}

	/*
	 * Constants
	 */

	private static final Lexicon lex = Lexicon.make(BMicrosDatabaseSyncJob.class);

	private static final String START_LOCAL_DS_MSG = lex.getText("ds.start.local.msg");
	private static final String START_REMOTE_DS_MSG = lex.getText("ds.start.remote.msg");
	private static final String DS_RECEIVED = lex.getText("ds.received");
	private static final String DS_CANCELLED = lex.getText("ds.cancelled");
	private static final String NO_RECORDS_RECEIVED = lex.getText("ds.empty.warning");
	private static final String DID_NOT_RECOGNISE_ANY_RECEIVED_ROOMS = lex.getText("ds.none.recognized");
	private static final String NOT_ATTEMPT_CHECKOUT_MSG = lex.getText("ds.not.attempting.auto.checkout");

	private static final String SUBMIT_VIA_NETWORK = "DS: Must submit Job via MicrosNetwork";
	private static final String JOB_INTERRUPT_MSG = "Job Interrupted while waiting for server to send end of db sync [DE]";
	private static final String DS_NOT_EXPECTED_RESPONSE_MSG = "DS: Not expected response";
	private static final String ERROR_REQUESTING_DS_WITH_SERVER = "Error requesting DS with server";

	private static final int SECONDS_TO_MS_FACTOR = 1000;
	private static final boolean LOCAL_SOURCE = false;

}
