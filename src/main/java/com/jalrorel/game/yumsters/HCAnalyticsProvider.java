/*
 * Collects analytics events in one static queue, saves that queue to local storage, and posts it
 * as JSON to a configured URL on a background thread. init turns tracking on only when both of its
 * flags are true, clearing the queue and reloading the saved one; until then track and dispatch do
 * nothing. track stamps and appends an event, then either starts a dispatch, when the queue
 * reaches 30 or the event is critical, or saves the queue. run sends a header object followed by
 * one object per queued event, removes the sent events only when the reply is exactly "0", and
 * then trims the queue to 1000. The saved record holds the language id, user id, event count and
 * each event.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCAnalyticsProvider implements Runnable {
	private static boolean							DEBUG				= false;
	/**
	 * Upper bound on queued events; run drops the oldest entries above it.
	 */
	private static final int						EVENTS_LIMIT		= 1000;
	/**
	 * Queue length at which track starts a dispatch without waiting for a critical event.
	 */
	private static final int						EVENT_BUFFER_SIZE_TO_SEND	= 30;
	/**
	 * Longest event type or slot value sent; longer strings are cut.
	 */
	private static final int						MAX_PARAM_LEN	= 255;

	private static String							URL					= null;
	/**
	 * Storage key for the saved queue, also used as the lock around save and load.
	 */
	private static final byte[]						RMS_NAME			= { 104, 99, 97, 57, 48, 52, 54, 49, 57 };
	/**
	 * Event names that trigger an immediate dispatch instead of a save.
	 */
	private static final String[]					CRITICAL_EVENTS		= {
																			"app_start",
																			"iap_ok",
																			"banner_press"
																	};
	/**
	 * Shared by every instance and by the dispatch threads, so it is read and changed under its
	 * own lock.
	 */
	private static final Vector<HCAnalyticsProvider.Event>	EVENTS			= new Vector<HCAnalyticsProvider.Event>();
	private static boolean									bSupported				= false;
	private static String									lastUserID				= null;
	private String getGameType_cache		= null;
	private String	lastLangID				= null;
	/**
	 * Set while a dispatch thread waits for the URL lock; dispatch starts no new thread during
	 * that time.
	 */
	private boolean									bWaitingForDispatch		= false;

	public void init( boolean ENABLE_PROP, boolean isInternetEnabled, String url ) {
		URL = url;
		if ( DEBUG ) {
			debug_print( "!!! HCAnalytics.init() " + URL, false );
		}
		if ( ENABLE_PROP && isInternetEnabled ) {
			synchronized ( HCAnalyticsProvider.EVENTS ) {
				// The queue is cleared before loading, so calling init twice does not duplicate
				// saved events.
				HCAnalyticsProvider.EVENTS.removeAllElements();
				load();
				bSupported = true;
			}
		}
		if ( DEBUG ) {
			debug_print( "!!! HCAnalytics.init() supported: " + isSupported(), false );
		}
	}

	/**
	 * Stores the current queue so that unsent events survive to the next load.
	 */
	public void destroy() {
		save();
	}

	public static boolean isSupported() {
		return bSupported;
	}

	public void track( String what, String[] params ) {
		if ( isSupported() ) {
			if ( what != null ) {
				synchronized ( HCAnalyticsProvider.EVENTS ) {
					if ( DEBUG ) {
						debug_print( "HCAnalytics.track(" + what + ", " + params + ")", false );
					}
					// Time is stored in epoch milliseconds and formatted as UTC only when sent.
					final Event event = new Event( ( ( System.currentTimeMillis() ) ), what, params );
					HCAnalyticsProvider.EVENTS.addElement( event );
					checkDispatchConditions( event );
				}
			}
		}
	}

	public final void dispatch() {
		if ( DEBUG ) {
			debug_print( "HCAnalytics.dispatch()...", false );
		}
		if ( isSupported() ) {
			if ( !bWaitingForDispatch ) {
				// Thread.yield gives the new thread a chance to run and set bWaitingForDispatch.
				new Thread( this ).start();
				Thread.yield();
			}
		}
	}

	/**
	 * Does nothing while a dispatch is pending, and in that case the queue is not saved either.
	 */
	private final void checkDispatchConditions( Event lastEvent ) {
		if ( isSupported() ) {
			if ( !bWaitingForDispatch ) {
				boolean needSave = true;
				if ( DEBUG ) {
					debug_print( "HCAnalytics.checkDispatchConditions(), EVENTS.size()=" + HCAnalyticsProvider.EVENTS.size(), false );
				}
				// Example: with 29 events queued, tracking one more reaches 30 and dispatches; the
				// save is skipped here because run saves after a successful send.
				if ( HCAnalyticsProvider.EVENTS.size() >= EVENT_BUFFER_SIZE_TO_SEND ) {
					if ( DEBUG ) {
						debug_print( "... HCAnalytics.checkDispatchConditions(): EVENTS.size() >= " + EVENT_BUFFER_SIZE_TO_SEND, false );
					}
					needSave = false;
					dispatch();
				} else if ( lastEvent != null ) {
					for ( int i = 0; i < CRITICAL_EVENTS.length; ++i ) {
						if ( CRITICAL_EVENTS[i] != null ) {
							if ( CRITICAL_EVENTS[i].equals( lastEvent.what ) ) {
								if ( DEBUG ) {
									debug_print( "... HCAnalytics.checkDispatchConditions(): critical event was found '" + lastEvent.what + "'", false );
								}
								needSave = false;
								dispatch();
								break;
							}
						}
					}
				}
				// Reached when neither trigger fired, so the new event is stored right away.
				if ( needSave ) {
					save();
				}
			}
		}
	}

	/**
	 * Runs on the thread that dispatch starts.
	 */
	public void run() {
		{
			bWaitingForDispatch = true;
			// Every dispatch thread locks the same URL object, so posts happen one at a time.
			synchronized ( URL ) {
				bWaitingForDispatch = false;
				if ( DEBUG ) {
					debug_print( "HCAnalytics starting dispatch thread...", false  );
				}
				try {
					final String json;
					int size = 0;
					synchronized ( EVENTS ) {
						// Only the first size events go into this post; events tracked while the
						// request is in flight stay queued for a later send.
						size = EVENTS.size();
						if ( DEBUG ) {
							debug_print( "... HCAnalytics send events, size: " + size, false );
						}
						if ( size > 0 ) {
							final JSONArray jsonarr = new JSONArray();
							// HEADER
							jsonarr.put( createJSONHeader() );
							for ( int i = 0; i < size; ++i ) {
								jsonarr.put( EVENTS.elementAt( i ).toJSONObject() );
							}
							json = jsonarr.toString();
						} else {
							json = null;
						}
					}
					if ( json != null ) {
						if ( DEBUG ) {
							debug_print( "... HCAnalytics    send events, json: '" + json + "'", false  );
						}
						try {
							if ( DEBUG ) {
								debug_print( "... HCAnalytics    send events, URL: '" + URL + "'", false  );
							}
							final String[][] additionalHeaders = { { "Content-type",
									"application/json; charset=utf-8" } };
							// The body is the JSON text as bytes, sent with the content type given
							// above.
							final byte[] retData = AndroidUtils.httpRequest( URL, "POST", json.getBytes(),
									additionalHeaders );
							String response;
							if ( retData == null ) {
								response = null;
							} else {
								response = new String( retData );
							}
							if ( DEBUG ) {
								debug_print( "... HCAnalytics    send events, response: '" + response + "'", false );
							}
							if ( "0".equals( response ) ) {
								// Any reply other than "0", a null reply or an exception keeps
								// every event for the next attempt; example: 30 sent plus 2
								// tracked meanwhile leaves those 2 after removal.
								synchronized ( EVENTS ) {
									// drop the events that were sent
									for ( int i = 0; i < size; ++i ) {
										if ( EVENTS.size() > 0 ) {
											EVENTS.remove( 0 );
										} else {
											break;
										}
									}
								}
								// Runs after the lock is released, so the stored copy matches the
								// trimmed queue.
								save();
							}
						} catch ( UnknownHostException uhe ) {
							if ( DEBUG ) {
								debug_print( "... HCAnalytics    httpRequest error " + uhe, true );
							}
						} catch ( Throwable th ) {
							if ( DEBUG ) {
								debug_print( "... HCAnalytics    httpRequest error " + th, true );
							} else {
								th.printStackTrace();
							}
						}
					}
				} catch ( Throwable th ) {
					if ( DEBUG ) {
						debug_print( "... HCAnalytics    run() error " + th, true );
					} else {
						th.printStackTrace();
					}
				}
				// Runs whatever the outcome; example: 1003 queued events lose the 3 oldest.
				synchronized ( EVENTS ) {
					while ( EVENTS.size() > EVENTS_LIMIT ) {
						EVENTS.remove( 0 );
					}
				}
				if ( DEBUG ) {
					debug_print( "HCAnalytics ending dispatch thread", false );
				}
			}
		}
	}

	/**
	 * Record order is language id, user id, event count, then each event; load reads the fields
	 * back in this order.
	 */
	private final void save() {
		// EVENTS is taken before RMS_NAME, as track and init take them.
		synchronized ( EVENTS ) {
		synchronized ( RMS_NAME ) {
			try {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				final DataOutputStreamEx dosx = new DataOutputStreamEx( baos );
				synchronized ( EVENTS ) {
					final int size = EVENTS.size();
					if ( DEBUG ) {
						debug_print( "HCAnalytics save, size: " + size, false );
					}
					// XUTF
					dosx.writeXUTF( lastLangID );
					// XUTF
					dosx.writeXUTF( lastUserID );
					// int
					dosx.writeInt( size );
					for ( int i = 0; i < size; ++i ) {
						EVENTS.elementAt( i ).writeTo( dosx );
					}
				}
				// The serialized record replaces whatever was stored under this key; any failure
				// is printed and swallowed.
				AndroidUtils.saveData( new String( RMS_NAME ), baos.toByteArray() );
			} catch ( Throwable th ) {
				if ( DEBUG ) {
					debug_print( "HCAnalytics save error " + th, true );
				} else {
					th.printStackTrace();
				}
			}
		}
		}
	}

	/**
	 * Runs from init; a missing record leaves the queue empty.
	 */
	private final void load() {
		synchronized ( RMS_NAME ) {
			DataInputStreamEx disx = null;
			try {
				disx = AndroidUtils.loadData( new String( RMS_NAME ) );
				synchronized ( EVENTS ) {
					if ( disx != null ) {
						lastLangID = disx.readXUTF();
						lastUserID = disx.readXUTF();
						final int size = disx.readInt();
						if ( DEBUG ) {
							debug_print( "HCAnalytics load, size: " + size, false );
						}
						// If a read fails partway through, the events read so far stay in the
						// queue and the error is only printed.
						for ( int i = 0; i < size; ++i ) {
							final Event event = new Event();
							event.readFrom( disx );
							EVENTS.add( event );
						}
					}
				}
			} catch ( Throwable th ) {
				if ( DEBUG ) {
					debug_print( "HCAnalytics load error " + th, true );
				} else {
					th.printStackTrace();
				}
			} finally {
				// Closes the stream whether or not the read succeeded.
				try {
					AndroidUtils.closeInputStream( disx );
				} catch ( IOException e ) {
				}
			}
		}
	}

	/**
	 * Each value is cut to its field width, and channel is always sent empty.
	 */
	private final JSONObject createJSONHeader() throws JSONException {
		final JSONObject ret_val = new JSONObject();

		ret_val.put( "game_id", "" + HCLib.iAppID );
		ret_val.put( "game_type", normalizeParam( getGameType(), 24 ) );
		ret_val.put( "prov_id", "" + HCLib.iProviderID );
		ret_val.put( "port_id", "" + HCLib.iPortID );
		ret_val.put( "device_id", normalizeParam( AndroidUtils.getDeviceID(), 64 ) );
		ret_val.put( "channel", normalizeParam( "", 32 ) );

		ret_val.put( "phone_sys_id", normalizeParam( AndroidUtils.getDeviceName(), 128 ) );
		ret_val.put( "version", normalizeParam( HCLib.strAppVersion, 16 ) );
		ret_val.put( "lang", normalizeParam( HCLib.strAppLangID, 5 ) );

		return ret_val;
	}

	/**
	 * Always returns "full", computed on the first call and cached.
	 */
	private final String getGameType() {
		if ( getGameType_cache == null ) {
			getGameType_cache = "full";
		}
		return getGameType_cache;
	}

	/**
	 * Example: null becomes "", and a 300-character value with max_len 255 keeps its first 255
	 * characters.
	 */
	private final static String normalizeParam( String param, int max_len ) {
		if ( param == null ) {
			param = "";
		} else if ( param.length() > max_len ) {
			param = param.substring( 0, max_len );
		}
		return param;
	}

	/**
	 * One tracked event: its time in milliseconds, its type name and optional string parameters.
	 */
	private static final class Event {
		public long					time								= 0;
		public String				what								= null;
		public String[]				params								= null;
		/**
		 * Dates are formatted in UTC; the static block below sets the time zone.
		 */
		private static final DateFormat	DATE_FORMAT							= new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

		public Event() {
		}

		public Event( long time, String what, String[] params ) {
			init( time, what, params );
		}

		/**
		 * At most the first five params are sent, as slot1 to slot5; null entries are skipped but
		 * keep their numbers, so {"a", null, "c"} gives slot1 and slot3.
		 */
		public final JSONObject toJSONObject() throws JSONException {
			final JSONObject ret_val = new JSONObject();
			ret_val.put( "time", "" + millisToText( time ) );
			ret_val.put( "type", normalizeParam( what, MAX_PARAM_LEN ) );
			if ( params != null ) {
				if ( params.length > 0 ) {
					for ( int i = 0; i < params.length && i < 5; ++i ) {
						if ( params[i] != null ) {
							ret_val.put( "slot" + ( i + 1 ), normalizeParam( params[i], MAX_PARAM_LEN ) );
						}
					}
				}
			}
			return ret_val;
		}

		/**
		 * Reads fields in the same order writeTo writes them.
		 */
		public final void readFrom( DataInputStreamEx disx ) throws IOException {
			time = disx.readLong();
			// XUTF
			what = disx.readXUTF();
			params = disx.readXUTFs();
		}

		public final void writeTo( DataOutputStreamEx dosx ) throws IOException {
			// long
			dosx.writeLong( time );
			// XUTF
			dosx.writeXUTF( what );
			dosx.writeXUTFs( params );
		}

		private final void init( long time, String what, String[] params ) {
			this.time = time;
			this.what = what;
			this.params = params;
		}

		/**
		 * Returns "" when formatting fails, so the time field is then empty.
		 */
		private final static String millisToText( long ms ) {
			String ret_val = "";
			try {
				ret_val = DATE_FORMAT.format( new Date( ms ) );
			} catch ( Throwable th ) {
				if ( DEBUG ) {
					debug_print( "HCAnalytics millisToText(" + ms + ") error " + th, true );
				} else {
					th.printStackTrace();
				}
			}
			return ret_val;
		}

		static {
			DATE_FORMAT.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		}
	}

	/**
	 * Prints only when DEBUG is set.
	 */
	public final static void debug_print( String message, boolean error ) {
		if ( DEBUG ) {
			System.out.println( "!!! " + message );
		}
	}
}
