/*
 * Hosts the game as a fullscreen Android activity and places AdMob banner and interstitial ads
 * over it. The game reports ids through trackScreen and trackEvent. Both post the id to a Handler,
 * whose handleMessage maps it to showing or hiding the banner, loading or showing an interstitial,
 * or vibrating. The AdViews are created in AsyncTasks and configured in onPostExecute. The banner
 * lives in its own container that is attached to or detached from the main layout. A stillLoading
 * flag stops a new interstitial load from starting while one is pending.
 */
package com.melvevio.games.superplatformer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pixelgames.gokusiyanwarrior.R;

public class SuperPlatformerAndroid extends AndroidApplication implements GameTracker{

	private AdView adView;
	
	private InterstitialAd interstitial;

	
	/**
	 * Built with the activity's fields, so it is bound to the thread that created the activity,
	 * and tracking calls from the game reach the view code on that thread.
	 */
	private Handler handler =  new HandlerExtension();
	private RelativeLayout.LayoutParams adParams;
	private ViewGroup bannerView;
	private RelativeLayout mainLayout;
	
	/**
	 * Set by initInterstitial and cleared when an interstitial is shown or fails to load; while it
	 * is true, further init requests are ignored.
	 */
	private boolean stillLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		mainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.main,null);		
		setContentView(mainLayout);
		
		// The game view is added before the banner container, so the banner, added later by
		// showBanner, stacks above it.
		View gameView = initializeForView(new SuperPlatformer(this));		
		mainLayout.addView(gameView);
		
		// Placement for the banner container (top edge, centered), reused each time showBanner
		// attaches it.
		adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		bannerView = new LinearLayout(this);
		
		// An empty banner id skips creating the AdView; the container then stays empty but can
		// still be attached.
		if (!getString(R.string.admob_banner_id).equals("")){
			new AdmobBannerTask().execute();
		}
	
	}
   
   private void vibrate(){
	   Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	   v.vibrate(200);
   }
   
   private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{
		@Override
		protected AdView doInBackground(Void... arg0) {
			Gdx.app.log("SuperPlatformerAndroid", "inside asynctask , loadAdmobBanner");			
			// Only construction happens here; size, unit id, listener and request are set in
			// onPostExecute.
			return new AdView(SuperPlatformerAndroid.this);
		}
		
		
		@Override
		protected void onPostExecute(AdView result) {
			adView = result;
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.admob_banner_id));
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.setAdListener(bannerListener);
			adView.loadAd(adRequest);
		}
	}
    
    private AdListener bannerListener = new AdListener(){
		
		@Override
		public void onAdLoaded() {
			
			Gdx.app.log("SuperPlatformerAndroid", "banner loaded");
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A view can have only one parent, so this guard keeps a repeated load from adding the
			// same AdView twice.
			if (adView.getParent() == null){
				bannerView.addView(adView,lp);
			}
			
			super.onAdLoaded();
		}
	};
	
    private void showBanner(){	
		Gdx.app.log("SuperPlatformerAndroid", "show banner");	
		// Attach and detach are both guarded by getParent, so repeated show or hide ids have no
		// effect.
		if (bannerView.getParent()==null){
			mainLayout.addView(bannerView,adParams);
		}
	}
	
	private void hideBanner(){
		Gdx.app.log("SuperPlatformerAndroid", "hide banner");
		if (bannerView.getParent()!=null){
			mainLayout.removeView(bannerView);
		}
	}
    
	/**
	 * Does nothing if no interstitial was created or it has not finished loading. After showing,
	 * stillLoading is cleared so the next initInterstitial starts a fresh load.
	 */
	private void showInterstitials(){
		
		if (interstitial != null){							
			Gdx.app.log("SuperPlatformerAndroid", "showInterstitials");
			if (interstitial.isLoaded()){
				interstitial.show();
				stillLoading = false;
			}else{
				Gdx.app.log("SuperPlatformerAndroid", "showInterstitials not loaded yet");
			}
		}
	}
	
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{

		@Override
		protected AdRequest doInBackground(Void... arg0) {
			
			AdRequest request= null;
			// With an empty interstitial id, interstitial stays null and a null request is
			// returned, so onPostExecute does nothing.
			if (!getString(R.string.admob_interstitials_id).equals("")){
				Gdx.app.log("SuperPlatformerAndroid", "initInterstitial");
				interstitial = new InterstitialAd(SuperPlatformerAndroid.this);
				interstitial.setAdUnitId(getString(R.string.admob_interstitials_id));
				request = new AdRequest.Builder().build();
			}
			return request;
		}
		
		@Override
		protected void onPostExecute(AdRequest result) {
			if (result != null){
				interstitial.loadAd(result);
				interstitial.setAdListener(adListener);
			}
			
		}
		
	}
	
	private void initInterstitial(){
		if (!stillLoading){
			new AdmobInterstitialsTask().execute();
			stillLoading = true;
		}
	}
		
    private AdListener adListener =  new AdListener(){
    	
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Gdx.app.log("SuperPlatformerAndroid", "onAdFailedToLoad, code = "+errorCode);   
            // Clearing the flag lets a later initInterstitial retry the load.
            stillLoading = false;
        }
        
        @Override
        public void onAdLoaded() {
        	Gdx.app.log("SuperPlatformerAndroid", "onAdLoaded");
        }
    };

	@Override
	public void trackScreen(int id) {
		Gdx.app.log("SuperPlatformerAndroid", "trackScreen, id="+id);
		// Screens and events share one id space; the id travels as msg.what.
		handler.sendEmptyMessage(id);
	}

	@Override
	public void trackEvent(int id) {
		Gdx.app.log("SuperPlatformerAndroid", "trackEvent, id="+id);
		handler.sendEmptyMessage(id);
	}
	
	// screen and event ids from the game decide banner, interstitial and vibration
	private final class HandlerExtension extends Handler{
		@Override
		public void handleMessage(Message msg) {
			
			// 1, 4, 5, 6 and 104 hide the banner; 2, 7, 8, 9, 101, 102 and 103 show it. 2 also
			// shows a loaded interstitial, 5 and 9 start an interstitial load, and 105 vibrates
			// for 200 ms. Any other id is ignored.
			if (msg.what==1){
				hideBanner();
			}else if (msg.what==2){
				showBanner();
				showInterstitials();
			}else if (msg.what==4){
				hideBanner();
			}else if (msg.what == 5){
				hideBanner();
				initInterstitial();
			}else if (msg.what == 6){
				hideBanner();
			}else if (msg.what == 7){
				showBanner();
			}else if (msg.what == 8){
				showBanner();
			}else if (msg.what == 9){
				showBanner();
				initInterstitial();
			}else if (msg.what == 102){
				showBanner();
			}else if (msg.what == 101){
				showBanner();
			}else if (msg.what == 103){
				showBanner();
			}else if (msg.what == 104){
				hideBanner();
			}else if (msg.what == 105){
				vibrate();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		
		// adView is still null if the banner id is empty or the banner task has not reached
		// onPostExecute.
		if (adView != null){
			adView.destroy();
		}
		
		super.onDestroy();
	}
}
