/*
 * Hosts the native game engine in one activity and gives it static bridge methods to call, plus
 * native callbacks it calls back. onCreate stores the instance in the static activity field and
 * stacks transparent overlay layers for local HTML WebViews, the opening movie and ads. Nearly
 * every bridge method reaches the UI thread, resources and helpers through that field, so none of
 * them work before onCreate has run. Three parallel billing pipelines (main, side story, bonus
 * story) each own an IabHelper, a SKU list and a details cache, and run setup, inventory query,
 * consumption and detail fetch in that order before reporting to native. Lifecycle callbacks
 * forward start, pause, resume, stop and destroy to the ad, analytics and movie helpers.
 */
package jp.co.welrovan.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductAttrModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobInterstitialHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.otome.games.hoozukiforeign.R;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity{
    private final static String TAG = "hoozukiforeign::";

    //広告の種類
    private static final int AdgAdType_rect = 1;
    /**
     * Tags 1 to 5 choose both the container layout and the init call in initAdgRect, and are
     * passed on to AdGenerationHelper. The two interstitial tags use the rectangle init, each with
     * its own container.
     */
    private static final int AdgAdType_inter_one = 2;
    private static final int AdgAdType_inter_two = 3;
    private static final int AdgAdType_header = 4;
    private static final int AdgAdType_footer = 5;
    public static final String onLaunchFromMessage = "onLaunchFromMessage";

    
    /**
     * Screen size in pixels, read once in onCreate from the default display. The WebView placement
     * methods scale by windowWidth, and the centred variant also offsets from half of
     * windowHeight.
     */
    private static int windowHeight ;
    private static int windowWidth ;
    //WebViewの拡大率を求めるための基準幅
    private static float WEB_VIEW_CONTENT_SIZE = 320;
    
    // Cocos2dxGLSurfaceView: Set the format of window to 565, which favors performance transtion effect, etc,
    // either.
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser asks for 5, 6 and 5 bits of red, green and blue, no alpha, a 16-bit depth
        // buffer and an 8-bit stencil buffer.
        Log.d(TAG, "onCreateView()");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    static {
        // Loads the native game library when the class is first loaded, before onCreate, so the
        // native methods declared in this class can resolve.
        System.loadLibrary("cocos2dcpp");
    }

    // フルスクリーンで表示するためのViewGroup
    private static LinearLayout mWebViewRoot = null;
    // 開くページをコントロールするためのtagとwebViewのIDを割り振るmap
    private static HashMap<Integer, WebView> mWebViews = null;
    
    private static Resources resource;
    /**
     * Static handle to the live activity, set in onCreate. The static bridge methods post to the
     * UI thread and read resources and helpers through it.
     */
    private static MainActivity activity;

    /**
     * Request codes routed in onActivityResult. Each story pipeline launches its purchase flow
     * with its own code, so the result reaches the IabHelper that started it; RC_REQUEST (1001)
     * for the main pipeline is declared further down.
     */
    private static final int RC_REQUEST_SIDESTORY = 1002;
    private static final int RC_REQUEST_BONUSSTORY = 1003;
    private static final int RC_REVIEW_MAIL = 10001;
    private static String base64EncodedPublicKey;//公開鍵;
    
    private static String _payload;
    private static String _payloadSideStory;
    private static String _payloadBonusStory;
    
    /**
     * One IabHelper per pipeline, built afresh by each of the get...SkuDetailsList calls. The
     * inventory and purchase listeners read these fields directly, so a pipeline's purchase can
     * only be launched after its list call has created the helper.
     */
    private static IabHelper mHelper;
    private static IabHelper mHelperSideStory;
    private static IabHelper mHelperBonusStory;
    
    /**
     * SKU lists copied from the native request. The inventory listeners walk them to find owned
     * purchases, and the detail fetch keeps their order in the arrays it sends back to native.
     */
    private static ArrayList<String> skuList;
    private static ArrayList<String> skuListSideStory;
    private static ArrayList<String> skuListBonusStory;
    
    private static AdGenerationHelper adGenerationHelper = null;
    
	/**
	 * Details per SKU, cached by the detail fetches. The purchase-finished listeners look up
	 * title, description and price here for CBAnalytics, so a SKU missing from its cache is simply
	 * not reported there.
	 */
	private static HashMap<String,SkuDetails> skuDetailsList = new HashMap<String,SkuDetails>();
	private static HashMap<String,SkuDetails> skuDetailsListSideStory = new HashMap<String,SkuDetails>();
	private static HashMap<String,SkuDetails> skuDetailsListBonusStory = new HashMap<String,SkuDetails>();
	
	/**
	 * One spinner is shared by all three billing pipelines, so a show or dismiss from any of them
	 * acts on the same dialog.
	 */
	private static ProgressDialog _progress;
	
	/**
	 * Keys for the tracker cache in getTracker; the send methods below all use APP_TRACKER.
	 */
	public enum TrackerName {
	    APP_TRACKER,
	    GLOBAL_TRACKER,
	    ECOMMERCE_TRACKER,
	}

	// Google Analytics Property ID
	private static String GA_PROPERTY_ID;
	public static int GENERAL_TRACKER = 0;

	/**
	 * Per-instance cache filled lazily by getTracker, so a re-created activity builds its trackers
	 * again.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	/**
	 * Creates each tracker on its first request and caches it, so repeated calls share one
	 * Tracker; synchronized because the cache is a plain HashMap. APP_TRACKER uses the property ID
	 * read in onCreate, GLOBAL_TRACKER the global XML config, and any other key the ecommerce
	 * config.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
	    if (!mTrackers.containsKey(trackerId)) {

	        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	        Tracker t;
	        if (trackerId == TrackerName.APP_TRACKER) {
	            t = analytics.newTracker(GA_PROPERTY_ID);
	        } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
	            t = analytics.newTracker(R.xml.global_tracker);
	        }  else {
	            t = analytics.newTracker(R.xml.ecommerce_tracker);
	        }
	        t.enableAdvertisingIdCollection(true);
	        mTrackers.put(trackerId, t);

	    }
	    return mTrackers.get(trackerId);
	}

	/**
	 * Sends one screen-view hit on the app tracker. The screen name set on the tracker stays there
	 * and is attached to later hits until another call changes it.
	 */
	public static void sendGAScreenTracking(String screenName){
	    Tracker t = activity.getTracker(
	            TrackerName.APP_TRACKER);
	    t.enableAdvertisingIdCollection(true);

	    t.setScreenName(screenName);
	    t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Sets the screen name again before the event, so the event carries the given screen rather
	 * than whatever name the tracker last held.
	 */
	public static void sendGAEventTracking(String screenName,String category,String action,String label,int value){
	    Tracker t = activity.getTracker(
	            TrackerName.APP_TRACKER);
	    t.enableAdvertisingIdCollection(true);

	    t.setScreenName(screenName);
	    t.send(new HitBuilders.EventBuilder()
	            .setCategory(category)
	            .setAction(action)
	            .setLabel(label)
	            .setValue(value)
	            .build());
	}

	/**
	 * Unlike the other two senders this one sets no screen name, so the social hit carries the
	 * name the tracker last held.
	 */
	public static void sendGASocialTracking(String network,String action,String target){
	    Tracker t = activity.getTracker(
	            TrackerName.APP_TRACKER);
	    t.enableAdvertisingIdCollection(true);

	    t.send(new HitBuilders.SocialBuilder()
	            .setNetwork(network)
	            .setAction(action)
	            .setTarget(target)
	            .build());
	}

	//動画再生用の変数群
	private static VideoView mVideoView=null;
	/**
	 * mVideoViewRoot hosts the inflated movie layout. seekPoint holds the playback position saved
	 * on pause, and old_volume the music-stream volume to restore when the movie stops.
	 */
	private static LinearLayout mVideoViewRoot = null;
	private static int seekPoint=0;
	private static int old_volume=0;
	
	/**
	 * Three full-screen layers inside one FrameLayout. The header root pins its child to the top
	 * centre; the footer and rectangle roots pin theirs to the bottom centre.
	 */
	private static LinearLayout mAdmobHeaderViewRoot = null;
	private static LinearLayout mAdmobFooterViewRoot = null;
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	private static LinearLayout mAdmobRectViewRoot = null;
	
	/**
	 * Unit IDs from the last show call. Static fields outlive the activity instance, so
	 * createAdmobViews can rebuild the banners when a new instance runs onCreate in the same
	 * process.
	 */
	private static String mAdmobHeaderUnitId = null;
	private static String mAdmobFooterUnitId = null;
	
	private static AdmobInterstitialHelper mAdmobInterstitialHelper = null;

	public static AdmobNativeHelper admobNativeHelper = null;
	public static String admobNativeRectUnitId = null;

	/**
	 * Stored by initMovieAd so that createAdmobViews can re-run the reward video init for a new
	 * activity instance. The helper itself is an instance field and is rebuilt each time.
	 */
	private static String admobRewardVideoUnitId = null;
	private static int admobRewardedVideoRetryTimerExpires = 0;
	private AdmobRewardVideoHelper admobRewardVideoHelper = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"onCreate()");
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//google_public_keyを取得
		base64EncodedPublicKey = getString(R.string.google_public_key);

		//Google Analytics ID
		GA_PROPERTY_ID = getString(R.string.google_analytics_id);
		
        //Adjust test mode
        String is_test_mode = getString(R.string.adjust_is_test_mode);
        Log.i("Adjust::","Adjust is_test_mode=" + is_test_mode);
		
		
		// FileUtil gets its context before the UUID for the analytics user ID is created from it
		// further down.
		FileUtil.setContext(this);
		DebugUtil.init(this);
		
		resource = getResources();
		
		// The screen size is read before any overlay is built, because the WebView placement math
		// depends on windowWidth and windowHeight.
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Point screenSize = new Point();
		disp.getSize(screenSize);
		
		// activity is set before createAdmobViews and the other helpers below, because those
		// static paths read it.
		activity = this;
		windowWidth = screenSize.x;
		windowHeight = screenSize.y;
		
		// FrameLayoutの作成
		FrameLayout fl = new FrameLayout(activity);
		// FrameLayoutをContentViewとして追加
		activity.addContentView(fl, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// WebViewを追加するViewGroupの作成
		mWebViewRoot = new LinearLayout(activity);
		// Each overlay is transparent and added with addContentView, so later layers draw above
		// earlier ones: WebViews at the bottom, then the movie layer, the ad layers from
		// createAdmobViews, and the inflated banner layouts on top.
		mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
		mWebViewRoot.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		fl.addView(mWebViewRoot);
		
		// A fresh map on every onCreate, so tags registered by an earlier activity instance are
		// dropped along with their views.
		mWebViews = new HashMap<Integer, WebView>();
		
		//動画再生用のViewグループの作成
		FrameLayout moviefl = new FrameLayout(activity);
		moviefl.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// FrameLayoutをContentViewとして追加
		activity.addContentView(moviefl, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// 動画Viewを追加するViewGroupの作成
		mVideoViewRoot = new LinearLayout(activity);
		mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
		mVideoViewRoot.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		moviefl.addView(mVideoViewRoot);
		
		// Created before the lifecycle methods run; onResume, onPause and onDestroy call resume,
		// pause and clean on it.
		adGenerationHelper = new AdGenerationHelper(this);

        // admob
        createAdmobViews();
        
        // A UUID from FileUtil, URL-encoded as UTF-8, becomes the IgawCommon user ID. If the
        // encoding were unsupported, the raw UUID is used instead.
        String uuid = FileUtil.createUUID();
        String encodedResult = uuid;
        try {
            encodedResult = URLEncoder.encode(uuid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        IgawCommon.setUserId(this, encodedResult);
		// LiveOps初期化
        IgawLiveOps.initialize(this);
        IgawLiveOps.setNotificationIconStyle(getApplicationContext(), "push_icon", "ic_launcher", 0xffe90f0f);
		
		//ProgressDialog
        _progress = new ProgressDialog(this);
        _progress.setCancelable(false);
        _progress.setIndeterminate(true);
        _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        //Adgeneration
        // inflating adg_rect.xml
        addContentView(View.inflate(this, R.layout.adg_rect, null),   new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // inflating adg_interstitial_one.xml
        addContentView(View.inflate(this, R.layout.adg_interstitial_one, null),  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // inflating adg_interstitial_two.xml
        addContentView(View.inflate(this, R.layout.adg_interstitial_two, null),  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // inflating adg_header.xml
        addContentView(View.inflate(this, R.layout.adg_header, null),   new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // inflating adg_footer.xml
        addContentView(View.inflate(this, R.layout.adg_footer, null),   new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //Set Listener
        View ad_container_one = (View)findViewById(R.id.adg_inter_one).getParent();
        // The empty listener makes the interstitial container clickable, so taps on it are
        // consumed instead of reaching the views underneath.
        ad_container_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        
        View ad_container_two = (View)findViewById(R.id.adg_inter_two).getParent();
        ad_container_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        
        //Set Listener
        Button adgInterOneClose = findViewById(R.id.adg_inter_one_close);
        // Each close button hides its interstitial through showAdgRect, using the same location ID
        // and tag the slot was shown with.
        adgInterOneClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        showAdgRect(false,activity.getString(R.string.adg_inter_one_adid),AdgAdType_inter_one);
			}
		});
        
        Button adgInterTwoClose = findViewById(R.id.adg_inter_two_close);
        adgInterTwoClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        showAdgRect(false,activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
			}
		});
        
		PermissionActivity.setContext(this);	
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent() calls see the newest launch rather than
		// the one that first created the activity.
		setIntent(intent);
	}


	@Override
	protected void onStart() {
		Log.i(TAG,"onStart()");
		super.onStart();
		// The reward video helper exists only after initMovieAd has run, hence the null checks
		// here and in the other lifecycle methods.
		if(admobRewardVideoHelper != null) {
			admobRewardVideoHelper.start();
		}
		ChartboostHelper.start(this);
	}

	
	@Override
	protected void onResume() {
		Log.i(TAG,"onResume()");
		// Recomputed on every resume, so native gets the current offset if the device time zone
		// changed while the activity was away.
		setupTimezone();
		super.onResume();
		if (adGenerationHelper != null){
            adGenerationHelper.resume();
        }
		// Seeks a paused opening movie back to the position pauseOpeningMovie saved. It is posted
		// to the UI thread and does nothing when no movie exists.
		resumeOpeningMovie();
        IgawCommon.startSession(this);
        IgawLiveOps.resume(this);

        Adjust.onResume();
        
        ChartboostHelper.resume(this);

        if(admobNativeHelper != null) {
            admobNativeHelper.resume();
        }
        if(admobRewardVideoHelper != null) {
            admobRewardVideoHelper.resume();
        }

	}
	

	@Override
	protected void onPause() {
		Log.i(TAG,"onPause()");
		// Saves the movie position and ends the IgawCommon session before super.onPause. Each ad
		// helper pauses only if it has been created.
		if (adGenerationHelper != null){
            adGenerationHelper.pause();
        }
		pauseOpeningMovie();
		IgawCommon.endSession();
		Adjust.onPause();
		ChartboostHelper.pause(this);
		if(admobNativeHelper != null) {
			admobNativeHelper.pause();
		}
		if(admobRewardVideoHelper != null) {
			admobRewardVideoHelper.pause();
		}
		super.onPause();
	}
	

	@Override
	protected void onStop() {
		Log.i(TAG,"--> onStop()");
		ChartboostHelper.stop(this);
		if(admobRewardVideoHelper != null) {
			admobRewardVideoHelper.stop();
		}
		super.onStop();
	}

	
	@Override
	protected void onDestroy() {
		Log.i(TAG,"--> onDestroy()");
		ChartboostHelper.destroy(this);
		if(admobRewardVideoHelper != null) {
			admobRewardVideoHelper.destroy();
		}
		// Only the main IabHelper is disposed and cleared here; the side and bonus helpers stay in
		// their static fields.
		if (mHelper != null) {
			mHelper.dispose();
			}
		mHelper = null;
		adGenerationHelper.clean();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each billing request code goes to the helper that launched it. If that helper is null,
		// the chain falls through to the later checks and ends in the default handling; if the
		// helper does not claim the result, default handling runs too. RC_REVIEW_MAIL always
		// reports true to native without looking at resultCode.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
		if (requestCode == RC_REQUEST && mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null) {
			if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null) {
			if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data); 
				}
			} else if (requestCode == RC_REVIEW_MAIL) {
				Log.i("------------","----------RC_REVIEW_MAIL---- resultCode = " + resultCode);
				onSendMailResult(true);
	    } else {
				super.onActivityResult(requestCode, resultCode,  data);
			}
		
	}

	/**
	 * Set when a BACK release is seen and cleared by the posted runnable. Two releases queued
	 * before the first runnable runs therefore produce one goBack, because the second runnable
	 * finds the flag already cleared.
	 */
	private boolean is_req_back_key = false;

	// RecmWebView表示中のBACKキーはWebViewの「戻る」に使う
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While RecmWebView is shown, BACK is consumed on both press and release: the release
		// posts a goBack and the press is dropped, so the activity's own back handling never runs.
		// Every other key, and BACK when RecmWebView is not shown, goes to the default dispatch.
		boolean ret = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && RecmWebView.is_show) {
			is_req_back_key = true;
			Log.i("keydown", "KEYCODE_BACK=" +KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());
			activity.runOnUiThread(new Runnable() {
		 		@Override
		 		public void run () {
	 			    Log.i ("", "onKeyDown: KEYCODE_BACK");
					if (is_req_back_key) {
						RecmWebView.goBack();
						is_req_back_key = false;
					}
				}
			});
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !RecmWebView.is_show) {
			ret = super.dispatchKeyEvent(event);
		}
	    return ret;
	}
	
	public native void keyBackEvent();
	
    /**
     * Below API 13 the screen-layout size bucket decides, and large or xlarge counts as a tablet.
     * From API 13 on, a smallest width of at least 600dp counts, so a device reporting exactly
     * 600dp is a tablet.
     */
    public static boolean isTablet() {
		Context context = activity.getApplicationContext();
		Resources r = context.getResources();
        Configuration configuration = r.getConfiguration();
        boolean isTablet;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
        	isTablet = ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        } else {
        	isTablet = configuration.smallestScreenWidthDp >= 600;
        }
        Log.i(TAG,"  isTablet = " + isTablet);
        return isTablet;
    }
    
   
    /**
     * Loads assets/<load_file>.html into a new transparent, JavaScript-enabled WebView and stacks
     * it over the previous one. Coordinates come in a 320-unit-wide design space: width, height
     * and left are scaled by windowWidth / 320, but top is used unscaled. With windowWidth 1080
     * the scale is 3.375, so a 300 x 100 request becomes 1012 x 337 pixels.
     */
    public static void ServiceRequestLocalLeft(final String load_file, float left , float top , float width ,float height ,int tag_id){
        Log.d(TAG, "ServiceRequestLocalLeft:"+tag_id);
        
        //メインスレッドで使う値をローカル変数に保持
        final int l_tag_id = tag_id;
        // Each coordinate is truncated to int before scaling, so fractional design coordinates are
        // dropped.
        final int l_left = (int)left;
        final int l_top = (int)top;
        final int l_width = (int)width;
        final int l_height = (int)height;
        
        //webViewはデフォルトだとメインスレッド以外で操作を行うとエラーがでるのでこのように記述
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView v = new WebView(activity);
                v.setBackgroundColor(Color.TRANSPARENT);
                v.getSettings().setJavaScriptEnabled(true);
                v.setHorizontalScrollBarEnabled(false);
                v.setVerticalScrollBarEnabled(false);
                
                v.setWebViewClient(new WebViewClient() {
                   @Override
                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	   boolean ret = false;
                	   Log.d(TAG, "shouldOverrideUrlLoading:"+url);
                	   //native://はhttp、natives://はhttpsに置き換えて外部ブラウザで開く
                	   if (url.length() >= 9 && url.substring(0, 9).equals("native://")) {
                		   url = url.replaceFirst("native", "http");
                		   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                		   activity.startActivity(browserIntent);
                		   ret = true;
                	   } else if (url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
                		   url = url.replaceFirst("natives", "https");
                		   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                		   activity.startActivity(browserIntent);
                		   ret = true;
                	   }
                	   return ret;
                   }
                });
            

                // This is float division because WEB_VIEW_CONTENT_SIZE is a float. With an int
                // constant, a 1080-pixel width would give a scale of 3 instead of 3.375.
                float scale = windowWidth / WEB_VIEW_CONTENT_SIZE;

                int v_width = (int)(l_width * scale);
                int v_height = (int)(l_height * scale);
                int v_top = l_top;
                int v_left = (int)(l_left * scale);

                Log.d(TAG, "windowWidth:"+windowWidth);
                Log.d(TAG, "windowHeight:"+windowHeight);
                Log.d(TAG, "l_width:"+l_width);
                Log.d(TAG, "l_height:"+l_height);
                Log.d(TAG, "v_width:"+v_width);
                Log.d(TAG, "v_height:"+v_height);
                Log.d(TAG, "v_top:"+v_top);
                Log.d(TAG, "v_left:"+v_left);

                String url = String.format("file:///android_asset/%s.html",load_file);
                Log.d(TAG, "load url:"+url);
                v.loadUrl(url);
    
                mWebViews.put(l_tag_id,v);
    
                // In a vertical LinearLayout each child is placed below the previous one. Giving
                // the current last child a negative bottom margin equal to its height pulls the
                // new view back up to the same starting y, so every view's margins are measured
                // from the top of the stack. With no children, getChildAt(-1) returns null and
                // this step is skipped.
                View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
                if(last_view!=null){
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
                    llp.bottomMargin = last_view.getHeight() * -1;
                    last_view.setLayoutParams(llp);
                }
                
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
                lp.setMargins(v_left, v_top, 0, 0);
                v.setLayoutParams(lp);
                mWebViewRoot.addView(v);
            }
        });
    }
    
    /**
     * Same as ServiceRequestLocalLeft except for placement and link handling. Top is measured in
     * scaled units from the vertical centre of the screen, and left is shifted right by 10 design
     * units. With windowWidth 1080, windowHeight 1920, top -50 and left 0, the scale is 3.375,
     * v_top is 960 - 168.75 = 791 and v_left is 33.
     */
    public static void ServiceRequestLocalCenter(final String load_file, float left , float top , float width ,float height ,int tag_id){
        Log.d(TAG, "ServiceRequestLocalCenter:"+tag_id);
        
        //メインスレッドで使う値をローカル変数に保持
        final int l_tag_id = tag_id;
        final int l_left = (int)left;
        final int l_top = (int)top;
        final int l_width = (int)width;
        final int l_height = (int)height;
        //webViewはデフォルトだとメインスレッド以外で操作を行うとエラーがでるのでこのように記述
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView v = new WebView(activity);
                v.setBackgroundColor(Color.TRANSPARENT);
                v.getSettings().setJavaScriptEnabled(true);
                v.setHorizontalScrollBarEnabled(false);
                v.setVerticalScrollBarEnabled(false);

                v.setWebViewClient(new WebViewClient() {
                   @Override
                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                       Log.d(TAG, "shouldOverrideUrlLoading:"+url);
                       if (url.length() >= 6 && url.substring(0, 6).equals("native")) {
                    	   url = url.replaceFirst("native", "http");
                       }
                       Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                       activity.startActivity(browserIntent);
                       return true;
                   }
                });
            

                float scale = windowWidth / WEB_VIEW_CONTENT_SIZE;

                int v_width = (int)(l_width * scale);
                int v_height = (int)(l_height * scale);
                int v_top = (int)((windowHeight / 2.0f) + (l_top * scale));
                int v_left = (int)((l_left * scale) + (10 * scale));

                Log.d(TAG, "windowWidth:"+windowWidth);
                Log.d(TAG, "windowHeight:"+windowHeight);
                Log.d(TAG, "l_width:"+l_width);
                Log.d(TAG, "l_height:"+l_height);
                Log.d(TAG, "v_width:"+v_width);
                Log.d(TAG, "v_height:"+v_height);
                Log.d(TAG, "v_top:"+v_top);
                Log.d(TAG, "v_left:"+v_left);

                String url = String.format("file:///android_asset/%s.html",load_file);
                Log.d(TAG, "load url:"+url);
                v.loadUrl(url);
    
                mWebViews.put(l_tag_id,v);
    
                View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
                if(last_view!=null){
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
                    llp.bottomMargin = last_view.getHeight() * -1;
                    last_view.setLayoutParams(llp);
                }
                
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
                lp.setMargins(v_left, v_top, 0, 0);
                v.setLayoutParams(lp);
                mWebViewRoot.addView(v);
            }
        });
    }
	


    /**
     * Returns 1 or 0 rather than a boolean for the native caller. It reads the map on the calling
     * thread, while the request methods fill it inside a posted runnable, so it reports 0 until
     * that runnable has run.
     */
    public static int ServiceExist(int tag){
        Log.d(TAG, "ServiceExist:"+tag);
        return mWebViews.containsKey(tag) ? 1 : 0;
    }

    
    /**
     * After a removal, the new last child gets its bottom margin reset to 0, so the next request
     * stacks on it again. An unknown tag changes nothing.
     */
    public static void ServiceRemove(int tag) {
        Log.d(TAG, "ServiceRemove:"+tag);
        //メインスレッドで使う値をローカル変数に保持
        final int l_tag = tag;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView v = mWebViews.get(l_tag);
                if(v != null){
                    mWebViewRoot.removeView(v);
                    mWebViews.remove(l_tag);
                    View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
                    if(last_view!=null){
                        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
                        llp.bottomMargin = 0;
                        last_view.setLayoutParams(llp);
                    }
                }
            }
        });
    }
		
	
   
	// 終了確認ダイアログ表示
	
   public static void showAidExit() {
	    // Yes calls the native cocosEnd; No only closes the dialog. The dialog text is fixed
	    // English here rather than coming from resources.
	    Log.i(TAG,"showAidExit()");
	    activity.runOnUiThread(new Runnable() {
            @Override
               public void run() {
			  new AlertDialog.Builder(activity)
			  .setTitle("End of application")
			  .setMessage("Are you sure you want to exit the application?")
			  .setPositiveButton("Yes", 
				  new  DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				    activity.cocosEnd();
				}
			  })
			  .setNegativeButton("No", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    }
			  })
			  .show();
	       }
        });
	}
   
   native public void cocosEnd();

   
   /**
    * Opens urlName with ACTION_VIEW from the UI thread, in whichever app handles that URI.
    */
   public static void goURL(final String urlName, int urlType) {
   		Log.d(TAG, "hoozukiforeign::goURL");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlName));
				activity.startActivity(browserIntent);
			}
		});
   }

   /**
    * Writes the raw bytes to saveFilePath and overwrites any existing file. The public Pictures
    * directory is created if absent, but saveFilePath itself is used as given. Write errors are
    * only logged, and the native caller gets no result.
    */
   public static void saveStill(final byte[] data,final String saveFilePath ) {
   		
   		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		        // 格納ファイル名
		        File saveFile = new File(saveFilePath);
		     
		        if (!savePath.exists()){
		            savePath.mkdir();
		        }
		     
		        // データをファイルに書き出す
				try (FileOutputStream fos = new FileOutputStream(saveFile)) {
					fos.write(data);
				} catch (Exception e) {
					Log.e("Debug",e.getMessage());
				}
			}
		});
	}
   
   /**
    * Unlike goURL, this starts the activity on the calling thread without posting to the UI
    * thread.
    */
   public static void launchUrl(String path){
	   Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
       activity.startActivity(i);
   }
   
   ////////////////////////////////////////////////////////////
   // 動画再生関連
   ////////////////////////////////////////////////////////////
   public native void openingMovieEnd();
   public native void addTicket(int ticket);
   public native void showAfterBanner(boolean isShow);
   
   /**
    * Inflates the movie layout into the movie layer, picks a clip by language code, scales the
    * music volume and starts playback once the clip is prepared. Codes 1, 2 and 3 select the
    * French clip, 4 the German one and anything else English. volume multiplies the current level:
    * with a music volume of 10 and volume 0.5 the stream is set to 5, and stopOpeningMovie later
    * restores 10.
    */
   public static void playOpeningMovie(int i_isEnableSkip, final float volume, final int lang){
	   // Native passes the skip flag as an int; any non-zero value enables skipping.
	   final boolean isEnableSkip = i_isEnableSkip != 0;
	   activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			int raw_movie;
			int mp =ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater = activity.getLayoutInflater();
			final FrameLayout fl = (FrameLayout)inflater.inflate(R.layout.movie_layout,null);
			fl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		    mVideoViewRoot.addView(fl);
		    mVideoView = fl.findViewById(R.id.movie_videoView);

		    switch(lang){
		    case 1:
		    	raw_movie = R.raw.opening_movie_fr; // フランス語
		    	break;
		    case 2:
		    	raw_movie = R.raw.opening_movie_fr; // フランス語
		    	break;
		    case 3:
		    	raw_movie = R.raw.opening_movie_fr; // フランス語
		    	break;
		    case 4:
		    	raw_movie = R.raw.opening_movie_de; // ドイツ語
		    	break;
		    default:
		    	raw_movie = R.raw.opening_movie_en; // 英語
		    	break;
		    }

			// The raw resource is addressed by its numeric ID in an android.resource URI, so the
			// VideoView reads it from the app package.
			String filepath = "android.resource://" + activity.getPackageName() + "/" + raw_movie;
			Log.i(TAG,"filepath = "+filepath + " isEnableSkip: " + isEnableSkip );

			
			fl.setBackgroundColor(Color.TRANSPARENT);
			
			AudioManager manager= (AudioManager)activity.getSystemService(AUDIO_SERVICE);
			// Saved before the change, so both completion and a skip tap can restore the user's
			// level through stopOpeningMovie.
			old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(old_volume * volume), 0);
		   
			// Places the video surface above the game's GL surface. stopOpeningMovie turns this
			// off again before stopping playback.
			mVideoView.setZOrderMediaOverlay(true);
			mVideoView.setVideoPath(filepath);

			
			mVideoView.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mVideoView.start();
			  	}
			});
			
			// 終了時に呼び出されるイベント
			mVideoView.setOnCompletionListener(
			new MediaPlayer.OnCompletionListener() {
				// Completion and the skip tap take the same path: restore the volume, tear down
				// the views, then notify native with openingMovieEnd.
				public void onCompletion(MediaPlayer mp) {
					stopOpeningMovie();
					activity.openingMovieEnd();
					}
				});
			
			// Without skip, no tap handler is installed on the frame.
			if(isEnableSkip){
				LinearLayout frame = fl.findViewById( R.id.movie_frame );
				frame.setClickable( true );
				frame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG,"  onClick");
							stopOpeningMovie();
							activity.openingMovieEnd();
						}
					});
			}
		}
		});
	}
	
	
	   /**
	    * Restores the saved volume, stops and drops the VideoView, resets the saved position and
	    * empties the movie layer. With no movie playing, it still restores old_volume and clears
	    * the layer.
	    */
	   public static void stopOpeningMovie(){
		   activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AudioManager manager= (AudioManager)activity.getSystemService(AUDIO_SERVICE);
					manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);
					   // 停止
					   if ( mVideoView != null ){
						   mVideoView.setZOrderMediaOverlay(false);
						   mVideoView.stopPlayback();
						   mVideoView = null;
					   }
					   seekPoint=0;
					   
				       mVideoViewRoot.removeAllViews();
					}
				});
	   }
	   
	   /**
	    * Only records the position; resumeOpeningMovie seeks back to it.
	    */
	   public static void pauseOpeningMovie(){
		   activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					   if ( mVideoView != null ){
						   // 再生ポイント保存
						   seekPoint = mVideoView.getCurrentPosition();
					   }
					}
				});
	   }
	   
	   public static void resumeOpeningMovie(){
		   activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					   if (mVideoView != null ){
						   // 再生ポイント復帰
						   mVideoView.seekTo(seekPoint);
					}
				}
			});
		   
		}

	////////////////////////////////////////////////////////////
	   //ADG
   static void initAdgRect(final String location_id, final int tag) {
	   // Binds a location ID to one of the five inflated ad containers. Tags 1 to 3 use the
	   // rectangle init, 4 the header banner and 5 the footer banner; an unknown tag or a null
	   // helper does nothing.
	   Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   if (adGenerationHelper != null){

        		   switch(tag){
       			case AdgAdType_rect:
       				RelativeLayout ad_container1 = activity.findViewById(R.id.adg_rect);
       				adGenerationHelper.initRectangle(location_id, ad_container1, AdgAdType_rect);
       				break;
       			case AdgAdType_inter_one:
       				RelativeLayout ad_container2 = activity.findViewById(R.id.adg_inter_one);
       				adGenerationHelper.initRectangle(location_id, ad_container2, AdgAdType_inter_one);
       				break;
       			case AdgAdType_inter_two:
       				RelativeLayout ad_container3 = activity.findViewById(R.id.adg_inter_two);
       				adGenerationHelper.initRectangle(location_id, ad_container3, AdgAdType_inter_two);
       				break;
       			case AdgAdType_header:
       				RelativeLayout ad_container4 = activity.findViewById(R.id.adg_header);
       				adGenerationHelper.initBannerHeader(location_id, ad_container4, AdgAdType_header);
       				break;
       			case AdgAdType_footer:
       				RelativeLayout ad_container5 = activity.findViewById(R.id.adg_footer);
       				adGenerationHelper.initBannerFooter(location_id, ad_container5, AdgAdType_footer);
       				break;
       			}
           }
     	}
       });
   }
   
   /**
    * Shows or hides the ad bound to this tag. It posts to the UI thread even when it is already
    * called from there, as the close buttons and the wrappers below do.
    */
   static void showAdgRect(final boolean isShow,final String location_id,final int tag) {
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   if (adGenerationHelper != null){
        		   adGenerationHelper.showRectangle(isShow, location_id, tag);
        	   } 
           	}
       });
   }
   
   /**
    * Multiplying by 1000L keeps the product in long arithmetic, so large delays cannot overflow
    * int. For example, 3600 seconds sets a trigger time 3,600,000 ms after now. The label
    * identifies the notification for CancelLocalPush.
    */
   public static void RequestLocalPush(int pushTimeSec,String message,String label){
       long time = new Date().getTime();
       time = time + (pushTimeSec * 1000L);
       
       Log.i(TAG,"scheduleLocalNotification::"+new Date(time));
       LocalPushManager.getInstance(activity).setLocalPush(label, message, time);
   }
   
   public static void CancelLocalPush(String label){
	   LocalPushManager.getInstance(activity).resetLocalPush(label);
   }

   /**
    * Returns 0 if the package lookup fails.
    */
   public static int getVersionCode(){
	   PackageManager pm = activity.getPackageManager();
	   int versionCode = 0;
	   
	   try{
		   PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(),0);
		   versionCode = packageInfo.versionCode;
	   } catch ( PackageManager.NameNotFoundException e ){
		   e.printStackTrace();
	   }
	   return versionCode;
   }
   
   /**
    * These wrappers post to the UI thread, and showAdgRect posts again, so the visibility change
    * lands one UI message later than the wrapper's own runnable.
    */
   public static void showAdgenerationHeader(){
       Log.i(TAG,"showAdgenerationHeader()");
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
			   showAdgRect(true,activity.getString(R.string.adg_banner_header_adid),AdgAdType_header);
           }
       });
   }
   
   public static void hideAdgenerationHeader(){
       Log.i(TAG,"hideAdgenerationHeader()");
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   showAdgRect(false,activity.getString(R.string.adg_banner_header_adid),AdgAdType_header);
           }
       });
   }
   
   public static void showAdgenerationFooter(){
       Log.i(TAG,"showAdgenerationFooter()");
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   showAdgRect(true,activity.getString(R.string.adg_banner_footer_adid),AdgAdType_footer);
           }
       });
   }
   
   public static void hideAdgenerationFooter(){
       Log.i(TAG,"hideAdgenerationFooter()");
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   showAdgRect(false,activity.getString(R.string.adg_banner_footer_adid),AdgAdType_footer);
           }
       });
   }
   
   /**
    * These two wrappers only initialise and show the second interstitial slot.
    */
   public static void initAdgenerationInterstatial(){
	   Log.i(TAG,"initAdgenerationInterstatial()");
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   initAdgRect(activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
           }
       });
   }
   
   public static void showAdgenerationInterstatial(){
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
        	   showAdgRect(true,activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
           }
       });
   }
   
   //admob
   private static void createAdmobViews(){
       // ViewGroup を生成します

       int mp = ViewGroup.LayoutParams.MATCH_PARENT;
       // admob用のViewグループの作成
	   FrameLayout admobfl = new FrameLayout(activity);
	   // Builds the ad layers. When unit IDs survive in static fields from an earlier activity
	   // instance, it also re-creates the header and footer banners, the reward video and the
	   // native ad inside the new layers.
	   admobfl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		// FrameLayoutをContentViewとして追加
	   activity.addContentView(admobfl, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	// ヘッダー広告を追加するViewGroupの作成
	   mAdmobHeaderViewRoot = new LinearLayout(activity);
	   mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
	   mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
	   mAdmobHeaderViewRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	   mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp,mp));
	   admobfl.addView(mAdmobHeaderViewRoot);
		// フッター広告を追加するViewGroupの作成
	   mAdmobFooterViewRoot = new LinearLayout(activity);
	   mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
	   mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
	   mAdmobFooterViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	   mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
	   admobfl.addView(mAdmobFooterViewRoot);

	   // ネイティブ広告を追加するViewGroupの作成
	   mAdmobRectViewRoot = new LinearLayout(activity);
	   mAdmobRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
	   mAdmobRectViewRoot.setOrientation(LinearLayout.VERTICAL);
	   mAdmobRectViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	   mAdmobRectViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
	   admobfl.addView(mAdmobRectViewRoot);


	   // The old AdView belonged to the previous instance's layer. Clearing the reference makes
	   // showAdmobHeader build a fresh one here; the footer is handled the same way below.
	   if (mAdmobHeaderUnitId != null) {
		   mAdmobHeaderView = null;
		   showAdmobHeader(mAdmobHeaderUnitId);
	   }

	   if (mAdmobFooterUnitId != null) {
		   mAdmobFooterView = null;
		   showAdmobFooter(mAdmobFooterUnitId);
	   }

	   if (admobRewardVideoUnitId != null) {
		   initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, admobRewardVideoUnitId, admobRewardedVideoRetryTimerExpires);
	   }

	   if (admobNativeRectUnitId != null) {
		   initAdmobNativeAd(admobNativeRectUnitId);
	   }
   }

   /**
    * The first call creates a standard banner AdView, adds it to the header layer and requests an
    * ad. Later calls only make it visible again, so a different unitID is recorded but does not
    * change the existing banner.
    */
   public static void showAdmobHeader(final String unitID){
	   Log.i(TAG,"showAdmobHeader()");
	   activity.runOnUiThread(new Runnable() {
		   @Override
		   public void run() {
			   mAdmobHeaderUnitId = unitID;
			   if (mAdmobHeaderView != null) {
				   mAdmobHeaderView.setVisibility(View.VISIBLE);
			   } else {
				   mAdmobHeaderView = new AdView(activity);
				   mAdmobHeaderView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				   mAdmobHeaderView.setAdSize(AdSize.BANNER);
				   mAdmobHeaderView.setAdUnitId(unitID);
				   mAdmobHeaderView.setVisibility(View.VISIBLE);
				   mAdmobHeaderViewRoot.addView(mAdmobHeaderView);
				   AdRequest adRequest = new AdRequest.Builder().build();
				   mAdmobHeaderView.loadAd(adRequest);
			   }
		   }
	   });
   }

   /**
    * INVISIBLE keeps the banner's space and its loaded ad; showAdmobHeader later makes it visible
    * without reloading.
    */
   public static void hideAdmobHeader(){
	   Log.i(TAG,"hideAdmobHeader()");
	   activity.runOnUiThread(new Runnable() {
		   @Override
		   public void run() {
			   if( mAdmobHeaderView != null){
				   mAdmobHeaderView.setVisibility(View.INVISIBLE);

			   }
		   }
	   });
   }

   public static void showAdmobFooter(final String unitID){
	   Log.i(TAG,"showAdmobFooter()");
	   activity.runOnUiThread(new Runnable() {
		   @Override
		   public void run() {
			   mAdmobFooterUnitId = unitID;
			   if (mAdmobFooterView != null) {
				   mAdmobFooterView.setVisibility(View.VISIBLE);
			   } else {
				   mAdmobFooterView = new AdView(activity);
				   mAdmobFooterView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				   mAdmobFooterView.setAdSize(AdSize.BANNER);
				   mAdmobFooterView.setAdUnitId(unitID);
				   mAdmobFooterView.setVisibility(View.VISIBLE);
				   mAdmobFooterViewRoot.addView(mAdmobFooterView);
				   AdRequest adRequest = new AdRequest.Builder().build();
				   mAdmobFooterView.loadAd(adRequest);
			   }
		   }
	   });
   }

   public static void hideAdmobFooter(){
	   Log.i(TAG,"hideAdmobFooter()");
	   activity.runOnUiThread(new Runnable() {
		   @Override
		   public void run() {
			   if( mAdmobFooterView != null){
				   mAdmobFooterView.setVisibility(View.INVISIBLE);
			   }
		   }
	   });
   }

   /**
    * AppLovinSdk is initialised just before a new interstitial helper is built, and each call
    * replaces the previous helper.
    */
   public static void initAdmobInterstatial(final String unitID){
	    Log.i(TAG,"initAdmobInterstatial()");
        activity.runOnUiThread(new Runnable() {
     	   @Override
     	   public void run() {
				AppLovinSdk.initializeSdk(activity);
     		   mAdmobInterstitialHelper = new AdmobInterstitialHelper(activity);
     		   mAdmobInterstitialHelper.initAdmobInterstatial(unitID);
     	   }
        });
    }
   
   /**
    * Checked on the calling thread; this returns false until the work posted by
    * initAdmobInterstatial has created the helper.
    */
   public static boolean isReadyAdmobInterstatial(){
       return (mAdmobInterstitialHelper == null) ? false : mAdmobInterstitialHelper.isReadyAdmobInterstatial();
   }
   
   public static void forceReloadAdmobInterstatial(){
	    activity.runOnUiThread(new Runnable() {
       	   @Override
       	   public void run() {
       		   if( mAdmobInterstitialHelper != null){
       			   mAdmobInterstitialHelper.forceReloadAdmobInterstatial();
       		   }
       	   }
          });
   }

   
   public static void showAdmobInterstatial(){
	    activity.runOnUiThread(new Runnable() {
       	   @Override
       	   public void run() {
       		   if( mAdmobInterstitialHelper != null){
       			   mAdmobInterstitialHelper.showAdmobInterstatial();
       		   }
       	   }
          });
   }


	/**
	 * Remembers the unit ID for re-creation in createAdmobViews and places the native ad in the
	 * rectangle layer.
	 */
	public static void initAdmobNativeAd(final String unit_id) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				admobNativeRectUnitId = unit_id;
				admobNativeHelper = new AdmobNativeHelper(activity);
				admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
			}
		});
	}

	/**
	 * The null check runs on the caller's thread before posting, so show and hide do nothing until
	 * the work posted by initAdmobNativeAd has run.
	 */
	public static void showAdmobNativeAd() {
		if(admobNativeHelper != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					admobNativeHelper.show();
				}
			});
		}
	}

	public static void hideAdmobNativeAd() {
		if(admobNativeHelper != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					admobNativeHelper.hide();
				}
			});
		}
	}

	// In-App Billing

    public static native void onSuccessGetProductId(String[] productIds,String[] titles,String[] descs,String[] prices);
    public static native void onFinishedPurchase(Boolean isSuccess,String productId);
    public static native void onPurchase(String productId);
	
	/**
	 * Entry point of the main billing pipeline: copies the SKUs, builds a new IabHelper with the
	 * public key and starts asynchronous setup. On success the flow continues in
	 * mGotInventoryListener; on a setup failure the spinner closes and native is not called back.
	 */
	public static void getSkuDetailsList(final String[] list){
        activity.runOnUiThread(new Runnable() {
       	   @Override
       	   public void run() {
       		   showProgress("");

       		   // The list is rebuilt on every call, replacing whatever SKUs an earlier call set.
       		   skuList = new ArrayList<String>();
       		   int size = list.length;
       		   for (int i = 0; i < size; i++) {
       			   skuList.add(list[i]);
       		   }
       		   mHelper = new IabHelper(activity, base64EncodedPublicKey);

       		   mHelper.enableDebugLogging(false);

       		   // Start setup. This is asynchronous and the specified listener
       		   // will be called once setup completes.
       		   Log.d(TAG, "hoozukiforeign::Starting setup.");
       		   mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
       			   public void onIabSetupFinished(IabResult result) {
       				   Log.d(TAG, "hoozukiforeign::Setup finished.");

       				   if (!result.isSuccess()) {
       					   // Oh noes, there was a problem.
               		   dismissProgress();

       					   return;
       				   }

       				   // IAB is fully set up. Now, let's get an inventory of stuff we own.
       				   mHelper.queryInventoryAsync(mGotInventoryListener);
       			   }
       		   });
       	   }
        });
	}
	
	/**
	 * Same flow for side-story SKUs, continuing in mGotSideStoryInventoryListener. A setup failure
	 * here only closes the spinner, while later failures in this pipeline send null arrays to
	 * native.
	 */
	public static void getSideStorySkuDetailsList(final String[] list){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("");

				skuListSideStory = new ArrayList<String>();
				int size = list.length;
				for (int i = 0; i < size; i++) {
					skuListSideStory.add(list[i]);
				}
				mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);

				mHelperSideStory.enableDebugLogging(false);

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d(TAG, "hoozukiforeign::Starting setup.");
				mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "hoozukiforeign::Setup finished.");

						if (!result.isSuccess()) {
							// Oh noes, there was a problem.
							dismissProgress();

							return;
						}

						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
					}
				});
			}
		});
	}

	//Lisnert(アイテム所有)
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   // Delivers purchases still owned from earlier sessions. Each SKU with an owned purchase
		   // is queued for consumption. If its developer payload matches the stored one, native is
		   // told the purchase succeeded and CBAnalytics gets the event; otherwise the stored
		   // payload is blanked and native gets a failure. Every queued purchase is consumed
		   // whatever the payload check said, and then the SKU details are fetched.
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			   Log.d(TAG, "hoozukiforeign::Query inventory finished.");

			   if (result.isFailure()) {
				   Log.d(TAG, "hoozukiforeign::Query inventory finished. failure");
				   dismissProgress();

				   return;
			   }else{
				   ArrayList<Purchase> list = new ArrayList<Purchase>();
				   Log.d(TAG, "hoozukiforeign::Query inventory was successful.");
				   // Check for delivery
				   for (String sku : skuList) {
					   Log.d(TAG, "hoozukiforeign::before request comsume:"+sku);
					   Purchase purchase = inventory.getPurchase(sku);
					   Log.d(TAG, "hoozukiforeign::before request comsume:"+purchase);
					   if (purchase != null) {
						   Log.d(TAG, "hoozukiforeign::We have purchase. Consuming it."+sku);

						   list.add(purchase);

						   if (verifyDeveloperPayload(purchase)) {
							   Log.d(TAG, "hoozukiforeign::server_update::valid payload");
							   onFinishedPurchase(true,sku);


							   Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							   try {
								   Log.d(TAG, "########## Send it to Chartboost PIT ###########");
								   SkuDetails item = inventory.getSkuDetails(sku);

				      	           if (item != null && purchase != null) {
				      	        	   String data = purchase.getOriginalJson();
				      	        	   // An empty signature is replaced by a fixed placeholder
				      	        	   // string before the event is reported.
				      	        	   String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
				      	        	   signature = TextUtils.isEmpty(signature) ? "test" : signature;

				      	        	   if (item != null) {
											   CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
				       			   }
				      	        }


							   }catch(Exception e){

								   Log.d(TAG, e.getMessage());


							   }


						   } else {
							   //エラーの場合は復旧情報を削除する
							   Log.d(TAG, "hoozukiforeign::server_update::invalid payload");


							   SharedPreferences 		pref = PreferenceManager.getDefaultSharedPreferences(activity);
							   SharedPreferences.Editor edit = pref.edit();
							   // The stored payload for this SKU is overwritten with an empty
							   // string, so later checks compare against that until createPayload
							   // writes a new value.
							   edit.putString(sku + "payload", "");
							   edit.commit();

							   onFinishedPurchase(false,sku);
						   }



					   }
				   }
				   
				   // The spinner is shown again for consumption; mConsumeMultiFinishedListener
				   // closes it.
				   showProgress("", "処理中...");
				   mHelper.consumeAsync(list, mConsumeMultiFinishedListener);
				   // Called right after the asynchronous consume starts. Its query runs on this
				   // same thread, because getAllSkuDetails calls run() rather than start().
				   getAllSkuDetails();
			   }
		   }
	   };
		
		static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener
			= new IabHelper.QueryInventoryFinishedListener() {
			// Mirrors mGotInventoryListener for side-story SKUs. It differs in two ways: a query
			// failure sends null arrays to native, and payloads are checked with
			// verifyDeveloperSideStoryPayload.
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				Log.d(TAG, "hoozukiforeign::Query inventory finished.");

				if (result.isFailure()) {
					Log.d(TAG, "hoozukiforeign::Query inventory finished. failure");
					dismissProgress();
					onSuccessGetSideStoryProductId(null,null,null,null);
					return;
				}else{
					ArrayList<Purchase> list = new ArrayList<Purchase>();
					Log.d(TAG, "hoozukiforeign::Query inventory was successful.");
					// Check for delivery
					for (String sku : skuListSideStory) {
						Log.d(TAG, "hoozukiforeign::before request comsume:"+sku);
						Purchase purchase = inventory.getPurchase(sku);
						Log.d(TAG, "hoozukiforeign::before request comsume:"+purchase);
						if (purchase != null) {
							Log.d(TAG, "hoozukiforeign::We have purchase. Consuming it."+sku);

							list.add(purchase);

							if (verifyDeveloperSideStoryPayload(purchase)) {
								Log.d(TAG, "hoozukiforeign::server_update::valid payload");
								onFinishedSideStoryPurchase(true,sku);
								Log.d(TAG, "hoozukiforeign::onFinishedSideStoryPurchase::");


								Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
								try {
									Log.d(TAG, "########## Send it to Chartboost PIT ###########");
									SkuDetails item = inventory.getSkuDetails(sku);

									if (item != null && purchase != null) {
										String data = purchase.getOriginalJson();
										String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
										signature = TextUtils.isEmpty(signature) ? "test" : signature;

										if (item != null) {
											CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
										}
									}


								}catch(Exception e){

									Log.d(TAG, e.getMessage());


								}


							} else {
								//エラーの場合は復旧情報を削除する
								Log.d(TAG, "hoozukiforeign::server_update::invalid payload");


								SharedPreferences 		pref = PreferenceManager.getDefaultSharedPreferences(activity);
								SharedPreferences.Editor edit = pref.edit();
								edit.putString(sku + "payload", "");
								edit.commit();

								onFinishedSideStoryPurchase(false,sku);
							}

						}
					}

					showProgress("", "処理中...");
					mHelperSideStory.consumeAsync(list, mSideStoryConsumeMultiFinishedListener);
					getAllSideStorySkuDetails();
				}
			}
		};


		// Called when consumption is complete
		static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			// Used for single purchases after a new buy. Both branches close the spinner, and
			// nothing reaches native here, because the purchase listener already reported the
			// outcome.
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "hoozukiforeign::Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isFailure()||mHelper==null) {
					Log.d(TAG, "hoozukiforeign::End consumption flow. failure");
					dismissProgress();
				}
				else {
					Log.d(TAG, "hoozukiforeign::End consumption flow.");
					dismissProgress();
				}
			}
		};
		static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "hoozukiforeign::Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isFailure()||mHelperSideStory==null) {
					Log.d(TAG, "hoozukiforeign::End consumption flow. failure");
					dismissProgress();
				}
				else {
					Log.d(TAG, "hoozukiforeign::End consumption flow.");
					dismissProgress();
				}
			}
		};
		

		static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
			// Closes the spinner once for the whole batch. The loop returns at the first failed
			// result, so a failure only changes the log line; consumption results are not passed
			// to native.
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

				Log.d(TAG, "hoozukiforeign::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

				for(IabResult result : results) {
					if (result.isFailure()||mHelper==null) {
						Log.d(TAG, "hoozukiforeign::End consumption flow. failure");
						dismissProgress();
						return;
					}

				}

				Log.d(TAG, "hoozukiforeign::End consumption flow.");
				dismissProgress();

			}
		};

		static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

				Log.d(TAG, "hoozukiforeign::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

				for(IabResult result : results) {
					if (result.isFailure()||mHelperSideStory==null) {
						Log.d(TAG, "hoozukiforeign::End consumption flow. failure");
						dismissProgress();
						return;
					}

				}

				Log.d(TAG, "hoozukiforeign::End consumption flow.");
				dismissProgress();

			}
		};

	public static native void onSuccessGetSideStoryProductId(String[] productIds,String[] titles,String[] descs,String[] prices);
	public static native void onFinishedSideStoryPurchase(Boolean isSuccess,String productId);
	public static native void onSideStoryPurchase(String productId);
	   
	/**
	 * Queries details for every SKU in skuList, caches each SkuDetails for the purchase listener,
	 * and sends four parallel arrays (IDs, titles, descriptions, prices) to native in list order.
	 * The Thread is never started: run() executes the body on the calling thread. If the query
	 * throws, returns null, or any SKU lacks details, only the spinner closes and native gets
	 * nothing.
	 */
	public static void getAllSkuDetails(){

		Thread getProductsThread = new Thread(new Runnable() {
	         @Override
	         public void run() {
	             Log.d(TAG, "hoozukiforeign::getAllSkuDetails:start");
	            boolean hasProductID = true;

	     Inventory inv = null;
	             try {
					inv = mHelper.queryInventory(true,skuList);
				} 
	             catch (IabException e) {
					Log.d(TAG, "hoozukiforeign::getAllSkuDetails:IabException");
					hasProductID = false;
					e.printStackTrace();
				}

	             if(inv == null || !hasProductID){
		                hasProductID = false;
		             }
	             else{
		            	int size = skuList.size();
		            	Log.d(TAG, "hoozukiforeign::getAllSkuDetails::"+size);
		                String[] productIDs = new String[size];
		                String[] titles = new String[size];
		                String[] descs = new String[size];
		              String[] prices = new String[size];

		              // p advances together with i on every filled entry, so the arrays are filled
		              // in skuList order with no gaps.
		              int p = 0;
		              for (int i = 0; i < skuList.size(); i++) {
		            	  // Stops at the first SKU without details. Entries cached before it stay
		            	  // in skuDetailsList, but the partly filled arrays are discarded.
		            	  if(!inv.hasDetails(skuList.get(i))){
		              		  hasProductID = false;
		              		  break;
		            	  }
		                    SkuDetails item = inv.getSkuDetails(skuList.get(i));
		                    skuDetailsList.put(item.getSku(), item);


		                    prices[p] = item.getPrice();
		                    productIDs[p] = item.getSku();
		                    titles[p] = item.getTitle();
		                    descs[p] = item.getDescription();
		            	  p = p +1;

		                    Log.d(TAG, "hoozukiforeign::getAllSkuDetails::price:"+ item.getPrice());
		                    Log.d(TAG, "hoozukiforeign::getAllSkuDetails::productID:"+item.getSku());
		                    Log.d(TAG, "hoozukiforeign::getAllSkuDetails::title:"+item.getTitle());
		                    Log.d(TAG, "hoozukiforeign::getAllSkuDetails::desc:"+item.getDescription());
		              }


		              if (hasProductID) {
		            	  dismissProgress();
		            	  onSuccessGetProductId(productIDs,titles,descs,prices);

		              }
	             }
	             if (!hasProductID) {
	            	 dismissProgress();
	             }

	         }
	       });

		getProductsThread.run();
	}
	   
	   //Side Story
	   public static void getAllSideStorySkuDetails(){

		   // Same as getAllSkuDetails for side-story SKUs, also run on the caller's thread, except
		   // that any failure sends four null arrays through onSuccessGetSideStoryProductId.
		   Thread getProductsThread = new Thread(new Runnable() {
			   @Override
			   public void run() {
				   Log.d(TAG, "hoozukiforeign::getAllSkuDetails:start");
				   boolean hasProductID = true;

				   Inventory inv = null;
				   try {
					   inv = mHelperSideStory.queryInventory(true,skuListSideStory);
				   }
				   catch (IabException e) {
					   Log.d(TAG, "hoozukiforeign::getAllSkuDetails:IabException");
					   hasProductID = false;
					   e.printStackTrace();
				   }

				   if(inv == null || !hasProductID){
					   hasProductID = false;
				   }
				   else{
					   int size = skuListSideStory.size();
					   Log.d(TAG, "hoozukiforeign::getAllSkuDetails::"+size);
					   String[] productIDs = new String[size];
					   String[] titles = new String[size];
					   String[] descs = new String[size];
					   String[] prices = new String[size];

					   int p = 0;
					   for (int i = 0; i < skuListSideStory.size(); i++) {
						   if(!inv.hasDetails(skuListSideStory.get(i))){
							   hasProductID = false;
							   break;
						   }
						   SkuDetails item = inv.getSkuDetails(skuListSideStory.get(i));
						   skuDetailsListSideStory.put(item.getSku(), item);


						   prices[p] = item.getPrice();
						   productIDs[p] = item.getSku();
						   titles[p] = item.getTitle();
						   descs[p] = item.getDescription();
						   p = p +1;

						   Log.d(TAG, "hoozukiforeign::getAllSideStorySkuDetails::price:"+ item.getPrice());
						   Log.d(TAG, "hoozukiforeign::getAllSideStorySkuDetails::productID:"+item.getSku());
						   Log.d(TAG, "hoozukiforeign::getAllSideStorySkuDetails::title:"+item.getTitle());
						   Log.d(TAG, "hoozukiforeign::getAllSideStorySkuDetails::desc:"+item.getDescription());

					   }


					   if (hasProductID) {
						   dismissProgress();
						   onSuccessGetSideStoryProductId(productIDs,titles,descs,prices);

					   }
				   }
				   if (!hasProductID) {
					   dismissProgress();
					   onSuccessGetSideStoryProductId(null,null,null,null);

				   }

			   }
		   });

		   getProductsThread.run();
	   }


	   //Bonus Story
	   public static native void onSuccessGetBonusStoryProductId(String[] productIds,String[] titles,String[] descs,String[] prices);
	   public static native void onFinishedBonusStoryPurchase(Boolean isSuccess,String productId);
	   public static native void onBonusStoryPurchase(String productId);
		
		/**
		 * Same flow as the main pipeline for bonus-story SKUs, with the helper's debug logging
		 * turned on. A setup failure only closes the spinner.
		 */
		public static void getBonusStorySkuDetailsList(final String[] list){
		        activity.runOnUiThread(new Runnable() {
		       	   @Override
		       	   public void run() {
		       		   showProgress("");
		       		   skuListBonusStory = new ArrayList<String>();
		       		   int size = list.length;
		       		   for (int i = 0; i < size; i++) {
		       			   skuListBonusStory.add(list[i]);
		       		   }
		       		   mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);

		       		   mHelperBonusStory.enableDebugLogging(true);

		       		   // Start setup. This is asynchronous and the specified listener
		       		   // will be called once setup completes.
		       		   Log.d(TAG, "hoozukiforeign::Starting setup.");
		       		   mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		       			   public void onIabSetupFinished(IabResult result) {
		       				   Log.d(TAG, "hoozukiforeign::Setup finished.");

		       				   if (!result.isSuccess()) {
		       					   // Oh noes, there was a problem.
		               		   dismissProgress();

		       					   return;
		       				   }

		       				   // IAB is fully set up. Now, let's get an inventory of stuff we own.
		       				   mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
		       			   }
		       		   });
		       	   }
		        });
		}
		
		static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener
		= new IabHelper.QueryInventoryFinishedListener() {
		   // Bonus-story copy of mGotInventoryListener; it checks payloads with
		   // verifyDeveloperBonusStoryPayload and finishes by fetching the bonus-story details.
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			   Log.d(TAG, "hoozukiforeign::Query inventory finished.");

			   if (result.isFailure()) {
				   Log.d(TAG, "hoozukiforeign::Query inventory finished. failure");
				   dismissProgress();

				   return;
			   }else{
				   ArrayList<Purchase> list = new ArrayList<Purchase>();
				   Log.d(TAG, "hoozukiforeign::Query inventory was successful.");
				   // Check for delivery
				   for (String sku : skuListBonusStory) {
					   Log.d(TAG, "hoozukiforeign::before request comsume:"+sku);
					   Purchase purchase = inventory.getPurchase(sku);
					   Log.d(TAG, "hoozukiforeign::before request comsume:"+purchase);
					   if (purchase != null) {
						   Log.d(TAG, "hoozukiforeign::We have purchase. Consuming it."+sku);

						   list.add(purchase);

						   if (verifyDeveloperBonusStoryPayload(purchase)) {
							   Log.d(TAG, "hoozukiforeign::server_update::valid payload");
							   onFinishedBonusStoryPurchase(true,sku);
							   Log.d(TAG, "hoozukiforeign::onFinishedBonusStoryPurchase::");


							   Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							   try {
								   Log.d(TAG, "########## Send it to Chartboost PIT ###########");
								   SkuDetails item = inventory.getSkuDetails(sku);

				      	           if (item != null && purchase != null) {
				      	        	   String data = purchase.getOriginalJson();
				      	        	   String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
				      	        	   signature = TextUtils.isEmpty(signature) ? "test" : signature;

				      	        	   if (item != null) {
											   CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
				       			   }
				      	        }


							   }catch(Exception e){

								   Log.d(TAG, e.getMessage());


							   }

		                    			
						   } else {
							   //エラーの場合は復旧情報を削除する
							   Log.d(TAG, "hoozukiforeign::server_update::invalid payload");
							   
							   
							   SharedPreferences 		pref = PreferenceManager.getDefaultSharedPreferences(activity);
							   SharedPreferences.Editor edit = pref.edit();
							   edit.putString(sku + "payload", "");
							   edit.commit();
							   		
							   onFinishedBonusStoryPurchase(false,sku);
						   }
						   
						   
						   
					   }
				   }
				   
				   showProgress("", "処理中...");
				   mHelperBonusStory.consumeAsync(list, mBonusStoryConsumeMultiFinishedListener);
				   getAllBonusStorySkuDetails();
			   }
		   }
	   };
		
	
		// Called when consumption is complete
		static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "hoozukiforeign::Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isFailure()||mHelperBonusStory==null) {
					Log.d(TAG, "hoozukiforeign::End consumption flow. failure");
					dismissProgress();
				}
				else {
					Log.d(TAG, "hoozukiforeign::End consumption flow.");
					dismissProgress();
				}
			}
		};
	

		static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

				Log.d(TAG, "hoozukiforeign::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

				for(IabResult result : results) {
					if (result.isFailure()||mHelperBonusStory==null) {
						Log.d(TAG, "hoozukiforeign::End consumption flow. failure");
						dismissProgress();
						return;
					}

				}

				Log.d(TAG, "hoozukiforeign::End consumption flow.");
				dismissProgress();

			}
		};
	
		
		/**
		 * Bonus-story copy of getAllSideStorySkuDetails. It also runs on the caller's thread and
		 * also reports null arrays on any failure.
		 */
		public static void getAllBonusStorySkuDetails(){
			
			Thread getProductsThread = new Thread(new Runnable() {
		         @Override
		         public void run() {
		             Log.d(TAG, "hoozukiforeign::getAllSkuDetails:start");
		            boolean hasProductID = true;
		             
		     Inventory inv = null;
		             try {
		            	 inv = mHelperBonusStory.queryInventory(true,skuListBonusStory);
					} 
		             catch (IabException e) {
						Log.d(TAG, "hoozukiforeign::getAllSkuDetails:IabException");
						hasProductID = false;
						e.printStackTrace();
					}
		             	
		             if(inv == null || !hasProductID){
			                hasProductID = false;
			             }
		             else{
			            	int size = skuListBonusStory.size();
			            	Log.d(TAG, "hoozukiforeign::getAllSkuDetails::"+size);
			                String[] productIDs = new String[size];
			                String[] titles = new String[size];
			                String[] descs = new String[size];
			              String[] prices = new String[size];
			                
			              int p = 0;
			              for (int i = 0; i < skuListBonusStory.size(); i++) {
			            	  if(!inv.hasDetails(skuListBonusStory.get(i))){
			              		  hasProductID = false;
			              		  break;
			            	  }
			                    SkuDetails item = inv.getSkuDetails(skuListBonusStory.get(i));
			                    skuDetailsListBonusStory.put(item.getSku(), item);
			                    
			                    
			                    prices[p] = item.getPrice();
			                    productIDs[p] = item.getSku();
			                    titles[p] = item.getTitle();
			                    descs[p] = item.getDescription();
			            	  p = p +1;
			            	  
			                    Log.d(TAG, "hoozukiforeign::getAllBonusStorySkuDetails::price:"+ item.getPrice());
			                    Log.d(TAG, "hoozukiforeign::getAllBonusStorySkuDetails::productID:"+item.getSku());
			                    Log.d(TAG, "hoozukiforeign::getAllBonusStorySkuDetails::title:"+item.getTitle());
			                    Log.d(TAG, "hoozukiforeign::getAllBonusStorySkuDetails::desc:"+item.getDescription());
			              }
			              
			                
			              if (hasProductID) {
			            	  dismissProgress();
			            	  onSuccessGetBonusStoryProductId(productIDs,titles,descs,prices);

			              }
		             }
		             if (!hasProductID) {
		            	 dismissProgress();
		            	 onSuccessGetBonusStoryProductId(null,null,null,null);

		             }

		         }
		       });

			getProductsThread.run();
		}
	   
	   
	   
	   /**
	    * Starts a purchase with a fresh payload from createPayload, then calls onPurchase on
	    * native right after launching, before the user has finished. The outcome arrives later in
	    * mPurchaseFinishedListener, through onActivityResult with RC_REQUEST. This needs
	    * getSkuDetailsList to have created mHelper first.
	    */
	   public static void purchaseProductId(final String productId) {
           activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
           	   mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST,
           			   mPurchaseFinishedListener, createPayload(productId));
           	   onPurchase(productId);
              }
           });
	   }

	   public static void purchaseSideStoryProductId(final String productId) {
           activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
           	   mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY,
           			   mSideStoryPurchaseFinishedListener, createPayload(productId));
           	   onSideStoryPurchase(productId);
              }
           });
	   }

	   public static void purchaseBonusStoryProductId(final String productId) {
           activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
           	   mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY,
           			   mBonusStoryPurchaseFinishedListener, createPayload(productId));
           	   onBonusStoryPurchase(productId);
              }
           });
	   }
	   
		/**
		 * Request code for the main pipeline, checked in onActivityResult alongside 1002, 1003 and
		 * 10001.
		 */
		private static final int RC_REQUEST = 1001;
	   
		// Callback for when a purchase is finished
		static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		   // On failure nothing reaches native. On success the matching SKU is consumed at once,
		   // and then its payload is checked. A match sends onFinishedPurchase(true) and reports
		   // the sale to CBAnalytics, Adjust and IgawAdbrix; a mismatch sends
		   // onFinishedPurchase(false). Because consumption starts before the check, a mismatched
		   // purchase is consumed as well.
		   public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		   {
			  if (result.isFailure()) {
				  return;
			  }
			  else {
				  for (String sku: skuList) {
					  if(purchase.getSku().equals(sku)) {
						  showProgress("", "処理中...");
						  mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						  if (verifyDeveloperPayload(purchase)) {
							  Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							  try {
								  Log.d(TAG, "########## Send it to Chartboost PIT ###########");
								  SkuDetails item = skuDetailsList.get(sku);
				      	          if (item != null && purchase != null) {
				      	        	  String data = purchase.getOriginalJson();
				      	        	  String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
				      	        	  signature = TextUtils.isEmpty(signature) ? "test" : signature;
              			   
				      	        	  if (item != null) {
											  CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
				      	        	  }
				      	          }
							  } catch(Exception e) {
								  Log.d(TAG, e.getMessage());
							  }
				              
							  onFinishedPurchase(true,sku);
   			  
							  // Adjust and IgawAdbrix get the sale only when AdjustPurchaseEvent
							  // knows the SKU; its token and price are used, with JPY as the
							  // currency.
							  AdjustPurchaseEvent event = AdjustPurchaseEvent.getPurchaseEvent(sku);
							  if (event != null) {
								  AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
								  adjustEvent.setRevenue(event.getPrice(), "JPY");
								  Adjust.trackEvent(adjustEvent);
							  }

                              HashMap<String,String> attrModelData1 = new HashMap<String,String>(); //商品属性
                              IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(attrModelData1);
                              if (event != null) {
                            	  // The item is reported with the SKU as both ID and name, a zero
                            	  // discount, a quantity of 1 and an empty attribute map.
                            	  IgawAdbrix.purchase(activity,
            			                  purchase.getOrderId(),
            			                  IgawCommerceProductModel.create(sku,  //商品Id
            			                                                  sku,   //商品名
            			                                                  event.getPrice(), //原価
            			                                                  0.0, //割引価格
            			                                                  1, //数
            			                                                  IgawCommerce.Currency.JP_JPY,
            			                                                  IgawCommerceProductCategoryModel.create("item"), // 商品カテゴリ名  カテゴリ分けしたい場合にこのモデルを利用
            			                                                  attrModel),
            			                  IgawCommerce.IgawPaymentMethod.MobilePayment);
                              }
						  } else {
							  onFinishedPurchase(false,sku);
                          }
					  }
				  }
			  }
		   }
		};
		static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			// Side-story copy of mPurchaseFinishedListener. It checks the payload with
			// verifyDeveloperPayload and looks up the event with getSideStoryPurchaseEvent.
			public void onIabPurchaseFinished(IabResult result, Purchase purchase)
			{
				if (result.isFailure()) {
					return;
				}
				else {
					for (String sku: skuListSideStory) {
						if(purchase.getSku().equals(sku)) {
							showProgress("", "処理中...");
							mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);
							if (verifyDeveloperPayload(purchase)) {
								Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
								try {
									Log.d(TAG, "########## Send it to Chartboost PIT ###########");
									SkuDetails item = skuDetailsListSideStory.get(sku);
									if (item != null && purchase != null) {
										String data = purchase.getOriginalJson();
										String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
										signature = TextUtils.isEmpty(signature) ? "test" : signature;

										if (item != null) {
											CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
										}
									}
								} catch(Exception e) {
									Log.d(TAG, e.getMessage());
								}

								onFinishedSideStoryPurchase(true,sku);
								Log.i(TAG,"OnIabPurchaseFinishedListener::");

								AdjustPurchaseEvent event = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
								if (event != null) {
									AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
									adjustEvent.setRevenue(event.getPrice(), "JPY");
									Adjust.trackEvent(adjustEvent);
								}

								HashMap<String,String> attrModelData1 = new HashMap<String,String>(); //商品属性
								IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(attrModelData1);
								if (event != null) {
									IgawAdbrix.purchase(activity,
											purchase.getOrderId(),
											IgawCommerceProductModel.create(sku,  //商品Id
											sku,   //商品名
											event.getPrice(), //原価
											0.0, //割引価格
											1, //数
											IgawCommerce.Currency.JP_JPY,
											IgawCommerceProductCategoryModel.create("item"), // 商品カテゴリ名  カテゴリ分けしたい場合にこのモデルを利用
											attrModel),
											IgawCommerce.IgawPaymentMethod.MobilePayment);
								}
							} else {
								onFinishedSideStoryPurchase(false,sku);
							}
						}
					}
				}
			}
		};
		
		static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			// Bonus-story copy of mPurchaseFinishedListener. It checks the payload with
			// verifyDeveloperPayload and looks up the event with getBonusStoryPurchaseEvent.
			public void onIabPurchaseFinished(IabResult result, Purchase purchase)
			{
				if (result.isFailure()) {
					return;
				}
				else {
					Log.d(TAG, "[Bonus]onIabPurchaseFinished. result.isFailure()="+result.isFailure());
					for (String sku: skuListBonusStory) {
						if(purchase.getSku().equals(sku)) {
							showProgress("", "処理中...");
							mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);
							if (verifyDeveloperPayload(purchase)) {
								Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
								try {
									Log.d(TAG, "########## Send it to Chartboost PIT ###########");
									SkuDetails item = skuDetailsListBonusStory.get(sku);
									if (item != null && purchase != null) {
										String data = purchase.getOriginalJson();
										String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
										signature = TextUtils.isEmpty(signature) ? "test" : signature;

										if (item != null) {
											CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
										}
									}
								} catch(Exception e) {
									Log.d(TAG, e.getMessage());
								}

								onFinishedBonusStoryPurchase(true,sku);
								Log.i(TAG,"OnIabPurchaseFinishedListener::");

								AdjustPurchaseEvent event = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
								if (event != null) {
					 		    	AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
									adjustEvent.setRevenue(event.getPrice(), "JPY");
									Adjust.trackEvent(adjustEvent);
								}

								HashMap<String,String> attrModelData1 = new HashMap<String,String>(); //商品属性
								IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(attrModelData1);
								if (event != null) {
									IgawAdbrix.purchase(activity,
											purchase.getOrderId(),
					                        IgawCommerceProductModel.create(sku,  //商品Id
					                        sku,   //商品名
					                        event.getPrice(), //原価
					                        0.0, //割引価格
					                        1, //数
					                        IgawCommerce.Currency.JP_JPY,
					                        IgawCommerceProductCategoryModel.create("item"), // 商品カテゴリ名  カテゴリ分けしたい場合にこのモデルを利用
					                        attrModel),
					                        IgawCommerce.IgawPaymentMethod.MobilePayment);
								}
							} else {
								onFinishedBonusStoryPurchase(false,sku);
							}
						}
					}
				}
			}
		};
		
		/**
		 * Builds a developer payload for each purchase attempt: the current time, formatted with
		 * weekday, milliseconds and zone, is hashed with MD5 and Base64-encoded, giving 24
		 * characters from the 16-byte digest. The value is stored under productId + payload in the
		 * default preferences, replacing any earlier one, so only the latest attempt for a SKU can
		 * pass verification. If MD5 or UTF-8 were unavailable, the unhashed time string is stored
		 * and returned instead.
		 */
		static String createPayload(String productId){

		   Date date = new Date();
		   DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
		            String time = df.format(date);
		            // MD5でハッシュ化
		            String payload = time;
		            try {
		                MessageDigest digest = MessageDigest.getInstance("MD5");
		                byte[] src = digest.digest(time.getBytes());
		                byte[] dst = Base64.encodeBase64(src);
		                payload = new String( dst, "UTF-8"  );

		            } catch (NoSuchAlgorithmException e) {
		                e.printStackTrace();
		            } catch (UnsupportedEncodingException e) {
		                e.printStackTrace();
		            }
		           
		SharedPreferences      pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(productId + "payload", payload);
		edit.commit();
				
				return payload;
			}
		 
			/**
			 * ペイロードの検証
			 */
			static boolean verifyDeveloperPayload(Purchase p) {
				// Compares the purchase's developer payload with the one stored for its SKU; a SKU
				// with nothing stored is compared against an empty string.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
				String lc_payload = pref.getString(p.getSku() + "payload", "");
				String payload = p.getDeveloperPayload();
			  return payload.equals(lc_payload);
		    }
			
			/**
			 * ペイロードの検証
			 */
			static boolean verifyDeveloperSideStoryPayload(Purchase p) {
				// Identical to verifyDeveloperPayload and the bonus variant below. All three read
				// the same preference keys, so the pipelines share one payload slot per SKU.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
				String lc_payload = pref.getString(p.getSku() + "payload", "");
				String payload = p.getDeveloperPayload();
				return payload.equals(lc_payload);
			}
			
			/**
			 * ペイロードの検証
			 */
			static boolean verifyDeveloperBonusStoryPayload(Purchase p) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
				String lc_payload = pref.getString(p.getSku() + "payload", "");
				String payload = p.getDeveloperPayload();
				return payload.equals(lc_payload);
			}

	/**
	 * 既定のメッセージ(ロード中...)で表示する
	 */
	protected static void showProgress( final String title ) {
		// Posts a runnable that calls the two-argument form, which posts again, so the dialog
		// appears two UI messages later with the default loading message.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress(title, "ロード中...");
			}
		});
	}

    protected static void showProgress(final String title, final String pMessage) {
	  activity.runOnUiThread(new Runnable() {
          @Override
	      public void run() {
			_progress.setTitle(title);
			_progress.setMessage(pMessage);
			_progress.show();
          }
      });
    }
   
    /**
     * Runs on the calling thread instead of posting, and cancels only if the dialog is already
     * showing at that moment.
     */
    protected static void dismissProgress() {
	  if (_progress.isShowing()) {
		_progress.cancel();
		}
   }
	
    public static native void onSendMailResult(boolean isOk);

	/**
   	 * 外部 APP でメールの新規作成画面を開く
   	 * @param address Recipients
   	 * @param subject 件名
   	 * @param text 本文
   	 */
 	public static void sendMail(final String address, final String subject, final String text) {
        // ACTION_SENDTO with a mailto: URI targets mail apps. The result is not awaited, unlike in
        // sendMailForReview.
        activity.runOnUiThread(new Runnable() {
           @Override
               public void run() {
 			Intent intent = new Intent();
 			intent.setAction(Intent.ACTION_SENDTO);

 			intent.setData(Uri.parse("mailto:" + address));
 			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
 			intent.putExtra(Intent.EXTRA_TEXT, text);

 			activity.startActivity(intent);
        }
     });

 	}

	/**
	 * Started for a result with RC_REVIEW_MAIL, so onActivityResult calls onSendMailResult(true)
	 * when the mail app returns.
	 */
	public static void sendMailForReview(final String address, final String subject, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);

				intent.setData(Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);

				activity.startActivityForResult(intent,RC_REVIEW_MAIL);
            }
        });
	}
 	
	/**
	 * Only the direct-init, Admob-type combination does anything. It remembers the unit ID and
	 * retry value for createAdmobViews and replaces the activity's reward video helper, whose
	 * finish callback forwards to native; end-card closes are ignored.
	 */
	public static void initMovieAd(final int init_target, final int movie_type, final String id_str, final int retryTimerExpires){
        activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
			   if (init_target == BaseHelper.AD_MOVIE_INIT_DIRECT) {
				   if (movie_type == BaseHelper.AD_MOVIE_TYPE_Admob) {
					   admobRewardVideoUnitId = id_str;
					   admobRewardedVideoRetryTimerExpires = retryTimerExpires;
				       activity.admobRewardVideoHelper = new AdmobRewardVideoHelper();
					   activity.admobRewardVideoHelper.init(id_str, retryTimerExpires, activity, new MovieAdFinishListener() {
						   @Override
						   public void onAdFinished(boolean isShown, int req_code) {
							   onAdmobRewardVideoFinished(isShown, req_code);
						   }
						   @Override
						   public void onCloseEndCard() {}
					   });
				   }
			   }
           }
		});
	}

	
	/**
	 * Returns -1 until initMovieAd has created the helper, and the helper's own state code after
	 * that.
	 */
	public static int getAdmobRewardVideoState(){
		return (activity.admobRewardVideoHelper == null) ? -1 : activity.admobRewardVideoHelper.getState();
	}
	
	
	public static boolean isReadyAdmobRewardVideo(){
		return (activity.admobRewardVideoHelper == null) ? false : activity.admobRewardVideoHelper.isReady();
	}
	
	/**
	 * With no helper, native still gets a finish callback with isShown false, so every show
	 * request is answered.
	 */
	public static void showAdmobRewardVideo(final int req_code){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.admobRewardVideoHelper == null){
					onAdmobRewardVideoFinished(false, req_code);
				}
				else{
					activity.admobRewardVideoHelper.show(req_code);
				}
			}
		});
	}
 	

	
	public static native void onCBAdFinished(boolean isShown, int reqCode);
	public static native void onCBCloseEndCard();

	
	public static native void onAdmobRewardVideoFinished(boolean isShown, int reqCode);
	/**
	 * The state methods in this group return -1, the readiness methods return false, and the show
	 * methods do nothing.
	 */
	public static int getAdColonyState(int req_code){ return -1; };
	
	public static boolean isReadyAdColony(int req_code){ return false; };
	
	public static void showAdColony(final int req_code){
	}

	public static int getMaioState(int req_code){ return -1; };
	
	public static boolean isReadyMaio(int req_code){ return false; };
	
	public static void showMaio(final int req_code){
	}

   	public static int getVungleState(){ return -1; };
	
	public static boolean isReadyVungle(){ return false; };
	
	public static void showVungle(final int req_code){
	}

   	public static int getSmaadState(int req_code){ return -1; };
	
	public static boolean isReadySmaad(int req_code){ return false; };
	
	public static void showSmaad(final int req_code){
	}
	
	public static native void setTimezoneOffset( int offsetMinutes );
	
	/**
	 * Sends the default zone's raw UTC offset to native in minutes; getRawOffset leaves out
	 * daylight saving. An offset of +9 hours is 32,400,000 ms, which becomes 540 minutes, and a
	 * -3:30 zone gives -210.
	 */
	void setupTimezone(){
		TimeZone timezone = TimeZone.getDefault();
		long raw_offset = timezone.getRawOffset();

		Log.i("-------------","-------------------------");
		Log.i("-------------","timezone.getRawOffset()");
		Log.i("-------------","  " + raw_offset + "[ms]");
		Log.i("-------------","  " + raw_offset / 1000 + "[sec]");
		Log.i("-------------","  " + raw_offset / 1000 / 60 + "[min]");
		Log.i("-------------","  " + raw_offset / 1000 / 60 / 60 + "[hour]");

		setTimezoneOffset( (int)(raw_offset / 1000 / 60) );
	}


	// リストビューを表示して、選択言語を切り替えた
	public static native void onSelectedLanguage(int lang);
	/**
	 * Shows three fixed choices and maps the tapped row to a language code for native: row 0
	 * becomes 0, row 1 becomes 3 and row 2 becomes 4. The current lang only picks the title: 1 and
	 * 2 have their own titles, and anything else gets the default. The dialog cannot be cancelled,
	 * so a choice is required.
	 */
	public static void showSelectLangListView(final int lang) {

		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

				final CharSequence[] items = {
						activity.getString(R.string.lang_select_1),
						activity.getString(R.string.lang_select_4),
						activity.getString(R.string.lang_select_5)
				};
				// ダイアログ表示
				AlertDialog.Builder listDlg = new AlertDialog.Builder(activity);

				int list_title;
				switch (lang) {
					case 1:
						list_title = R.string.lang_select_list_title_4;
						break;
					case 2:
						list_title = R.string.lang_select_list_title_5;
						break;
					default:
						list_title = R.string.lang_select_list_title_1;
						break;
				}
				listDlg.setTitle( activity.getString(list_title) );
				listDlg.setItems( items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.i("SelectLang","  onclick: which=" + which);

								int select_lang;
								switch ( which ){
								case 1:
									select_lang = 3;
									break;
								case 2:
									select_lang = 4;
									break;
								default:
									select_lang = 0;
									break;
								}
								onSelectedLanguage(select_lang);
							}
				});
			   	   listDlg.setCancelable(false);
				   listDlg.create().show();
            }
		});

	}





	/**
	 * Delegates to RecmWebView. While that view is shown, dispatchKeyEvent routes BACK to its
	 * history.
	 */
	public static void showRecmWebView(String url) {
		RecmWebView.loadurl(activity, url);
	}
	
	// Chartboost
	ChartboostHelper mChartboostHelper = null;
	public static native void enableBGMSound(boolean isEnable);
	
	/**
	 * The only place in this class that creates mChartboostHelper. Until it runs, the CB state
	 * methods return -1, the readiness methods return false, and showCBMovie answers native with
	 * isShown false. Both finish and end-card events are forwarded to native.
	 */
	public void initCB(){
		mChartboostHelper = new ChartboostHelper();
		mChartboostHelper.init(activity, new MovieAdFinishListener(){

			@Override
			public void onAdFinished(boolean isShown, int req_code) {
				onCBAdFinished(isShown, req_code);
			}

			@Override
			public void onCloseEndCard() {
				onCBCloseEndCard();
			}
		});
	}
	
	/**
	 * Each CB method addresses its ad by a location name read from resources; the reward movie,
	 * the startup interstitial and the story-end interstitial each use their own name.
	 */
	public static int getCBMovieState(int req_code){
		return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
	}
	
	public static boolean isReadyCBMovie(int req_code){
		return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
	}
	
	/**
	 * A missing helper or an uncached reward ad still produces onCBAdFinished(false), so the
	 * caller always gets a result.
	 */
	public static void showCBMovie(final int req_code){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.mChartboostHelper == null){
					onCBAdFinished(false, req_code);
				}
				else if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))){
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
				}
				else{
					onCBAdFinished(false, req_code);
				}
			}
		});
	}
	
	static int getCBInterstitialState(){
		return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
	}
	
	public static boolean isReadyCBInterstitial(){
		return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
	}
	
	/**
	 * Unlike showCBMovie, the interstitial show methods do nothing and send no callback when the
	 * helper is missing or the ad is not ready.
	 */
	public static void showCBInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.mChartboostHelper == null){}
				else if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))){
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial), 0);
				}
			}
		});
	}
	
	public static int getCBStoryEndInterstitialMovieState(){
		return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
	}
	
	public static boolean isReadyCBStoryEndInterstitial(){
		return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
	}
	
	public static void showCBStoryEndInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.mChartboostHelper == null){}
				else if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))){
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location), 0);
				}
			}
		});
	}
	
	/**
	 * Asks the helper to preload the ad for that location; before initCB this does nothing.
	 */
	public static void cacheCBMovie(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
				}
			}
		});
	}
	
	public static void cacheCBInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
				}
			}
		});
	}
	
	public static void cacheCBStoryEndInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
				}
			}
		});
	}

	private static String deviceManufacturer_;

	/**
	 * Returns Build.MANUFACTURER and keeps it in deviceManufacturer_; brand and model are only
	 * logged.
	 */
	@SuppressLint("LongLogTag")
	public static String getDeviceManufacturer(){
		deviceManufacturer_ = android.os.Build.MANUFACTURER;
		Log.d(TAG, "Manufacturer: " + deviceManufacturer_);
		Log.d(TAG, "Brand: " + android.os.Build.BRAND);
		Log.d(TAG, "Model: " + android.os.Build.MODEL);
		return deviceManufacturer_;
	}
}
