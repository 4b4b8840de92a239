/*
 * Wraps a native barcode decoding engine for Android. open builds a reader. The constructor picks
 * a Looper for its EventHandler, then passes a weak reference to itself into native_setup.
 * Configuration, licence checks and decoding go through native methods. Results come back through
 * postEventFromNative, which posts a Message to the handler, and handleMessage turns each message
 * id into a DecodeCallback call on that looper's thread. A callback must be set with
 * setDecodeCallback, or delivered results are only logged. Licence requests to a server run
 * separately, in a LicenseServerTask.
 */
package com.zebra.adc.decoder.sda;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zebra.sda.LicenseServerTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

/** 
 * Zebra Software decoder Android wrapper API
 * 
 */
public class BarCodeReader {
    private static final String TAG = "BarCodeReader";

	public static final int BCR_ERROR = -1;
	public static final int BCR_SUCCESS = 0;
	
	public static final int BCRDR_ERROR_UNKNOWN					= 1;
	public static final int BCRDR_ERROR_SERVER_DIED				= 100;
	
	// decode status
	public static final int DECODE_STATUS_TIMEOUT	= 0;
	/**
	 * These values are passed as the length argument of onDecodeComplete, with symbology 0, for
	 * the timeout, cancel and error messages. A callback that sees symbology 0 therefore reads
	 * length as a status: 0 timeout, -1 canceled, -2 error.
	 */
	public static final int DECODE_STATUS_CANCELED	= -1;
	public static final int DECODE_STATUS_ERROR	= -2;
	
	public static final int BCRDR_EVENT_SCAN_MODE_CHANGED	= 5;
	public static final int BCRDR_EVENT_MOTION_DETECTED		= 6;
	public static final int BCRDR_EVENT_SCANNER_RESET		= 7;
	
	// notify the client the error occurence
	@Deprecated
	private static final int BCRDR_MSG_ERROR = 0x0001;
	/* Message ID for event notifications from the engine */
	@Deprecated
	private static final int BCRDR_MSG_SHUTTER				= 0x0002;
	@Deprecated
	private static final int BCRDR_MSG_FOCUS				= 0x0004;
	@Deprecated
	private static final int BCRDR_MSG_ZOOM					= 0x0008;
	/**
	 * Decode message ids sit in the upper 16 bits, one bit each. For example, 0x0001 << 16 is
	 * 0x10000 and BCRDR_MSG_LICENSE_EVENT is 0x400000, so they never collide with the low
	 * deprecated ids 0x0001 to 0x0008.
	 */
	private static final int BCRDR_MSG_DECODE_COMPLETE		= 0x0001 << 16;
	private static final int BCRDR_MSG_DECODE_TIMEOUT		= 0x0002 << 16;
	private static final int BCRDR_MSG_DECODE_CANCELED		= 0x0004 << 16;
	private static final int BCRDR_MSG_DECODE_ERROR			= 0x0008 << 16;
	private static final int BCRDR_MSG_DECODE_EVENT			= 0x0010 << 16;
	private static final int BCRDR_MSG_FRAME_ERROR			= 0x0020 << 16;
	private static final int BCRDR_MSG_LICENSE_EVENT		= 0x0040 << 16;
	/**
	 * The high part, 0x7F0000, is the OR of the seven shifted ids above. The low part, 0x1FF,
	 * covers bits 0 to 8, which include the four deprecated ids.
	 */
	private static final int BCRDR_MSG_ALL_MSGS				= 0x7F01FF;	

    /** Identifier for the reader. Set by native code. */
    private long mNativeContext;

    /**
     * This is null only when neither the creating thread nor the main thread has a Looper. In that
     * case postEventFromNative drops every event.
     */
    private EventHandler mEventHandler = null;
    /**
     * Read at delivery time on the handler's thread. While it is null, results and events are only
     * logged by handleMessage.
     */
    private DecodeCallback mDecodeCallback = null;
	private boolean mOneShot;
	private boolean mWithBuffer;

	/**
	 * Called on the handler's looper thread. On a successful decode, symbology and length are the
	 * message's arg1 and arg2. On timeout, cancel and error, symbology is 0 and length is a
	 * DECODE_STATUS_ value.
	 */
	public interface DecodeCallback {
		void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);
		void onEvent(int event, int value, byte[] data, BarCodeReader reader);
	}
	
	/**
	 * Each call builds a separate reader with its own native setup; no instance is cached.
	 */
	public static BarCodeReader open(Context cntx) {
		return new BarCodeReader(cntx);
	}
	private BarCodeReader(Context c) {

        Looper looper;
        // Prefer the calling thread's Looper so callbacks run on the thread that called open;
        // otherwise fall back to the main thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
		/* native setup requires a weak reference to this object */
		native_setup(new WeakReference<BarCodeReader>(this),1337,c);
    }
	
	/**
	 * <p>Property ids for <b>getNumProperty</b> and <b>getStrProperty</b></p>
	 */
	public static class PropertyNum {
		public static final int MODEL_NUMBER			= 1;
		public static final int SERIAL_NUM				= 2;
		public static final int MAX_FRAME_BUFFER_SIZE	= 3;
		public static final int HORIZONTAL_RES			= 4;
		public static final int VERTICAL_RES			= 5;
		public static final int IMGKIT_VER				= 6;
		public static final int ENGINE_VER				= 7;
	}

	/**
	 * Starts the HTTP exchange on an AsyncTask and returns it at once; doInBackground ignores the
	 * string argument. Keep the returned task to call clearListener later. responseListener must
	 * implement AsyncTaskResponse, or the task's constructor throws ClassCastException.
	 */
	public static LicenseServerTask  sendLicenseRequestToLicenseManager(Context cntx, Object responseListener) {
		LicenseServerTask lm_thread = new LicenseServerTask(cntx, responseListener);
		lm_thread.execute("");
		return lm_thread;
	}
	
	/**
	 * LicenseServerTask reports 0 (BCRDR_LIC_ACQ_SUCCESSFUL) when the server's response message is
	 * "ok" in any case, and BCRDR_LIC_UNKNOWN_ERR otherwise.
	 */
	public static class LicenseInfo {
		public static final int BCRDR_LIC_ACQ_SUCCESSFUL			= 0;
		public static final int BCRDR_LIC_FEED_GENERATED			= -1862270974;

		public static final int BCRDR_LIC_FILE_NOT_PRESENT			= -1862270975;
		public static final int BCRDR_LIC_FILE_CORRUPT			= -1862270972;
			  
		public static final int BCRDR_LIC_FILE_EXPIRED				= -1862270968;
		public static final int BCRDR_LIC_RESERVED					= -1862270944;
			  
		public static final int BCRDR_LIC_UNKNOWN_ERR				= -1862205441;
			  
		public static final int BCRDR_LIC_DEMO_MODE				= -1862270960;

	}
	
	@Deprecated
	static public native int getNumberOfReaders();

    @Deprecated
    public static class ReaderInfo
    {
      /** 
       * The engine is located on the back side of the device.
       */
      @Deprecated
      public static final int BCRDR_FACING_BACK	= 0;

      /** 
       * The engine is located on the front side of the device. 
       */
      @Deprecated
      public static final int BCRDR_FACING_FRONT = 1;

      /**
       * The orientation of the engine relative to the screen canvas.
       */
      @Deprecated
      public int orientation;

      /**
       * The engine facing
       * 
       * @see #BCRDR_FACING_BACK
       * @see #BCRDR_FACING_FRONT
       */
      @Deprecated
      public int facing;
    }    

	@Deprecated
	static public native void getReaderInfo(int cameraId, ReaderInfo cameraInfo);

    static public native int initializeLicenseManager(String connectionDetails, Object responseListener);
    
    private final native void native_sendLicServerInfo(String connectionDetails);
    
    private final native void native_sendLicReqToLM();
    
	/**
	 * Frees the native side when the object is collected, even if release was never called. The
	 * finally block makes super.finalize run even if native_release throws.
	 */
	protected void finalize() throws Throwable {
		try {
			native_release();
		} finally {
			super.finalize();
		}
	}
	private final native void native_release();

	/**
	 * Makes the same native call that finalize makes.
	 */
	public final void release() {
		native_release();
	}
	
	@Deprecated
	public final native void setAutoFocusDelay(int n, int v);
	
	@Deprecated
	public final native void setDefaultParameters();
	
	@Deprecated
	private final native void setPreviewTexture(SurfaceTexture surfaceTexture);
	@Deprecated
	private final native void setPreviewDisplay(Surface surfaceTexture);

	@Deprecated
	private final native void native_setParameters(String params);

	@Deprecated
	private final native String native_getParameters();
    
	@Deprecated
	public final native void setDisplayOrientation(int degrees);

	private final native void native_setup(Object weakObject, int sdrivePort, Object context);
	
	@Deprecated
	private final native void native_autoFocus();
	
	@Deprecated
	private final native void native_cancelAutoFocus();
	
	private final native boolean native_checkLicenseStatus(Object responseListener);
	
	public static final native boolean isThereAValidLicense(Object intentListener);
	
	private final native int native_getDemoDays(Object intentListener);
	public static native int getNumberofDaysofDemoLicenseLeft();
    
    private final native int setNumParameter(int key, int value);
    
       /**
      * To get last decoded image data
      */
     public final native byte[] getLastDecImage();
     
	 /**
	 * 
	 *@param key supported parameter value
	 */
    public final int setParameter(int key, int value) {
	    // Integer values go to setNumParameter; the String overload goes to setStrParameter. The
	    // int result is returned straight from the native call.
	    return setNumParameter(key,value);
    }
     
	private final native int setStrParameter(int key, String value);

    @Deprecated
    public final native int getNumParameter(int key);
     
     /**
      * setStrParameter 
      */
    public final int setParameter(int key, String value) {
     return setStrParameter(key,value);
    }
     
    @Deprecated
    public final native String getStrParameter(int key);

	public final native int getNumProperty(int key);
	public final native String getStrProperty(int key);
	
	public final native void lock();
	
	@Deprecated
	public final native void startSmoothZoom(int p1);

	public final native void setPreviewSize(int width, int height);
		public final native void reconnect()
				throws IOException;

	@Deprecated
	public final native void stopSmoothZoom();

	
	public final native void unlock();
	
    public final native void sendImageData(byte[] data);
	    
    public final native void startDecode();
       
    public final native int startHandsFreeDecode();
       
    public final native void stopDecode();

     /**
      * Set the callback to receive the decoded data and events
      * 
      * @param cb - callback instance
      */
    public final void setDecodeCallback(DecodeCallback cb){
        // A plain field write with no locking. The handler reads the field on each message, so a
        // new callback takes effect from the next delivered message, and null stops delivery.
        mDecodeCallback = cb;
    }
    
    /**
     * An inner class, so handleMessage reads the outer reader's current mDecodeCallback each time
     * rather than a copy.
     */
    private class EventHandler extends Handler
    {
        private BarCodeReader mReader;
 
        public EventHandler(BarCodeReader r, Looper looper) {
            super(looper);
            mReader = r;
        }

        @Override
        public void handleMessage(Message msg) {
        	// Logs every message, including ones with no callback set or an unknown id.
        	Log.v(TAG, String.format("Event message: %X, arg1=%d, arg2=%d", msg.what, msg.arg1, msg.arg2));
        	
        	switch (msg.what) {
        	// On success, arg1 (the symbology), arg2 (the length) and the byte array in msg.obj
        	// are passed through unchanged.
        	case BCRDR_MSG_DECODE_COMPLETE:
        		if (mDecodeCallback != null) {
        			mDecodeCallback.onDecodeComplete(msg.arg1, msg.arg2, (byte[])msg.obj, mReader);
    			}
        		return;
        	// Frame and decode errors both become onDecodeComplete with symbology 0 and length
        	// DECODE_STATUS_ERROR (-2).
        	case BCRDR_MSG_FRAME_ERROR:
        	case BCRDR_MSG_DECODE_ERROR:
        		if (mDecodeCallback != null) {
        			mDecodeCallback.onDecodeComplete(0, DECODE_STATUS_ERROR,(byte[]) msg.obj, mReader);
        		}
        		return;
        	case BCRDR_MSG_DECODE_CANCELED:
        		if (mDecodeCallback != null) {
        			mDecodeCallback.onDecodeComplete(0, DECODE_STATUS_CANCELED,(byte[]) msg.obj, mReader);
        		}
        		return;
        	// Licence and decode events share onEvent, so the callback gets arg1 as the event id
        	// and cannot tell from the call which message id carried it.
        	case BCRDR_MSG_LICENSE_EVENT:
        	case BCRDR_MSG_DECODE_EVENT:
        		if (mDecodeCallback != null) {
        			mDecodeCallback.onEvent(msg.arg1, msg.arg2, (byte[])msg.obj, mReader);
        		}
        		return;
        	// A timeout reports length DECODE_STATUS_TIMEOUT, which is 0.
        	case BCRDR_MSG_DECODE_TIMEOUT:
        		if (mDecodeCallback != null) {
        			mDecodeCallback.onDecodeComplete(0, DECODE_STATUS_TIMEOUT,(byte[]) msg.obj, mReader);
        		}
        		return;
        	}
        	// Reached only for ids not matched above, such as the deprecated low ids; nothing is
        	// passed to the callback.
        	Log.e(TAG, "Unknown message type " + msg.what);

		}
    }
	
	/**
	 * Hands an event to the reader's handler so the callback runs on the handler's looper thread,
	 * not on the caller's thread. reader_ref must be a WeakReference to a BarCodeReader, like the
	 * one given to native_setup, or the casts throw.
	 */
	private static void postEventFromNative(Object reader_ref, int what, int arg1, int arg2, Object data) {
        BarCodeReader c = (BarCodeReader)((WeakReference)reader_ref).get();
        // The reader has been garbage-collected, so the event is dropped.
        if (c == null) {
            return;
        }
        EventHandler eh = c.mEventHandler;

        if (eh != null) {
            // obtainMessage takes a pooled Message that carries what, arg1, arg2 and data through
            // to handleMessage.
            Message m = eh.obtainMessage(what, arg1, arg2, data);
            c.mEventHandler.sendMessage(m);
        }
    }
}
