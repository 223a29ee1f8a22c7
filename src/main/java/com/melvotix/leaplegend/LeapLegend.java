/*
 * Connects a natively written game to Android services: in-app billing, several interstitial and
 * video ad libraries, a Tapjoy reward wall, Google Play game services, share intents and yes/no
 * dialogs. Most static entry points store their argument in a static field and then post a
 * numbered Message to OFHandler. The switch that OFHandler runs, built in onCreate, performs the
 * matching action on the main thread. The Google Play methods and a few dialogs use runOnUiThread
 * instead. Results flow back the other way: purchase, ad and Tapjoy callbacks call the native
 * methods from the "game" library with an item or a coin amount.
 */
package com.melvotix.leaplegend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.melvotix.util.IabHelper;
import com.melvotix.util.IabResult;
import com.melvotix.util.Inventory;
import com.melvotix.util.Purchase;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;
import com.playhaven.src.publishersdk.open.PHPublisherOpenRequest;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.vungle.sdk.VunglePub;

import java.util.Hashtable;
import java.util.List;

/**
 * Implements both Tapjoy notifier interfaces itself, so onCreate can register this activity for
 * earned-point callbacks and onResume can pass it for point totals.
 */
public class LeapLegend extends BaseGameActivity implements TapjoyEarnedPointsNotifier, TapjoyNotifier {

	/**
	 * App id passed to RevMob.start in onCreate.
	 */
	private static final String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";
	private RevMob revmob;
	/**
	 * Set to this activity in onCreate; the static Google Play methods cast it back to LeapLegend,
	 * so it must be set before any of them run.
	 */
	static Context mContextG;
	/**
	 * Slot index of the interstitial last shown by the showAdd case, copied from m_iShowAd before
	 * that counter advances.
	 */
	public static int iActualAd = 0;
	private Chartboost cb;
	/**
	 * Context handed to the PlayHaven open request in onCreate.
	 */
	private static Context mContext;
	/**
	 * Holds the sign-in dialog so that its button's click listener can dismiss it; each
	 * gameServicesSignInAlert call replaces it with a new dialog.
	 */
	static Dialog alertGooglePlus;
	/**
	 * Set to this activity in onCreate and passed to getTapPoints in onResume, so point totals
	 * come back to getUpdatePoints or getUpdatePointsFailed.
	 */
	public static TapjoyNotifier m_TapjoyNotifier;
	
	public static final String TAG = "LEAPING LEGEND TAPJOY";
	
	/**
	 * Registered with VunglePub only after an incentivized video is displayed, in the
	 * showVideoIsAvaliable handler case.
	 */
	VunglePub.EventListener listenerVunglePub = new VunglePub.EventListener() {
		
		@Override
		public void onVungleAdStart() {
			
		}
		
		@Override
		public void onVungleAdEnd() {
			
		}
		
		// The comparison is <=, so a full view counts even if watchedSeconds slightly exceeds
		// totalSeconds. For example, 30.0 of 30.0 seconds grants 100 coins, while 29.5 of 30.0
		// grants nothing.
		@Override
		public void onVungleView(double watchedSeconds, double totalSeconds) {
			// Reward only when the whole video was watched
			if(totalSeconds <= watchedSeconds)
			{
				getCoinsViewVideo(100);
			}
		}

	};
	
	// The helper object
		IabHelper mHelper;
		
		// Listener that's called when we finish querying the items and subscriptions we own
	    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        // A failed query returns without any change. On success, only the coin doubler is
	        // re-applied, because buycoinsx2 is the only SKU this listener looks up in the
	        // inventory.
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            if (result.isFailure()) {
	               
	                return;
	            }
		                   
	            // Restore the coin doubler if it was bought
	            if (inventory.hasPurchase("buycoinsx2")) {
	                
	                buyCoinsX2();
	            }
	        }
	    };
		
		// (arbitrary) request code for the purchase flow
		static final int RC_REQUEST = 10001;

		// Callback for when a purchase is finished
	  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	        // Routes a successful purchase to the native grant method for its SKU by comparing
	        // purchase.getSku() with equals. Failed results and SKUs not listed here are ignored,
	        // so these strings must match the ones passed to buyShop, such as buycoins1 from the
	        // coin dialogs.
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	        {
	           if (!result.isFailure()) 
	           {
	        	   // give user access to premium content and update the UI
	        	   if (purchase.getSku().equals("buycoinsx2"))
	        	   {
					buyCoinsX2();
	        	   }
	        	   else if (purchase.getSku().equals("buycoins1"))
	        	   {
	        		   buyCoins1();
	        	   }
	        	   else if (purchase.getSku().equals("buycoins2"))
	        	   {
	        		   buyCoins2();
	        	   }
	        	   else if (purchase.getSku().equals("buycoins3"))
	        	   {
	        		   buyCoins3();
           	   	   }
	        	   else if (purchase.getSku().equals("buycoins4"))
	        	   {
	        		   buyCoins4();
	        	   }
	        	   else if (purchase.getSku().equals("buycoins5"))
	        	   {
	        		   buyCoins5();
	        	   }
	           }
	        
	     }
	  };

	/**
	 * Created in onCreate on the main thread, so every message posted by the static methods is
	 * handled there in the order it was sent. onCreate must therefore run before any static
	 * poster.
	 */
	private static Handler OFHandler;	
	
	/**
	 * This activity, used by static methods as the context for intents, dialogs and SDK calls.
	 */
	public static Activity me;
	/**
	 * Message.what codes for OFHandler. Each static poster sets one code, and the handler switch
	 * dispatches on it, so the values must stay distinct.
	 */
	protected static final int showAdd = 260;	
	protected static final int hideAdd = 261;	
	protected static final int exitGame = 262;
	protected static final int showAddPause = 263;
	protected static final int needMoneyAlert = 264;
	protected static final int buy = 265;
	protected static final int showVideoIsAvaliable = 272;	
	protected static final int publishTwitter = 258;	
	protected static final int publishFacebook = 259;
	protected static final int launchReviewID = 290;
	protected static final int buyShop = 291;
	protected static final int restorePurchases = 292;
	protected static final int preloadAds = 293;
	protected static final int showMoreGamesPlayhaven = 294;
	protected static final int tapJoyOffers = 295;
	protected static final int showToast = 296;	
	protected static final int alertReview = 297;
	/**
	 * Read later by the showToast case. A second showToast call made before the handler runs
	 * overwrites the text, so both toasts then show the later string.
	 */
	public static String m_ToastText; 
	protected static final int launchQuestionMoney = 304;
	protected static final int showAdRevmob = 305;  

	/**
	 * SKU stored by buyShop and read by the buyShop case when it starts the purchase flow. Like
	 * m_ToastText, it holds only the latest value.
	 */
	public static String m_ShopItem;
	public static String StringBuy;
	public static int m_iElementBuy;
	public static  String m_FaceTextDesc;
	public static  String m_FaceTextName;
	public static  String m_FaceTextImage;
	public static  String m_FaceTextLink;
	public static  String m_FaceTextMess;	
	/**
	 * Written by showVideoIsAvaliable and applied to VunglePub by the handler just before it
	 * checks whether a video is available.
	 */
	private static boolean m_bSoundVideo;
	
	public static int iScorePush;
	public static int iModePush;
	public static int m_iMyRank;
	/**
	 * Next interstitial slot to show. The showAdd case cycles it through 0 to 4.
	 */
	public static int m_iShowAd;
	
	public static String idAchieve;
	
	/**
	 * Loads the native library when the class is initialized, before any native method below can
	 * be called. If the library is missing, the load throws UnsatisfiedLinkError.
	 */
	static
	{
	    System.loadLibrary("game");
	}
	
	/**
	 * Implemented in the game library. The public wrappers below call these, and the ad, purchase
	 * and Tapjoy callbacks call some of them directly.
	 */
	private native void nativegetCoinsViewVideo(int reward);
	private native void nativecontinueFromPurchaseDie();
	private native void nativeupdateRank(int rank);	
	private native void nativebuyCoinsX2();
	private native void nativebuyCoins1();
	private native void nativebuyCoins2();
	private native void nativebuyCoins3();
	private native void nativebuyCoins4();
	private native void nativebuyCoins5();
	private native void nativeopenMoneyTabShop();

	public void  continueFromPurchaseDie()
	{
		nativecontinueFromPurchaseDie();
	}
	
	/**
	 * Each buyCoins wrapper hands the grant for one SKU to native code; the purchase listener
	 * chooses which wrapper to call from the SKU.
	 */
	public void buyCoins1()
	{
		nativebuyCoins1();
	}
	
	public void buyCoins2()
	{
		nativebuyCoins2();
	}
	
	public void buyCoins3()
	{
		nativebuyCoins3();
	}
	
	public void buyCoins4()
	{
		nativebuyCoins4();
	}
	
	public void buyCoins5()
	{
		nativebuyCoins5();
	}
	
	public void buyCoinsX2()
	{
		nativebuyCoinsX2();
	}
	
	/**
	 * Called with 100 for a fully watched video. RevMob clicks call the native method directly
	 * with 20, and Tapjoy earnings call it with the earned amount.
	 */
	public void getCoinsViewVideo(int reward)
	{
		nativegetCoinsViewVideo(reward);
	}
	
	public void openMoneyTabShop() 
	{
		nativeopenMoneyTabShop();
	}
	
	public void  updateRank(int rank)
	{
		nativeupdateRank(rank);
	}
	
	 /**
	  * Goes through the static activity, so it works from any static caller once onCreate has run.
	  * If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
	  */
	 public static void openURL(final String url) {     
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
	        me.startActivity(i);
	    }
	 
	 /**
	  * Dialogs must be built on the UI thread, so this posts a Runnable through runOnUiThread
	  * rather than a message to OFHandler.
	  */
	 public static void launchQuestionMoney2() {

         me.runOnUiThread(new Runnable() {
                      public void run() {
                    	  ((LeapLegend)me).alertQuestionCoins2();
                      }
         });
	 }
	 
	 public static void launchQuestionMoney3() {

         me.runOnUiThread(new Runnable() {
                      public void run() {
                    	  ((LeapLegend)me).alertQuestionCoins3();
                      }
         });
	 }

	 //Twitter
	 public static String m_TwitterText;
	 /**
	  * The text is stored before the message is posted, because the publishTwitter case reads it
	  * from m_TwitterText rather than from the message.
	  */
	 public static void publishTwitter(String text) {
		 
		 m_TwitterText = text;
		 
		 Message  messaje = new Message();
     	 messaje.what = publishTwitter;
     	 OFHandler.sendMessage(messaje);   
	 }
	 
	 /**
	  * Only shows a confirmation; the process ends only if the user confirms in alertExit.
	  */
	 public static void exitGameJava()
	 {
		 Message  messaje = new Message();
     	 messaje.what = exitGame;
     	 OFHandler.sendMessage(messaje);   		 
	 }
	 
	 public static void alertReview()
	 {
		 Message  messaje = new Message();
     	 messaje.what = alertReview;
     	 OFHandler.sendMessage(messaje);   		 
	 }
	 
	 /**
	  * Stores the SKU and then posts the message; the handler starts the purchase, and the result
	  * arrives in mPurchaseFinishedListener.
	  */
	 public static void buyShop(String item)
	 {
		 m_ShopItem = item;	 
		 Message  messaje = new Message();
     	 messaje.what = buyShop;
     	 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 /**
	  * The handler queries owned items asynchronously; the answer reaches mGotInventoryListener.
	  */
	 public static void restorePurchases()
	 {
		 Message  messaje = new Message();
     	 messaje.what = restorePurchases;
     	 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 /**
	  * Lets the handler cache all five slots, ad0 to ad4, before showAd needs them.
	  */
	 public static void preloadAds()
	 {
		 Message  messaje = new Message();
     	 messaje.what = preloadAds;
     	 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 /**
	  * The handler shows a RevMob fullscreen ad with a fresh listener that rewards a click.
	  */
	 public static void displayRevMob()
	 {
		 Message  messaje = new Message();
		 messaje.what = showAdRevmob;
		 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 /**
	  * Each call shows one interstitial and advances the slot rotation by one.
	  */
	 public static void showAd() 
	 {	 
		 Message  messaje = new Message();
     	 messaje.what = showAdd;
     	 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 public static void HideAd()
	 {
		 Message  messaje = new Message();
     	 messaje.what = hideAdd;
     	 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 // 0 enables the video sound, any other value mutes it
	 public static void showVideoIsAvaliable(int bSound)
	 {
		 if(bSound == 0)
			 m_bSoundVideo = true;
		 else
			 m_bSoundVideo = false;
		 
		 // The flag is stored statically rather than in the message, so a later call made before
		 // handling wins.
		 Message  messaje = new Message();
     	 messaje.what = showVideoIsAvaliable;
     	 OFHandler.sendMessage(messaje); 
     	 
	 }
	 
	 /**
	  * Show PlayHaven
	  */
	 public static void showMoreGamesPlayhaven()
	 {
		 // The handler builds a new content request for the store_open placement on each message.
		 Message  messaje = new Message();
     	 messaje.what = showMoreGamesPlayhaven;
     	 OFHandler.sendMessage(messaje); 
	 }
	 
	 public static void showTapJoyOffers()
	 {
		 Message  messaje = new Message();
     	 messaje.what = tapJoyOffers;
     	 OFHandler.sendMessage(messaje);      	 
	 }
	 
	 public static void showToast(String str)
	 {
		 m_ToastText = str;
		 Message  messaje = new Message();
     	 messaje.what = showToast;
     	 OFHandler.sendMessage(messaje);     	 
	 }
	 
	 /**
	  * The handler shows showQuestionMoney, whose Yes button opens the money tab of the native
	  * shop.
	  */
	 public static void launchQuestionMoney() {

         Message  messaje = new Message();
         messaje.what = launchQuestionMoney;
         OFHandler.sendMessage(messaje);     
	 }
	 
/**
 * Builds a new cancelable dialog from the googleplusalert layout on every call. Its sign-in button
 * starts sign-in first and then dismisses the dialog through the static alertGooglePlus.
 */
public static void gameServicesSignInAlert() {
		
        me.runOnUiThread(new Runnable() {
	          public void run() {
	     
	        	  alertGooglePlus = new Dialog(me,R.style.FullHeightDialog);
          	      alertGooglePlus.setContentView(R.layout.googleplusalert);
          	      alertGooglePlus.setCancelable(true);

          	      ImageButton signInButton = alertGooglePlus.findViewById(R.id.imageGoogleSign);
	            	      signInButton.setOnClickListener(new View.OnClickListener() {
	                
	          	      @Override
             
	          	      public void onClick(View v) 
	          	      {
	          	    	  gameServicesSignIn();
	          	    	  alertGooglePlus.dismiss();
	          	      }
          	      });

                  alertGooglePlus.setTitle(R.string.app_name);
                  alertGooglePlus.show();
	          }
        });
	}   

	 
	 /**
	  * Runs beginUserInitiatedSignIn on the UI thread, using the activity stored in mContextG.
	  */
	 public static void gameServicesSignIn() {
			
	         ((LeapLegend)mContextG).runOnUiThread(new Runnable() {
		          public void run() {
		        	  
		        	  ((LeapLegend)mContextG).beginUserInitiatedSignIn();
		          }
	         });
		}   

	 /**
	  * Does nothing when the player is not signed in; otherwise it increments the achievement by
	  * 100.
	  */
	 public static void updateAchievement(String aId) {
	   if  (((LeapLegend)mContextG).isSignedIn())
	    	((LeapLegend)mContextG).getGamesClient().incrementAchievement(aId, 100);
	 }
	 	 
	 public void onSignInFailed() {
	 }

	 public void onSignInSucceeded() {
	 }
	 
	 /**
	  * When signed in, opens the list of all leaderboards with request code 5001, whose result
	  * onActivityResult offers to mHelper first. When not signed in, it shows the sign-in dialog
	  * instead, and the list is not opened afterwards.
	  */
	 public static void showLeaderboards() {
	  if (((LeapLegend)mContextG).isSignedIn())
	  {
		   ((LeapLegend)mContextG).runOnUiThread(new Runnable() {
		    public void run() {
		    	 ((LeapLegend)mContextG).startActivityForResult(((LeapLegend)mContextG).getGamesClient().getAllLeaderboardsIntent(), 5001);	 
		    }
		 });
	  }
	  else
	  {
		 gameServicesSignInAlert();
	  }
		 
	 }
	 
	 /**
	  * Same flow as showLeaderboards, but for the achievements screen.
	  */
	 public static void showAchievements() {
	  if ( ((LeapLegend)mContextG).isSignedIn())
	  {
	 	   ((LeapLegend)mContextG).runOnUiThread(new Runnable() {
	 	    public void run() {
	 	    	 ((LeapLegend)mContextG).startActivityForResult(((LeapLegend)mContextG).getGamesClient().getAchievementsIntent(), 5001);	 
				}});
	  }
	  else
	  {
		  gameServicesSignInAlert();
	  }
	 }

	 /**
	  * Submits to a fixed leaderboard id and silently drops the score when not signed in. setScore
	  * differs only in the id it uses.
	  */
	 public static void setHeight(int score) {
		 if (((LeapLegend)mContextG).isSignedIn())
			 ((LeapLegend)mContextG).getGamesClient().submitScore("CgkIlIuf2YwJEAIQFA", score);
	}
	 
	 public static void setScore(int score) {
		 if (((LeapLegend)mContextG).isSignedIn())
			 ((LeapLegend)mContextG).getGamesClient().submitScore("CgkIlIuf2YwJEAIQFQ", score);
	}
	 	 
	 /**
	  * Plain alias of updateAchievement, so it also skips players who are not signed in.
	  */
	 public static void UpdateAchievePercent(final String newId)
	 {
		  updateAchievement(newId);
	 }
	 
	 public static void openLeaderList()
	 {
		 showLeaderboards();
	 }

	
	/**
	 * Sets the static context fields, starts each SDK, and builds OFHandler. Static posters rely
	 * on OFHandler, so none of them may be called before this method has run.
	 */
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    String base64EncodedPublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	    
	    
	    // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // IabHelper setup runs asynchronously; neither outcome changes any state in this callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result) {
               if (!result.isSuccess()) 
               {
                  
                   return;
               }

              if (mHelper == null) 
            	  return;
           }
        });
	    
		// Three static aliases of this activity are set here; static methods use me or mContextG
		// depending on the method.
		mContextG = this;
	    me = this;
	    mContext = this;
	    // Counters reset on every creation. Because m_iShowAd restarts at 0, the first showAd
	    // after creation displays ad0.
	    iScorePush = 0;
	    m_iMyRank = 0;
	    m_iShowAd = 0;
	    iActualAd = 0;
	    
	    // The same cb instance is used by onStart, onStop, onDestroy, onBackPressed and the
	    // handler's ad cases.
	    cb = Chartboost.sharedChartboost();
	    String appId = "YOUR_CHARTBOOST_APP_ID"; //leaping legend
	    String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	    cb.onCreate(this, appId, appSignature, null);
	    cb.startSession();
	    
	    // The static PlayHaven token and secret are set before the open request is created and
	    // sent.
	    PHConfig.token = "YOUR_PLAYHAVEN_TOKEN"; // leaping legend
		PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";  // leaping legend
		
		PHPublisherOpenRequest request = new PHPublisherOpenRequest(mContext);
		request.send();
		
		// Kept in revmob for the showAdRevmob case.
		revmob = RevMob.start(this, REVMOB_APP_ID);
		
		
		TapjoyLog.enableLogging(true);

		Hashtable<String, String> flags = new Hashtable<String, String>();
		flags.put("enable_logging", "true");
				
		// Connects with the application context before the next lines fetch the instance through
		// getTapjoyConnectInstance.
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", flags);
		
		m_TapjoyNotifier = this;
		
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
		
		// A Handler built with no Looper argument binds to the creating thread's looper, here the
		// main thread, so every case may touch the UI.
		OFHandler = new Handler()
   	     { 	 
   	         @Override
   	         public void handleMessage(android.os.Message msg)
   	         {	     	    
   	        	 switch (msg.what) {
   	        	 		// Shows slot m_iShowAd, advances it with a wrap to 0 after 4, and then
   	        	 		// re-caches the slot just shown. For example, when m_iShowAd is 4, ad4 is
   	        	 		// shown, the counter becomes 5 and wraps to 0, and ad4 is cached again for
   	        	 		// its next turn.
   	        	 		case showAdd:
   	        	 			iActualAd = m_iShowAd;
   	            			cb.showInterstitial("ad"+iActualAd);
   	            			m_iShowAd++;
   	            			if(m_iShowAd > 4)
   	            				m_iShowAd = 0;
   	            			
   	            			cb.cacheInterstitial("ad"+iActualAd);
   	            			
   	            			break;
   	        	 		case exitGame:
   	        	 				alertExit();
   	        	 				break;
   	        	 		case alertReview:
   	        	 				showAlertReview();
   	        	 				break;
   	        	 		case launchQuestionMoney:
   	        	 			showQuestionMoney();
   	        	 			break;
   	            		case hideAdd:	            			
   	        	 			    
   	            			break;
   	            		// Applies the stored sound flag first. The video is shown only if one is
   	            		// ready, and the reward listener is set right after display; otherwise a
   	            		// toast reports that no video is available.
   	            		case showVideoIsAvaliable:
   	            					
   	            				if (m_bSoundVideo == true)
   	            					VunglePub.setSoundEnabled(true);
   	            				else 
   	            					VunglePub.setSoundEnabled(false);		
			
   	            				if(VunglePub.isVideoAvailable())
   	            				{
   	            					VunglePub.displayIncentivizedAdvert(false);
   	            					VunglePub.setEventListener(listenerVunglePub);
   	            				}		
   	            				else
   	            				{
   	            					//show toast not available
   	            					ShowToastWithString("Video not available yet");
   	            					
   	            				}	
   	            				break;
   	            		case tapJoyOffers:
   	            			
   	            				TapjoyConnect.getTapjoyConnectInstance().showOffers();
   	            			
   	            				break;
   	            		// preload and send are called on the same new request, one after the
   	            		// other.
   	            		case showMoreGamesPlayhaven:
   	            				PHPublisherContentRequest request = new PHPublisherContentRequest(me, "store_open");
					 		    request.preload();
						
					 			request.send();
   	            				break;
   	            			
   	            		case publishTwitter:      
								doSendTwitterIntent(m_TwitterText);
								break;
   	            				
   	            		// Any exception thrown while starting the flow is turned into a toast. A
   	            		// started flow returns through onActivityResult, which passes the result
   	            		// to mHelper.
   	            		case buyShop:
   	            				try
   	            				{
   	            					mHelper.launchPurchaseFlow(me, m_ShopItem, RC_REQUEST, mPurchaseFinishedListener);
   	            				}
   	            				catch (Exception e)
   	            				{
   	            					ShowToastWithString("Google Play Error");
   	            				}
   	            			
   	            				break;
   	            				
   	            		// The toast shows before the query starts so the user sees progress; the
   	            		// result goes to mGotInventoryListener, which re-applies only buycoinsx2.
   	            		case restorePurchases:
   	            				try
   	            				{
   	            					ShowToastWithString("Connecting...");
   	            					mHelper.queryInventoryAsync(mGotInventoryListener);
   	            				}
   	            				catch (Exception e)
   	            				{
   	            					ShowToastWithString("Google Play Error");
   	            				}
   	            			
   	            				break;
   	            			
   	            		// Caches the same five slot names that showAd cycles through.
   	            		case preloadAds:
   	            						cb.cacheInterstitial("ad0");
   	            						cb.cacheInterstitial("ad1");
   	            						cb.cacheInterstitial("ad2");
   	            						cb.cacheInterstitial("ad3");
   	            						cb.cacheInterstitial("ad4");
   	            						break;
   	            						
   	            		case showToast:
   	            							ShowToastWithString(m_ToastText);	
   	            							break;
   	            			
   	            		case publishFacebook:						 
									   postOnWall(m_FaceTextMess);
								       break;
   	            				
   	            		// A new listener is made for each message. Only a click on the fullscreen
   	            		// ad grants coins, 20 through the native method; the other callbacks do
   	            		// nothing.
   	            		case showAdRevmob:
   	            					RevMobAdsListener listener = new RevMobAdsListener(){
   	            					@Override
   	            						public void onRevMobAdDisplayed() {
   	            						}
   	            					@Override
   	            						public void onRevMobAdDismiss() {
   	            						}
   	            					@Override
   	            						public void onRevMobAdClicked() {
   	            												
   	            							nativegetCoinsViewVideo(20);
   	            						}
   	            					@Override
   	            						public void onRevMobAdReceived() {
   	            						
   	            						}
   	            					@Override
   	            						public void onRevMobAdNotReceived(String message) {
   	            							
   	            						}
   	            					};

   	            				   revmob.showFullscreen(me, listener);
   	            				   break;
   	            				   
   	            		default:
   	            				break;
   	        	 }	
   	        	 super.handleMessage(msg);
   	         }
   	     };
	     
	    //vungle
	     
	     String app_id = "YOUR_VUNGLE_APP_ID";
	 	
	 	VunglePub.init(this,app_id);			
	}
	
	/**
	 * Uses the application context and a short duration; handler cases reach it on the main
	 * thread.
	 */
	public void ShowToastWithString(String text)
	{
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		toast.show();
	}
	
	/**
	 * Yes opens the money tab of the native shop; No, back, or tapping outside just dismisses the
	 * dialog.
	 */
	private void showQuestionMoney() {

        
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Want to get some more now?")
               .setCancelable(true)
               .setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                         	  openMoneyTabShop();
                           }
                       })
               .setNegativeButton("No",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Not enough Gold?");
        alert.setIcon(R.drawable.icon);
        alert.show();	
	}
	
	/**
	 * Yes opens the game's store page through a market URI passed to openURL.
	 */
	private void showAlertReview() {

        
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Do you like Leaping Legend?")
               .setCancelable(true)
               .setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   openURL("market://details?id=com.melvotix.leaplegend");
                           }
                       })
               .setNegativeButton("No",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Rate us!");
        alert.setIcon(R.drawable.icon);
        alert.show();	
	}
	
	/**
	 * Yes calls System.exit(0), which ends the whole process directly rather than finishing the
	 * activity.
	 */
	private void alertExit() {

        
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Are you sure want to exit?")
               .setCancelable(true)
               .setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {

                      	     System.exit(0);                                
                           }
                       })
               .setNegativeButton("No",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(R.string.app_name);
        alert.setIcon(R.drawable.icon);
        alert.show();	
	}
	
/**
 * Yes buys buycoins1 through buyShop, which posts to the handler; No just cancels.
 */
private void alertQuestionCoins2() {

        
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Want to get some more now?")
               .setCancelable(true)
               .setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   buyShop("buycoins1");
                           }
                       })
               .setNegativeButton("No",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Not enough Gold?");
        alert.setIcon(R.drawable.icon);
        alert.show();	
	}

/**
 * Same prompt, but No calls continueFromPurchaseDie, so declining also hands control back to
 * native code.
 */
private void alertQuestionCoins3() {

    
	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
    alt_bld.setMessage("Want to get some more now?")
           .setCancelable(true)
           .setPositiveButton("Yes",
                   new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                    	   buyShop("buycoins1");                                
                       }
                   })
           .setNegativeButton("No",
                   new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                    	   continueFromPurchaseDie();
                       }
                   });
    AlertDialog alert = alt_bld.create();
    alert.setTitle("Not enough Gold?");
    alert.setIcon(R.drawable.icon);
    alert.show();	
}
	
    public void postOnWall(String msg) {

    }
	
    /**
     * Sends the text as both subject and body, but only to the activity named
     * com.twitter.android.PostActivity. The loop stops at the first match; if no installed
     * activity matches, nothing is started.
     */
    private void doSendTwitterIntent(String text) {
		 Intent shareIntent = new Intent(Intent.ACTION_SEND);
		  shareIntent.setType("text/plain");

		  shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
		  shareIntent.putExtra(Intent.EXTRA_TEXT, text);

		  List<ResolveInfo> activityList = 
		    me.getPackageManager().queryIntentActivities(shareIntent, 0);

		  for (final ResolveInfo app : activityList) {
		   if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
		    final ActivityInfo activity = app.activityInfo;
		    final ComponentName name = new ComponentName(
		      activity.applicationInfo.packageName, activity.name);
		    // The flags and launcher category are added only once a target is found, just before
		    // the explicit component is set.
		    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		    shareIntent.setComponent(name);
		    me.startActivity(shareIntent);
		    break;
		   }
		  }
	 }
	
	/**
	 * Receives results for the purchase flow (RC_REQUEST) and for the game services screens
	 * (5001).
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Pass on the activity result to the helper for handling
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves (here's where you'd
	        // perform any handling of activity results not related to in-app
	        // billing...
	        super.onActivityResult(requestCode, resultCode, data);
	    }
		
	}
	
	 /**
	  * Each lifecycle hook forwards to the same Chartboost instance created in onCreate.
	  */
	 @Override
     protected void onStart() {
             super.onStart();
             cb.onStart(this);
     }

     @Override
     protected void onStop() {
             super.onStop();
             cb.onStop(this);
     }

     /**
      * Sends the Tapjoy shutdown event before super.onDestroy. mHelper is disposed only if it
      * exists and is then cleared.
      */
     @Override
     protected void onDestroy() {
   	  TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();	
             super.onDestroy();
             cb.onDestroy(this);
             
             if (mHelper != null) 
             	mHelper.dispose();
             mHelper = null;
             
     }

     /**
      * Pauses Vungle and turns off Tapjoy display ad auto-refresh while the activity is in the
      * background.
      */
     @Override
     protected void onPause() {
             super.onPause();
             VunglePub.onPause(); 
             TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);   
     }

     /**
      * Also asks Tapjoy for the point total each time the activity resumes, with this activity as
      * the notifier.
      */
     @Override
     protected void onResume() {
             super.onResume();
             VunglePub.onResume();
             
             TapjoyConnect.getTapjoyConnectInstance().getTapPoints(m_TapjoyNotifier);
     }

     @Override
     public void onBackPressed() {
             if (cb.onBackPressed())
                     // If a Chartboost view exists, close it and return
                     return;
             else
                     // If no Chartboost view exists, continue with onBackPressed() as usual
                     super.onBackPressed();
     }
    
     /**
      * Passes the Tapjoy-earned amount straight to the native reward method, the same path that
      * video rewards take.
      */
     @Override
	 public void earnedTapPoints(int amount) 
	 {
    	 Log.v(TAG, "earnedTapPoints" + amount);
    	 nativegetCoinsViewVideo(amount);
		 
	 }

	 /**
	  * The total is only logged and is not forwarded to native code.
	  */
	 @Override
	 public void getUpdatePoints(String currencyName, int pointTotal) 
	 {
		 Log.v(TAG, "getUpdatePoints" + currencyName + "," + pointTotal);
	 }

	 @Override
	 public void getUpdatePointsFailed(String error) 
	 {
		 Log.v(TAG, "getUpdatePointsFailed" + error);
	 }	

	
}
