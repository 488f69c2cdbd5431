/*
 * Shows a splash screen while the engine starts, then hands over to the main view. onCreate
 * initializes UiEngine, resets settings after a version change, decodes the splash bitmaps, binds
 * them to the layout, and starts the device monitor and the screen listen service. The first
 * window focus dispatches an engine event carrying this activity, and the TaskCallback2 callbacks
 * decide the exit: onComplete opens MainViewActivity, while onCancel only finishes. Extras from
 * the launching intent and from any later intent are merged and forwarded to the main view, and
 * onDestroy recycles the splash bitmaps.
 */
package com.jalnetec.app.atlasbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.service.ScreenListenService;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.SubscriptionFlow;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.atlasbook.startup.TaskCallback2;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

/**
 * StartupScreen is the UI entry point of the application, displaying a splash screen
 * while the engine is started. It then hands over to {@link MainViewActivity}.
 *
 * @see PrivacyManager
 * @see TaskCallback2
 */
public class StartupScreen extends BaseActivity implements TaskCallback2 {

    // Creates the dialogs shown by this activity
    private PrivacyManager dialogFactory;

    // Splash screen view components
    private RelativeLayout splashLayout;
    /**
     * The bitmap fields are decoded in onCreate only when null or recycled, bound to these views
     * by bindSplashViews, and recycled in onDestroy.
     */
    private ImageView splashIconView;
    private ImageView splashLogoView;
    private ImageView brandView;
    private ImageView splashBgView;
    private BitmapDrawable splashBackground;
    private Bitmap splashIcon;
    private Bitmap splashLogo;
    private Bitmap splashBrand;
    private Bitmap splashBgImage;

    // Whether the window has already received focus once
    private boolean hasFocused = false;
    

    /*
    * Start main activity
    */
    private void exitToMain(boolean finishedNormal) {

        // When the launch-create flag is set, this activity opens the main view but stays alive;
        // otherwise it finishes right after starting it.
        if (AppSettings.getInstance(this.getApplicationContext()).isLaunchCreateOtn()){
            // Set on this activity's own intent before startMainView, because startMainView copies
            // every extra of getIntent() into the new intent.
            getIntent().putExtra("main_exit", true);
            startMainView();

            SubscriptionFlow onlineReservation = new SubscriptionFlow();
            UiEngine.initialize(getApplicationContext()).getTaskManager().enqueue(onlineReservation);
            // Clearing the flag sends the next exit down the plain start-and-finish branch.
            AppSettings.getInstance(this.getApplicationContext()).setLaunchCreateOtn(false);

        }

        else {
            startMainView();
            finish();
        }
    }

    // Resets upgrade-related settings when the stored app version is not 9.0.1.114
    private void resetSettingsOnUpgrade() {
        
        AppSettings settings = AppSettings.getInstance(this.getApplicationContext());
        String current = settings.getAppVersionNum();

        if (current == "" || !current.equals("9.0.1.114")) {
            AppSettings exSettings = AppSettings.getInstance(this.getApplicationContext());
            if (current.indexOf(".") > 0
                    && !new String(current.substring(0,
                            current.lastIndexOf("."))).trim().equals("9.0.1")) {
                exSettings.setFreshInstall(false);
                // An empty stored path is replaced by Utilities.getFirstFileName() and saved, so
                // later reads see the same path.
                String path = AppSettings.getInstance(this.getApplicationContext()).getStoragePath();
                if (path.equals("")) {
                    path = Utilities.getFirstFileName();
                    AppSettings.getInstance(this.getApplicationContext()).setStoragePath(path);
                }
                DebugLog.debug(this, "Path: " + path);
                // The 3D data flag is true only when the path is on the SD card and the offline
                // map folders exist there.
                if (Utilities.isOnSdCard(path) && Utilities.hasOfflineMapFolders(path)) {
                    DebugLog.debug(this, "Exist original 3d data! ");
                    exSettings.setExisting3dData(true);
                } else {
                    DebugLog.debug(this, "Not exist original 3d data! ");
                    exSettings.setExisting3dData(false);
                }
            }

            // Uses UiEngine.getInstance(), so UiEngine must already be initialized; onCreate does
            // this before calling here.
            AppSettings.getInstance(UiEngine.getInstance().getContext()).setFirstBoot(true);
            AppSettings.getInstance(
                    UiEngine.getInstance().getContext()).setLastGen(
                    0);
            AppSettings.getInstance(
                    UiEngine.getInstance().getContext()).setNbgmNeedUpdate(
                    true);
        }
    }

    // Recycles the splash bitmaps
    private void recycleSplashBitmaps() {
    	DebugLog.debug(this, "Recycle bitmap from splash");
    	// splashBackground may be null here; onCreate only assigns it when
    	// loading succeeds.
    	Bitmap sb = splashBackground != null ? splashBackground.getBitmap() : null;
    	// Every bitmap is checked for null and for an earlier recycle, so an unloaded or already
    	// freed bitmap is skipped.
    	if (splashIcon != null && !splashIcon.isRecycled()) {
    		DebugLog.debug(this, "Recycle splash icon");
    		splashIcon.recycle();
    	}
    	if (splashLogo != null && !splashLogo.isRecycled()) {
    		DebugLog.debug(this, "Recycle splash logo");
    		splashLogo.recycle();
    	}
    	if (splashBrand != null && !splashBrand.isRecycled()) {
    		DebugLog.debug(this, "Recycle splash brand");
    		splashBrand.recycle();
    	}
    	if (splashBgImage != null && !splashBgImage.isRecycled()) {
    		DebugLog.debug(this, "Recycle splash bg image");
    		splashBgImage.recycle();
    	}
    	if (sb != null && !sb.isRecycled()) {
    		DebugLog.debug(this, "Recycle splash background");
    		sb.recycle();
    	}
    }

    /*
     * Fires the main application activity.
     */
    private void startMainView() {
        Intent intent = new Intent(this, MainViewActivity.class);
        // The main view always receives this key; with no such extra on the launching intent it is
        // -1, otherwise the putExtras below copies the same value.
        intent.putExtra(
        "ecm_notification_fail", 
        getIntent().getIntExtra("ecm_notification_fail", -1));   
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override
    protected void populateOptionsMenu(Menu menu) {
    }

    /**
     * onCreateDialog calls the factory with no null check, so this must be set before any dialog
     * is requested.
     */
    public void setDialogFactory(PrivacyManager dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void onComplete() {
        // Reached when the startup task completes, and leads to the main view.
        exitToMain(false);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        // Cleared on every preparation so the debug item is not added again each time the menu
        // opens.
        menu.clear();
        // Debug-only option to dump the database
        if (AppConfig.isTestModeEnabled()){
        menu.add(Menu.NONE, 0, Menu.NONE,
                 "Dump Database").setOnMenuItemClickListener(
                        new StartupMenuItemClickListener(this));
        }

    }

    @Override
    public void onCancel() {
        // A cancelled startup finishes without starting the main view.
        finish();
    }

    public void bindSplashViews(){
    	// Must run after setContentView and after the bitmaps are loaded; a null splashBackground
    	// clears the layout background.
    	splashLayout = (RelativeLayout)findViewById(R.id.splash_layout);
        splashIconView = (ImageView)findViewById(R.id.splash_icon);
        splashLogoView = (ImageView)findViewById(R.id.splash_logo);
        brandView = (ImageView)findViewById(R.id.alvedor_brand);
        splashBgView = (ImageView)findViewById(R.id.splash_bg);

        splashLayout.setBackgroundDrawable(splashBackground);
        splashIconView.setImageBitmap(splashIcon);
        splashLogoView.setImageBitmap(splashLogo);
        brandView.setImageBitmap(splashBrand);
        splashBgView.setImageBitmap(splashBgImage);
    }

    /**
     * Passes the back key to the engine's handler instead of the default behaviour.
     */
    @Override
    public void onBackPressed() {
		// call the handler directly.
		UiEngine.getInstance().dispatch(
				30032, null,
				null);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized first because resetSettingsOnUpgrade reads UiEngine.getInstance().
        UiEngine.initialize(getApplicationContext());
        resetSettingsOnUpgrade();

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reduces overdraw by removing the background color from the splash
		// activity.
        Window window = getWindow(); 
        window.setBackgroundDrawable(null);

        //Sets the layout resource to create the splash screen UI
        setContentView(R.layout.startupscreen_layout);

        // A drawable that is still live is reused instead of being loaded again.
        if (splashBackground == null 
        		|| splashBackground.getBitmap().isRecycled()) {
            // A failure here leaves splashBackground null; bindSplashViews then sets no
            // background.
            try {
            	DebugLog.debug(this, "create splash gradient background.");
                splashBackground = (BitmapDrawable) 
                    UiUtilities.loadDrawableFromXml(getResources(), 
                            R.drawable.splash_gradient_background);
            } catch (Exception e) {
            	DebugLog.error(this, "create splash gradient background exception.", e);
            }
        }

        if (splashIcon == null || splashIcon.isRecycled()) {
        	DebugLog.debug(this, "create splash icon.");
        	splashIcon = BitmapFactory.decodeResource(getResources(), R.drawable.verizon_logo);
        }

        if (splashLogo == null || splashLogo.isRecycled()) {
        	DebugLog.debug(this, "create logo.");
        	splashLogo = BitmapFactory.decodeResource(getResources(), R.drawable.tcs_logo);
    	}

        if (splashBrand == null || splashBrand.isRecycled()) {
        	DebugLog.debug(this, "create brand.");
        	splashBrand = BitmapFactory.decodeResource(getResources(), R.drawable.alvedor_brand);
    	}

        if (this.splashBgImage == null 
        		|| this.splashBgImage.isRecycled()) {    
        	DebugLog.debug(this, "create bg image.");
        	splashBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.splash_background);
        }		

    	// Called only after all five images are loaded, so each view receives its bitmap.
    	bindSplashViews();
        
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        ThemeManager.getInstance().startLogoAnimation(fadeInAnimation, splashIconView, splashLogoView);
        
        // Applies the stored locale
        LocaleUtils.applyStoredLocale(this);
        	
        // Starts the engine and launches the screen listen service
        UiEngine.initialize(getApplicationContext());
        // Starts only after UiEngine.initialize has run again just above.
        UiEngine.getInstance().getDeviceMonitorEngine().start();        
        Intent screenListenService = new Intent(this, ScreenListenService.class);
        startService(screenListenService);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
	    // Any id the factory cannot build yields null, which Android treats as no dialog.
	    Dialog d = dialogFactory.createDialog(id);
	    if (d != null) {
            return d;
	    }
	    return null;
	}

	@Override
	protected void onDestroy() {
        // Bitmaps are freed before super.onDestroy; a later onCreate decodes them again because
        // they are marked recycled.
        recycleSplashBitmaps();

        super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent newIntent) {
	    // The new intent's extras are merged into the current intent rather than replacing it, so
	    // startMainView forwards both old and new extras.
	    getIntent().putExtras(newIntent);
        super.onNewIntent(newIntent);
	}

	@Override
	protected void onResume() {
        super.onResume();
		// call the handler directly.
		UiEngine.getInstance().dispatch(
				30035, null,
				null);
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugLog.detail(this, "[onWindowFocusChanged]hasFocus:" + hasFocus + "|hasFocused:" + hasFocused);
        // Dispatches only on the first gain of focus; later focus changes just log.
        if (!hasFocused && hasFocus) {
            hasFocused = true;
            // Engine arguments: this activity and the integer 1.
            Object[] args = new Object[] {this, Integer.valueOf(1)};
            UiEngine.initialize(getApplicationContext()).dispatch(30031, args, null);

        }
    }

    @Override
    public void onStarted() {
    }

}
