/*
 * Wraps a streaming player library for a Qt Android app and reports back to native code through
 * the `native` methods at the end, each keyed by this instance's id. init() must come first: it
 * stores the activity, finds the Qt layout under the window's decor view and adds a 16:9
 * SurfaceView on the UI thread. resume() then creates the player, sets up the DRM runtime and
 * opens the url asynchronously, and onVOEvent starts playback when the open finishes. suspend()
 * pauses and removes the surface; a later resume() re-adds it, and surfaceCreated completes the
 * resume. Most work is posted with runOnUiThread, while m_state is read both there and on the
 * calling thread.
 */
package org.melnorix.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.intertrust.wasabi.ErrorCodeException;
import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.visualon.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.qtproject.qt5.android.QtLayout;
import org.qtproject.qt5.android.QtSurface;

/**
 * Listens to surface lifecycle, player events and audio focus in one object, so each callback can
 * read and change the same state fields.
 */
public class VideoPlayer
        implements SurfaceHolder.Callback,
			VOCommonPlayerListener,
        	AudioManager.OnAudioFocusChangeListener
{
	private static final String TAG = "VideoPlayer";
	/**
	 * Read in surfaceChanged: when set, the player is destroyed instead of being told the surface
	 * change finished. destroySurface overwrites the true set by removeSurfaceFromView with its
	 * own argument, so only suspend, which passes true, leaves it set.
	 */
	private boolean mIsKilled = false;

	/**
	 * Shared by all instances and pre-incremented in the constructor, so the first player gets id
	 * 1 and the second id 2.
	 */
	private static int idCounter = 0;

	private int id;

	public int getID()
	{
		return this.id;
	}

	// Exception type error codes
	private static int INITIALISATION_ERROR = 1000;
	/**
	 * Passed as the errorCode argument of the native error() call; the message string carries the
	 * detail.
	 */
	private static int PLAYBACK_ERROR = 2000;
	private static int DRM_ERROR = 3000;

	// Player states
    private static int NOT_STARTED = 0;
	private static int PLAYING = 1;
	private static int PAUSED = 2;
	private static int COMPLETE = 3;
	private static int SUSPENDED = 4;

	/**
	 * Transient states, numbered apart from the steady states 0 to 4; switchToState forwards them
	 * to native code like any other state.
	 */
	private static int INITIALISING = 1000;
	private static int RESUMING = 1001;

	private RelativeLayout m_VideoGroupHolder;

	private Activity m_activity;

	private boolean m_isSurfaceAvailable;

	private QtLayout m_qtLayout;

	private SurfaceView m_surfaceView;
	private QtSurface m_qtSurface;
	private VOCommonPlayer m_player;

	private String m_url;
	private long m_duration;
	private int m_videoWidth;
	private int m_videoHeight;
	/**
	 * Written only through the synchronized switchToState and resetState, and compared in resume,
	 * the surface callbacks and onVOEvent.
	 */
	private int m_state;

	private AudioManager m_audioManager;
	
	/**
	 * Chooses the state after a resume: true ends in PAUSED, false in PLAYING. suspend also pauses
	 * the player first only when this is true.
	 */
	private boolean m_isVod;

	/**
	 * Leaves the player NOT_STARTED with no surface; m_activity stays null until init, so the
	 * methods that use it without a check need init to run first.
	 */
	public VideoPlayer()
	{
		Log.v(TAG, "VideoPlayer.VideoPlayer()");
		Log.v(TAG, "Created!");
        this.id = ++idCounter;
		this.m_isVod = true;
		resetState();
	}
	
	public boolean isSurfaceAvailable() {
		return this.m_isSurfaceAvailable;
	}

    // finds the Qt layout and creates the surface on the UI thread
    public void init(final Activity activity, final String url) {
		Log.v(TAG, "VideoPlayer.init(" + activity + ")");

		this.m_activity = activity;

		setUrl(url);

		// Fetched before the UI runnable is posted, so requestAudioFocus inside it finds the
		// manager set.
		m_audioManager = (AudioManager) m_activity.getSystemService(Context.AUDIO_SERVICE);

        // init returns before this runs, so the layout and surface may not exist yet when the
        // caller continues.
        m_activity.runOnUiThread(new Runnable()
	    {
			public void run()
		    {
                m_qtLayout = getQtLayout(getRootView());
                Log.v(TAG, "Running init() on UI Thread, ready to create the surface");
                createSurfaceView();
				VideoPlayer.this.requestAudioFocus();
		    }
	    });
	}

	// creates the player, sets up the DRM adapter and opens the url asynchronously
    private void initialiseVideo() {
		// Set before any work so that a resume() arriving meanwhile finds INITIALISING in its
		// runnable and does nothing.
		switchToState(INITIALISING);

		Log.i( TAG, "----------------initialiseVideo");
        
        // A null, empty or all-blank url, such as "   ", which trims to length 0, is reported
        // before any player is created.
        if(m_url == null || m_url.trim().length() <= 0) {
            error(getID(), INITIALISATION_ERROR, "No url to play");
            return;
		}                           

        // A player is created only when none exists; otherwise the error is reported and nothing
        // else happens.
        if(m_player != null)
        {
            error(getID(), INITIALISATION_ERROR, "No video player available");
        }
        else
        {
            
			// Cleared again by destroyPlayer through setKeepScreenOn(false).
			setKeepScreenOn(true );

            m_player = new VOCommonPlayerImpl();

			m_surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
			// Native libraries are looked up in the app data directory plus "/lib/"; the data
			// directory with a trailing slash is later given as the license file path.
			String apkPath = getUserPath(m_activity) + "/lib/";
			String cfgPath = getUserPath(m_activity) + "/";

		
			VO_OSMP_PLAYER_ENGINE eEngineType = VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
		
			VOOSMPInitParam init = new VOOSMPInitParam();
			init.setContext(m_activity); 
			init.setLibraryPath(apkPath);

			// The result is kept and checked only after the license, view, size and listener have
			// been set on the player.
			VO_OSMP_RETURN_CODE nRet = m_player.init(eEngineType, init);
			
			// The file voVidDec.dat contains the decoder library license and is read from the assets folder.
			loadLicenceFile(m_player, m_activity, "voVidDec.dat");
            
			m_player.setView(m_surfaceView);

 			// The view size given to the player is the full display in pixels, not the 16:9 size
 			// of the surface view.
 			DisplayMetrics dm = new DisplayMetrics();  
			m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  

			m_player.setViewSize(dm.widthPixels, dm.heightPixels);
			
			// Registered before open, so the asynchronous open's completion reaches onVOEvent.
			m_player.setOnEventListener(this);

            if(nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
            {
                Log.v( TAG, "MediaPlayer is created.");
            }
            else
            {
                error(getID(), INITIALISATION_ERROR, "Error creating Media Player " + getHexStringForErrorValue(nRet));
                return;
            }

			// Both failure kinds are reported as INITIALISATION_ERROR and return before the DRM
			// adapter is set, leaving m_player created.
			try {
				com.intertrust.wasabi.Runtime.initialize(getUserPath(m_activity));
			}
			catch (NullPointerException e) {
				String errStr = "Intertrust runtime error (NULL pointer)";
				Log.v(TAG, errStr);
				error(getID(), INITIALISATION_ERROR, errStr);
				return;
			} catch (ErrorCodeException e) {
				int wasabiErrorCode = e.getErrorCode();
				String errStr = "Intertrust runtime error " + wasabiErrorCode;
				Log.v(TAG, errStr);
				error(getID(), INITIALISATION_ERROR, errStr);
				return;
			}

			VO_OSMP_RETURN_CODE adapterRetVal = m_player.setDRMAdapter("libvoDRMIntertrust.so", true);
			if (adapterRetVal != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				String errStr = "Error setting DRM adaptor: " + getHexStringForErrorValue(adapterRetVal);
				Log.v(TAG, errStr);
				error(getID(), INITIALISATION_ERROR, errStr);
				return;
			}

			m_player.setLicenseFilePath(cfgPath);
			
			
			// Format is auto-detected and the open is asynchronous; software video and audio
			// decoding are both requested by OR-ing their values into one int.
			VO_OSMP_SRC_FORMAT format = VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
			VO_OSMP_SRC_FLAG eSourceFlag = VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
			VOOSMPOpenParam openParam = new VOOSMPOpenParam();
			VO_OSMP_DECODER_TYPE videoDecoder = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW;
			VO_OSMP_DECODER_TYPE audioDecoder = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW;
			openParam.setDecoderType(videoDecoder.getValue() | audioDecoder.getValue());
			
			Log.v(TAG, "url = [" + m_url + "]");

			if("".equals(m_url))
			{                   
                error(getID(), INITIALISATION_ERROR, "Error getting the DRM filename");
                return;
            }

			// Success here means only that the open was accepted. The real result arrives as
			// VO_OSMP_SRC_CB_OPEN_FINISHED in onVOEvent, which then starts playback.
			nRet = m_player.open( m_url, eSourceFlag, format, openParam);
            if(nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
            {
				Log.v( TAG, "MediaPlayer is Opened (Async Open).");
            }
            else
            {
                error(getID(), INITIALISATION_ERROR, "Failed in Async open " + getHexStringForErrorValue(nRet));
                return;
            }


        }
    }



	/**
	 * Only a permanent loss gives focus back; other changes are just logged, and the player is not
	 * paused here.
	 */
	@Override // AudioManager.OnAudioFocusChangeListener
	public void onAudioFocusChange(int focusChange) {
		
		Log.v(TAG, "VideoPlayer: Audio Focus changed to: " + focusChange);
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
		{
			m_audioManager.abandonAudioFocus(this);
		}
		
	}
	
	/**
	 * Called from init's UI runnable; the grant result is only logged, and playback goes ahead
	 * either way.
	 */
	private void requestAudioFocus() {
		if (m_audioManager != null) {
			int result = m_audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.v(TAG, "VideoPlayer: Audio Request granted!");
			} else {
				Log.v(TAG, "VideoPlayer: Audio Request NOT granted!");
			}
		} else {
			Log.v(TAG, "VideoPlayer: Error m_audioManager == null ");
		}
	}
	
	/**
	 * Called from destroyPlayer and uses m_audioManager without a check, so it relies on init
	 * having run.
	 */
	private void abandonAudioFocus() {
		m_audioManager.abandonAudioFocus(this);
		Log.v(TAG, "VideoPlayer: Audio Focus abandoned.");
	}

    /**
     * Posts the position unchanged to the player's setPosition on the UI thread.
     */
    public void seek(final long position) {
        m_activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.v(TAG, "Running on ui thread - seek [" + Long.toString(position) + "]");
                m_player.setPosition(position);
            }
        });
    }
    
    /**
     * Reads the asset into a 32 * 1024 = 32768 byte buffer and hands that whole array to the
     * player. If opening or reading throws, the error is logged and the buffer is still passed.
     */
    private void loadLicenceFile(VOCommonPlayer player, Context context, String filename) {
    	
    	Log.v(TAG, "Loading Licence File");

        byte[] buffer = new byte[32 * 1024];

    	InputStream inputStream;
		
		try {
			inputStream = context.getAssets().open(filename);
			inputStream.read(buffer);
			inputStream.close();
		} catch (IOException e) {
			Log.v(TAG, "Error Loading the Licence");
			e.printStackTrace();
		}

		Log.v(TAG, "Set the Player Licence");
		player.setLicenseContent(buffer);
                
    }

	/**
	 * Does not notify native code; destroyPlayer follows it with switchToState(NOT_STARTED) for
	 * that.
	 */
	private synchronized void resetState() {
        m_state = NOT_STARTED;
        m_duration = 0;
		m_isSurfaceAvailable = false;
	}

    private void sendToBack( SurfaceView view )
    {
    }

    /**
     * Used by resume for a suspended player. destroySurface(false) clears mIsKilled, and the new
     * surface's surfaceCreated, seeing RESUMING, calls actuallyResumePlayer.
     */
    private void removeAndAddSurfaceView()
    {
        Log.d(TAG, "------- remove and add called");
        destroySurface(false);
        createSurfaceView();
    }

    /**
     * Sets PLAYING after start() without checking its return value.
     */
    public void play()
    {
	    Log.v(TAG, "VideoPlayer.play - " + m_activity);
	    m_activity.runOnUiThread(new Runnable()
	    {
		    public void run()
		    {
			    m_player.start();
			    switchToState(PLAYING);
			    Log.v(TAG, "VideoPlayer.play()");
		    }
	    });
    }

	/**
	 * The state changes before the player is paused; nothing happens when there is no player.
	 */
	public void pause()
	{
		m_activity.runOnUiThread(new Runnable()
	    {
		    public void run()
		    {
				Log.v(TAG, "VideoPlayer.pause()");
		        if(VideoPlayer.this.m_player != null)
		        {
                     switchToState(PAUSED);
		            VideoPlayer.this.m_player.pause();
		        }
		    }
	    });
	}

	private String getHexStringForErrorValue(VO_OSMP_RETURN_CODE value) {
		return Integer.toHexString(value.getValue());
	}

    private void setKeepScreenOn( boolean keepScreenOn )
    {
        if( keepScreenOn )
        {
            m_activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
        else
        {
            m_activity.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
    }

    private boolean isEncryptedUrl( String url )
    {
        return url.indexOf( "#" ) != -1;
    }

    /**
     * Window format is set to UNKNOWN before the new surface view is built, then the view is
     * attached by addSurfaceView.
     */
    private void createSurfaceView()
    {
		m_activity.getWindow().setFormat(PixelFormat.UNKNOWN);
		m_surfaceView = new TTPlayerSurfaceView( m_activity );

		addSurfaceView();
    }

	/**
	 * Runs on the UI thread from init or from removeAndAddSurfaceView, and uses m_qtLayout found
	 * by getQtLayout.
	 */
	private void addSurfaceView() {
		Log.v(TAG, "addSurfaceView()");


		m_VideoGroupHolder = new RelativeLayout( m_activity );

		// The decor height read here is replaced below by one derived from the width.
		int videoWidth = m_activity.getWindow().getDecorView().getWidth();
		int videoHeight = m_activity.getWindow().getDecorView().getHeight();

		// Use a default aspect ratio of 16:9
		videoHeight = (int)( videoWidth / (16.0f / 9.0f) );

		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams( videoWidth, videoHeight );
		// The surface is centred in a holder that fills its parent, and the holder is added to the
		// Qt layout.
		lparams.addRule( RelativeLayout.CENTER_IN_PARENT );

		ViewGroup.LayoutParams holderParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT );

		m_VideoGroupHolder.setLayoutParams( holderParams );
		m_surfaceView.setLayoutParams( lparams );

		m_VideoGroupHolder.addView( m_surfaceView );

		m_qtLayout.addView( m_VideoGroupHolder );

		// Registers this for the callbacks that drive setVideoValidity and the completion of a
		// resume.
		m_surfaceView.getHolder().addCallback( this );
		m_surfaceView.getHolder().setFormat( PixelFormat.RGBA_8888 );

		Log.v(TAG, "Done()");
	}

    /**
     * Does nothing without a player. When mIsKilled is set it clears it and calls destroyPlayer,
     * which posts the teardown; otherwise the player is told the surface change is done.
     */
    public void surfaceChanged( SurfaceHolder sh, int f, int w, int h )
    {
        Log.i( TAG, "-------------------Surface Changed" );
	    if( m_player != null )
		{
            if(mIsKilled) {
                mIsKilled = false;
                destroyPlayer();
            }
            else {
                Log.d(TAG, "surface changed - m_player not null");
                m_player.setSurfaceChangeFinished();
            }
		}
    }

	/**
	 * Marks the surface valid in both branches; only in RESUMING does it also hand the new surface
	 * to the player.
	 */
	public void surfaceCreated( SurfaceHolder holder )
	{
        Log.i(TAG, "Surface Created");
        if(m_state == RESUMING) {
            Log.v(TAG, "surfaceCreated - handle resume");
			setVideoValidity(true);
            actuallyResumePlayer();
        }
		else {
			Log.v(TAG, "surfaceCreated - it's not resuming resume");
			setVideoValidity(true);
		}
	}
 
	/**
	 * While RESUMING, the old surface going away is ignored, so validity is not reported false
	 * between its removal and the new surface's creation.
	 */
	public void surfaceDestroyed( SurfaceHolder holder )
	{
        Log.i(TAG, "Surface Destroyed");
        if (m_state != RESUMING)
        {
            setVideoValidity(false);
        }
    }

    /**
     * Hides the view, detaches it from its holder and the holder from the Qt layout. mIsKilled is
     * set even when there is no surface.
     */
    private void removeSurfaceFromView()
    {
        if(m_surfaceView == null) {
            Log.d(TAG, "removeSurfaceFromView surface null!");
        }
        else {
            Log.d(TAG, "Hidding old surface");
            m_surfaceView.setVisibility(View.GONE);

            m_VideoGroupHolder.removeView(m_surfaceView);
            m_qtLayout.removeView(m_VideoGroupHolder);
            m_VideoGroupHolder = null;
        }
        mIsKilled = true;
    }

    /**
     * m_surfaceView is nulled, so a later createSurfaceView must run before the surface is used
     * again.
     */
    private void destroySurface(boolean killPlayer)
    {
        removeSurfaceFromView();
        m_surfaceView = null;

	    mIsKilled = killPlayer;
    }

    /**
     * Does nothing if init never ran. The posted steps release the player, clear the screen flag,
     * remove the surface, drop audio focus, then reset and report NOT_STARTED.
     */
    public void destroyPlayer()
    {
        if( m_activity != null )
        {
            this.m_activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.v( TAG, "Running on ui thread - destroyPlayer" );

                    destroyUnderlyingPlayer();
                    setKeepScreenOn(false);
                    destroySurface(false);
                    abandonAudioFocus();
                    resetState();
                    switchToState(NOT_STARTED);
                }
            });
        }
    }

    /**
     * Reports the surface invalid even when no player exists, then stops, closes and destroys the
     * player in that order before dropping the reference.
     */
    private void destroyUnderlyingPlayer()
    {
        Log.v(TAG, "destroyPlayer.");
    
        setVideoValidity( false );

        if( m_player != null )
        {
        	
            m_player.stop();
            
            m_player.close();
    		m_player.destroy();

            m_player = null;

            Log.v( TAG, "MediaPlayer is released.");
        }
    }

    /**
     * Builds the message with the code in hex; for example what = 255 gives "Error code is ff". It
     * always returns true.
     */
    public boolean onError( VOCommonPlayer mp, int what, int extra )
    {
        Log.v( TAG, "Error message, what is " + what + " extra is " + extra );
        String description = "Playback error";

        description += "\nError code is " + Integer.toHexString(what);

        error( getID(), PLAYBACK_ERROR, description );

        return true;
    }

/**
 * Always returns VO_OSMP_ERR_NONE, whatever the event.
 */
@Override
public VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj) {
	
	Log.v(TAG, "onVOEvent(" + nID + ")");
	
	switch(nID) {
	// All these failure events go to onError, with the event id's value as the error code.
	case VO_OSMP_CB_ERROR:
	case VO_OSMP_SRC_CB_CONNECTION_FAIL:
	case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
	case VO_OSMP_SRC_CB_DRM_FAIL:
	case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
	case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
	case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
	case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
	case VO_OSMP_CB_LICENSE_FAIL:
	case VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL:
		onError(m_player, nID.getValue(), 0);
		break;
	case VO_OSMP_CB_VIDEO_STOP_BUFFER:
		videoStopBuffer(getID());
		break;
	case VO_OSMP_CB_VIDEO_START_BUFFER:
		videoStartBuffer(getID());
		break;
	case VO_OSMP_SRC_CB_OPEN_FINISHED:
		Log.v( TAG, "Async Open Finished...");
		// nParam1 holds the open result: on success the player is started and the state becomes
		// PLAYING; any failure code is passed to onError.
		if(nParam1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue())
		{
			Log.v( TAG, "MediaPlayer is opened (async open).");
			VO_OSMP_RETURN_CODE nRet = m_player.start();
			if(nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
			{
				Log.v( TAG, "MediaPlayer run.");
                switchToState(PLAYING);
			}
			else
			{
				onError(m_player, nRet.getValue(), 0);
			}
		}
		else
		{
			onError(m_player, nParam1, 0);
		}
		
		break;
		
	case VO_OSMP_CB_PLAY_COMPLETE:
        Log.v( TAG, "Got a VO_XXX_COMPLETE");
        // A completion while SUSPENDED leaves the state unchanged.
        if(m_state != SUSPENDED) {
            switchToState(COMPLETE);
        }
		break;
		
	case VO_OSMP_CB_VIDEO_SIZE_CHANGED:
		// Stored only; nothing in this class reads these sizes back.
		m_videoWidth = nParam1;
		m_videoHeight = nParam2;
		break;
	case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO:
		// Of the adaptive-streaming sub-events, only a bitrate change is forwarded, with nParam2
		// as the new rate.
		if(VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.valueOf(nParam1) == VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE){
			videoBitRateChange(getID(), nParam2);
		}
		break;
	default:
		break;
	}
	
	return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
}


/**
 * Acknowledges every synchronous event without acting on it.
 */
@Override
public VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID syncEventId, int param1, int param2, Object obj) {
	return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
}


/**
 * Used for the library path, the license path and the DRM runtime's directory. If the package
 * lookup fails, the "/data/data/" plus package name default is kept.
 */
public static String getUserPath(Context context) {
    PackageManager m = context.getPackageManager();
    String packageName = context.getPackageName();
    String path = "/data/data/" + packageName;
    
    try {
    	PackageInfo p = m.getPackageInfo(packageName, 0);
    	path = p.applicationInfo.dataDir;
    } catch (PackageManager.NameNotFoundException e) {
        
    }
    
  	return path;
}

	/**
	 * m_isVod is stored at once on the calling thread; the posted work does nothing more without a
	 * player.
	 */
	public void suspend(final boolean isVod)
	{
		this.m_isVod = isVod;
		this.m_activity.runOnUiThread(new Runnable()
	    {
		    public void run()
		    {
					Log.v(TAG, "VideoPlayer(Java)::suspend()");
				    if (VideoPlayer.this.m_player != null) {
						if (isVod) {
							VideoPlayer.this.m_player.pause();
						}
						boolean bAudioContinue = false;
						// Suspends without keeping audio, marks SUSPENDED, then removes the
						// surface with killPlayer true, which leaves mIsKilled set.
						VideoPlayer.this.m_player.suspend(bAudioContinue);
					    switchToState(SUSPENDED);
						destroySurface(true);
						Log.v( TAG, "MediaPlayer is suspended.");
		    }
		    }
		    });
    }


	// resumes a suspended player, or initialises the player if none exists yet
    public void resume(final boolean isVod)
    {
		this.m_isVod = isVod;
        	// A second call during RESUMING returns at once. SUSPENDED turns into RESUMING here,
        	// before posting, so the surface callbacks already see it.
        	if (m_state == RESUMING)
        	{
				Log.v(TAG, "VideoPlayer(Java)::we are already resuming so don't call this twice");
				return;
        	}

            if (m_state == SUSPENDED)
            {
                switchToState(RESUMING);
            }

		this.m_activity.runOnUiThread(new Runnable()
	    {
		    public void run()
		    {
                Log.v( TAG, "VideoPlayer(Java)::resume()" );
		        // Nothing happens during INITIALISING or with an existing player in another state.
		        // After init, the first resume finds no player and calls initialiseVideo.
		        if (m_state != INITIALISING)
		        {
					if (VideoPlayer.this.m_player != null) {
						if (m_state == RESUMING)
						{
							Log.v(TAG, "VideoPlayer(Java)::resume() - Resuming - remove and re-add teh surface view");
                            removeAndAddSurfaceView();
                        }
					}
					else {
						Log.v(TAG, "VideoPlayer(Java)::resume() - Initialise");
						initialiseVideo();
					}
		        }
		    }
	    });
    }

    /**
     * Gives the newly created surface view to the player. A VOD stream ends in PAUSED without
     * being started; a live one ends in PLAYING.
     */
    private void actuallyResumePlayer() {
        m_activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.v(TAG, "VideoPlayer(Java)::resume() - on UI Thread");
                m_player.resume(m_surfaceView);
                if (m_isVod) {
                    Log.v(TAG, "VideoPlayer(Java)::resume() - pause as it's VOD");
                    switchToState(PAUSED);
                    Log.v(TAG, "VideoPlayer(Java)::resume() - resume existing player");
                    Log.v(TAG, "MediaPlayer is resumed.");
                }
                else
                {
                    Log.v(TAG, "VideoPlayer(Java)::resume() - play as it's Linear");
                    switchToState(PLAYING);
                    Log.v(TAG, "MediaPlayer is resumed.");
                }
            }
        });
    }

    private ViewGroup getRootView()
    {
        return (ViewGroup)m_activity.getWindow().getDecorView();
    }

    /**
     * Searches depth first for the first QtSurface and returns its parent if that parent is a
     * QtLayout, recording the surface in m_qtSurface. It returns null when no such pair exists.
     */
    private QtLayout getQtLayout(ViewGroup parent)
    {
    	Log.v(TAG, "VideoPlayer(Java)::getQtLayout()");

        QtLayout qtLayout = null;
        int childCount = parent.getChildCount();

        // The loop stops as soon as a layout is found, including one returned from a nested call.
        for (int i=0; i<childCount && qtLayout == null; i++)
        {
        	Log.v(TAG, "VideoPlayer(Java)::getQtLayout() - iterating");
            View v = parent.getChildAt(i);
            if (v instanceof QtSurface)
            {
                m_qtSurface = (QtSurface)v;

                Log.v(TAG, "VideoPlayer(Java)::getQtLayoutfound the surface view parent is (" + parent + ")");
                if( parent instanceof QtLayout) {
                	Log.v(TAG, "VideoPlayer(Java)::getQtLayout view is (" + parent + ")");
                	qtLayout = (QtLayout)parent;
                }
            }
            else {
            	Log.v(TAG, "VideoPlayer(Java)::getQtLayout view is (" + v + ")");
                if (v instanceof ViewGroup)
                {
                	qtLayout = getQtLayout((ViewGroup)v);
                }
            }
        }

        return qtLayout;
    }

    /**
     * Returns 0 when there is no player; otherwise the player's value is returned unchanged.
     */
    long getPosition() {
		long position = 0;
        
        if(m_player!=null) {
			position = m_player.getPosition();
        }
		return position;
    }

    /**
     * Returns 0 when there is no player, as getPosition does.
     */
    long getDuration() {
        
        long duration = 0;
        
        if( m_player!=null) {
            duration = m_player.getDuration();
        }
        
        return duration;
    }

    // notifies the native side that the surface availability has changed
	private void setVideoValidity( boolean valid )
	{
		// The field is updated before native code is notified, so a call back to
		// isSurfaceAvailable during the notification sees the new value.
		m_isSurfaceAvailable = valid;
		videoValidityChanged( this.getID() );
	}

	// notifies the native side of the new player state
	private synchronized void switchToState(int state)
	{
		Log.v(TAG, "VideoPlayer.switchToState" + Integer.toString(state));
		this.m_state = state;
		stateChanged(this.getID(), state);
	}

	private void setUrl(String url) {
		
		Log.v(TAG, "VideoPlayer.setUrl(" + url + ")");
		m_url = url;
	}

	// copies an asset into the application's data directory
	private static void copyfile(Context context, String sourceName,String destName) 
	{  
	    try {  
	        InputStream myInput = context.getAssets().open(sourceName);  
	        File destinationFile = new File(getUserPath(context) + "/" + destName);  
	        destinationFile.createNewFile();  
	        FileOutputStream myOutput = new FileOutputStream(destinationFile);  
	        byte[] buffer = new byte[4096];  
	        int length = myInput.read(buffer);  
	        while(length != -1)  
	        {  
	            myOutput.write(buffer, 0, length);  
	            length = myInput.read(buffer);  
	        }  
	        myOutput.flush();  
	        myOutput.close(); 
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	}  
	
	
	/**
	 * These are implemented in native code and linked at runtime; each receives getID() so native
	 * code can tell instances apart.
	 */
	public native void videoBitRateChange(int id, int bitRate);
	public native void videoStopBuffer(int id);
	public native void videoStartBuffer(int id);
	public native void videoValidityChanged(int id);
	public native void error(int id, int errorCode, String errorMessage);
	public native void stateChanged(int id, int newState);
	public native void initialised(int id);
}
