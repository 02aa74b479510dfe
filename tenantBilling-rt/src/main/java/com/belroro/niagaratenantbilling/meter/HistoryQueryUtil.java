/*
 * Reads one history's numeric records over a window that starts a day before the requested start,
 * checks them, and keeps copies so that later consumption queries need no further database access.
 * The constructor runs the query at once, so a missing history, a gap, an out-of-order or negative
 * reading, or too few records surfaces as an exception from construction. The query reads through
 * FilterCursor, wrapped in a DeltaCursor when the history config's useDelta flag allows it.
 * getConsumptionValue then sums values between two times from the stored array, and getValueFacets
 * returns the facets captured during the query.
 */
package com.belroro.niagaratenantbilling.meter;

import com.tridium.history.DeltaCursor;

import static com.belroro.niagaratenantbilling.util.TenantBillingToolkit.log;

import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.nre.util.Array;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

/**Utility for querying history records into class records which can then be queried for input and output values */
final class HistoryQueryUtil
{
	
	/**
	 * All settings must be assigned before queryHistory runs, since it reads them; an instance
	 * that constructs successfully always holds at least two records.
	 */
	HistoryQueryUtil (BAbsTime startDateTime, BAbsTime endDateTime, BHistoryId id, boolean checkData, BRelTime checkDataIntervalDeadband, BStatus statusFilter, boolean ignoreHiddenRecs, boolean allowNegativeUsage, Lexicon lex)
		throws Exception
	{
		this.orgStartDateTime = startDateTime;
		this.orgEndDateTime = endDateTime;
		this.id = id;
		this.checkData = checkData;
		this.checkDataIntervalDeadband = checkDataIntervalDeadband;
		this.statusFilter = statusFilter;
		this.ignoreHiddenRecs = ignoreHiddenRecs;
		this.allowNegativeUsage = allowNegativeUsage;
		this.lex = lex;
		queryHistory ();
	}

	private void queryHistory ()
		throws Exception
	{
		BHistoryService service = (BHistoryService)Sys.getService (BHistoryService.TYPE);
		BHistoryDatabase db = service.getDatabase ();
		try (HistoryDatabaseConnection conn = db.getDbConnection (null)) {
			BIHistory history = conn.getHistory (id);
			// Reaching a day back lets getConsumptionValue find a reading at or before the
			// requested start and use its time as the first date.
			BAbsTime backwardStartTime = orgStartDateTime.subtract (BRelTime.DAY);
			if (log.isLoggable (Level.FINE)) {
				log.fine ("History query start: " + orgStartDateTime + " end: " + orgEndDateTime);
			}

			// Delta mode stays on unless the config holds a BBoolean useDelta that is false.
			boolean useDelta = true;
			BHistoryConfig config = history.getConfig();
			config.lease();
			BValue val = config.get("useDelta");
			if (val != null && val instanceof BBoolean)
				useDelta = ((BBoolean)val).getBoolean();

			Cursor cursor = null;
			try {
				if (useDelta) {
					BITable collection = conn.timeQuery (history, backwardStartTime, orgEndDateTime);
					BRolloverValue minValue = null;
					BRolloverValue maxValue = null;
					BHistoryConfig bHistoryConfig = history.getConfig ();
					bHistoryConfig.lease ();
					// Either rollover limit stays null when the config has no such property, and
					// null is then passed to DeltaCursor.
					Property minProp = bHistoryConfig.getProperty ("minRolloverValue");
					if (minProp != null) {
						minValue = (BRolloverValue)bHistoryConfig.get (minProp);
					}
					Property maxProp = bHistoryConfig.getProperty ("maxRolloverValue");
					if (maxProp != null) {
						maxValue = (BRolloverValue)bHistoryConfig.get (maxProp);
					}
				
					// The last valid record strictly before the widened start is given to
					// DeltaCursor as the prior reading for the first record in the window.
					BNumericTrendRecord referenceRecord = getReferenceRecord (conn, history, backwardStartTime);
					cursor = new DeltaCursor (new FilterCursor (collection.cursor()), minValue, maxValue, referenceRecord, history, collection.getTableFacets ());
				} else {
					BITable coll = conn.timeQuery (history, backwardStartTime, orgEndDateTime);
					cursor = new FilterCursor (coll.cursor());
				}
				BRelTime checkMinInterval = null;
				BRelTime checkMaxInterval = null;
				// Gaps are checked only for regular intervals, and the deadband is split evenly on
				// both sides; for example, a 15-minute interval with a 2-minute deadband accepts
				// gaps of 14 to 16 minutes.
				if (checkData && !history.getConfig ().getInterval ().isIrregular ()) {
					checkMinInterval = BRelTime.make (history.getConfig ().getInterval ().getInterval ().getMillis () - checkDataIntervalDeadband.getMillis () / 2);
					checkMaxInterval = BRelTime.make (history.getConfig ().getInterval ().getInterval ().getMillis () + checkDataIntervalDeadband.getMillis () / 2);
				}

				BNumericTrendRecord prevRecord = null;
				boolean skipCheckInterval = false;
				while (cursor.next ()) {
					// Records are copied before storing, so the array does not hold the cursor's
					// own objects.
					BNumericTrendRecord rec = (BNumericTrendRecord)((BValue)cursor.get ()).newCopy ();

					// The gap right after a skipped hidden record is not checked, because prevRecord
					// still points to the last kept record.
					if (!skipCheckInterval && checkMinInterval != null && checkMaxInterval != null && prevRecord != null) {
						BRelTime relTime = prevRecord.getTimestamp ().delta (rec.getTimestamp ());
						// A negative delta means this record is older than the previous kept one.
						if (relTime.getMillis () < 0) {
							throw new Exception (id + " | " + lex.getText ("meter.consumption.error.meterHistoryOutOfOrder"));
						} else if (relTime.compareTo (checkMinInterval) < 0 || relTime.compareTo (checkMaxInterval) > 0) {
							throw new Exception (lex.getText ("meter.consumption.error.missingMeterHistory") + ": " + id + " | " + prevRecord.getTimestamp () + " -> " + rec.getTimestamp ());
						}
					}
					// Hidden records are skipped before the negative-value test, so a hidden
					// negative reading never raises an error.
					if (ignoreHiddenRecs && rec.getTrendFlags ().getBit ("hidden")) {
						if (log.isLoggable (Level.FINE)) {
							log.fine ("Skipping hidden record at time : " + id + " | " + rec.getTimestamp ());
						}
						skipCheckInterval = true;
						continue;
					} else if (!allowNegativeUsage && rec.getValue () < 0.0) {
						throw new Exception (lex.getText ("meter.consumption.error.negativeDelta") + ": " + id + " | " + rec.getTimestamp () + " -> " + rec.getValue ());
					}
					recordArray.add (rec);
					prevRecord = rec;
					skipCheckInterval = false;
				}
				// Consumption needs a start and an end reading, so zero or one kept record is an
				// error.
				if (recordArray.size () <= 1) {
					throw new Exception (id + " | " + lex.getText ("meter.consumption.error.couldNotFindEnoughMeterHistory"));
				}
				try {
					// A missing entry or a non-BFacets value, whether it yields null or throws,
					// falls back to BFacets.NULL below.
					valueFacets = (BFacets)history.getConfig ().get ("valueFacets");
				} catch (Exception ex) {
					log.log (Level.SEVERE, "Could not access valueFacets from history config to create Meter History: " + ex.getMessage (), (log.isLoggable (Level.FINE) ? ex : null));
				}
				if (valueFacets == null) {
					valueFacets = BFacets.NULL;
				}
				if (log.isLoggable (Level.FINE)) {
					log.fine ("Successfully queried history");
				}
			} finally {
				if (cursor != null) {
					// Closing in finally releases the cursor even when a check above throws; the
					// connection is closed by try-with-resources.
					cursor.close ();
				}
			}
		}
	}	

	/********************************************************************
	 * Get the consumption value (usage) between a start and end date on this
	 * amount. If it is using delta then it will automatically calculate the delta value
	 * @param startDateTime The starting datetime on which to calculate the consumption value
	 * @param endDateTime The end datetime on which to calculate the consumption value
	 * @return The usage between the start and end datetime
	 */
	ConsumptionData getConsumptionValue (BAbsTime startDateTime, BAbsTime endDateTime, Lexicon lex)
		throws Exception
	{
		ConsumptionData data = new ConsumptionData ();
		BNumericTrendRecord record = null;
		boolean firstFound = false;
		double val = 0.0;
		double firstVal = 0.0;
		
		// Spans of one minute (MIN_TIME) or less, including reversed ones, return the new
		// ConsumptionData untouched.
		if (startDateTime.delta (endDateTime).compareTo (MIN_TIME) <= 0) {
			
			if (log.isLoggable (Level.FINE)) {
				log.fine ("Found small time diff -> start: " + startDateTime.encodeToString() + " end: " + endDateTime.encodeToString());
			}
			
			return data;
		}

		// The last record not after the start supplies the first time and its value is added too;
		// for example, records at 10:00=5, 10:15=3 and 10:30=4 with start 10:00 and end 10:30 give
		// first 10:00, last 10:30 and value 5+3+4=12, because isAfter is false on an equal time.
		// If the earliest stored record is already after the start, it becomes the first reading,
		// so the first time can fall after the start.
		for (int i = 0; i < recordArray.size (); ++i) {
			// use only Meter Reading within correct interval to calculate consumption value
			record = (BNumericTrendRecord)recordArray.get (i);
			
			if (record.getTimestamp ().isAfter (endDateTime)) {
				break;
			}
			
			if (record.getTimestamp ().isAfter (startDateTime) && data.getFirstDateTime ().isNull ()
					&& !data.getLastDateTime ().isNull ()) {
				data.setFirstDateTime (data.getLastDateTime ());
				val += firstVal;
				firstFound = true;
			}
			data.setLastDateTime (record.getTimestamp ());
			if (firstFound) {
				val += record.getValue ();
			} else {
				firstVal = record.getValue ();
			}
		}
		// With no record after the start that has a predecessor, both times are reset to NULL and
		// no calculated value is set.
		if (!firstFound) {
			data.setFirstDateTime (BAbsTime.NULL);
			data.setLastDateTime (BAbsTime.NULL);
		} else {
			data.setCalcValue (val);
		}
		if (log.isLoggable (Level.FINE)) {
			log.fine ("Consumption input dates: " + startDateTime + " end: " + endDateTime);
			log.fine ("Consumption: " + data);
		}
		
		
		return data;
	}

	// private inner class
	
	private class FilterCursor
		implements Cursor
	{
		private FilterCursor (Cursor c)
		{
			this.c = c;
		}
		
		public BObject get ()
		{
			return (BObject)c.get ();
		}
		public Context getContext ()
		{
			return c.getContext ();
		}
		/**
		 * Nulls and non-numeric objects are passed through unchecked; numeric records failing
		 * isValid are skipped until a valid one or the end.
		 */
		public boolean next ()
		{
			while (c.next ()) {
				BObject obj = get ();
				if (obj == null || !(obj instanceof BNumericTrendRecord)) {
					return true;
				}
				if (isValid ((BNumericTrendRecord)obj)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * NaN and infinite values are always rejected; if the filter is not ok, a record is also
		 * rejected when it shares any listed status flag with the filter, so a filter with only
		 * the fault bit drops just faulted records.
		 */
		private boolean isValid (BNumericTrendRecord rec)
		{
			boolean valid = true;
			
			if (Double.isNaN (rec.getValue ()) || Double.isInfinite (rec.getValue ())) {
				valid = false;
			} else if (!statusFilter.isOk () && 
					(
						(rec.getStatus ().isDisabled () && statusFilter.isDisabled ()) 
						|| (rec.getStatus ().isFault () && statusFilter.isFault ())
						|| (rec.getStatus ().isDown () && statusFilter.isDown())
						|| (rec.getStatus ().isAlarm () && statusFilter.isAlarm ())
						|| (rec.getStatus ().isStale () && statusFilter.isStale ())
						|| (rec.getStatus ().isOverridden () && statusFilter.isOverridden ())
						|| (rec.getStatus ().isNull () && statusFilter.isNull ())
						|| (rec.getStatus ().isUnackedAlarm () && statusFilter.isUnackedAlarm ())
					)
				)
			{
				valid = false;
			}
			return valid;
		}
		
		/**
		 * Only next(), get(), getContext() and close() are supported; the typed and component
		 * variants throw.
		 */
		public boolean next (Class cls) 
		{ 
			throw new UnsupportedOperationException (); 
		}
		
		public boolean nextComponent ()
		{ 
			throw new UnsupportedOperationException (); 
		}
		
		public void close ()
		{
			c.close ();
		}
		
		private Cursor c;
	}

	/**
	 * Scans from the start of the history up to the given time and returns the latest filtered
	 * record strictly before it; a record exactly at that time is excluded.
	 */
	protected final BNumericTrendRecord getReferenceRecord (HistoryDatabaseConnection conn, BIHistory history, BAbsTime start)
	{
		if (start == null) {
			return null;
		}
		
		BITable collection = conn.timeQuery (history, null, start);
		BNumericTrendRecord result = null;
		
		if (collection != null) {
			Cursor<BObject> cursor = new FilterCursor (collection.cursor ());
			try {
				while (cursor.next ()) {
					BObject obj = cursor.get ();
					
					// a non-numeric record gives no reference record
					if (!(obj instanceof BNumericTrendRecord)) {
						// Any non-numeric record ends the scan with null, even if an earlier
						// numeric record was kept.
						return null;
					}
					final BNumericTrendRecord rec = (BNumericTrendRecord)obj;
					if (rec.getTimestamp ().isBefore (start)) {
						result = (BNumericTrendRecord) obj;
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close ();
				}
			}
		}
		
		if (log.isLoggable (Level.FINE)) {
			log.fine ("Delta query reference record: " + result);
		}
		
		return result;
	}

	/**
	 * Holds BFacets.NULL when the config had no usable valueFacets.
	 */
	BFacets getValueFacets ()
	{
		return valueFacets;
	}
	/////////////////////////////////////////////////////////////////////
	// private fields
	
	private Array recordArray = new Array (BNumericTrendRecord.class);
	
	private BAbsTime orgStartDateTime = BAbsTime.NULL;
	private BAbsTime orgEndDateTime = BAbsTime.NULL;
	private BHistoryId id = BHistoryId.NULL;
	private BFacets valueFacets = BFacets.NULL;
	/**
	 * Its status flags select which record statuses FilterCursor rejects; an ok filter rejects
	 * only non-finite values.
	 */
	private BStatus statusFilter = BStatus.nullStatus;
	private Lexicon lex;
	private boolean checkData = false;
	private BRelTime checkDataIntervalDeadband = BRelTime.DEFAULT;
	/**
	 * Minimum span for which getConsumptionValue sums anything.
	 */
	private BRelTime MIN_TIME = BRelTime.makeMinutes (1);
	private boolean ignoreHiddenRecs = false;
	private boolean allowNegativeUsage = false;
}
