/*
 * Runs the EULA and privacy setup step of startup, using the EULA message and optional probes
 * message from a server message download task. onStart passes straight back to the host when there
 * is an error-free result with no EULA or an already accepted one; otherwise it builds the link
 * markup and posts the setup UI. bindViews wires the summary screen, whose checkboxes and detail
 * screens update the eulaAccepted, privacyAccepted, trafficAccepted and positionAccepted flags.
 * The confirm and save steps run on background threads or through callbacks, and finishIfReady
 * stores the EULA version and privacy code only once eulaReady, privacyReady and wifiReady are all
 * true. onError turns the CODE_ values into dialogs or radio changes.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.List;

class EulaMessageTask extends BaseNetworkTask {
    /**
     * Summary-screen checkboxes; initCheckBoxes and syncPrivacyChecks keep their checked states in
     * step with the matching accepted flags.
     */
    CheckBox eulaCheck;

    CheckBox privacyCheck;

    CheckBox trafficCheck;

    CheckBox positionCheck;

    private LinearLayout privacyLayout;

    private LinearLayout trafficLayout;

    private LinearLayout positionLayout;

    /**
     * Underlined View details markup built in onStart and set on all four detail links; the dark
     * variant is built alongside it.
     */
    String detailLinkHtml;

    String detailLinkHtmlDark;

    private TextView eulaDetailView;

    /** Link to the privacy settings details. */
    private TextView privacyDetailView;

    /** Link to the traffic agreement details. */
    private TextView trafficDetailView;

    /** Link to the position agreement details. */
    private TextView positionDetailView;

    /** Displays the user selection of privacy options. */
    private TextView privacySetText;

    /** Eula agreement check box on the detail view. */
    CheckBox eulaAccCheck;

    /** button ACCEPT. */
    Button acceptButton;

    /** RadioButton for choices of privacy settings. */
    RadioButton allowRadio;

    RadioButton askRadio;

    RadioButton denyRadio;

    /**
     * Radio currently checked on the privacy detail screen; selectPendingRadio unchecks it and
     * replaces it with pendingRadio.
     */
    RadioButton selectedRadio;

    /**
     * Radio the user tapped but not yet applied; the CODE_2 and CODE_3 handling in onError either
     * commits it or unchecks it again.
     */
    RadioButton pendingRadio;

    Activity activity;

    /**
     * Set to 1 when Ask is committed and to 2 when Deny is committed in onError.
     */
    int privacyChoice;

    /**
     * EULA server message; its text blocks fill the detail screen and its id is both checked in
     * onStart and stored by finishIfReady as the accepted version.
     */
    ServerMessage eulaMessage;

    Dialog confirmDialog;

    TextView headerView;

    /**
     * Selected privacy code; Allow, Ask and Deny are recognised by a substring search for
     * privacyOptions[0], [1] and [2] inside it, tested in that order.
     */
    String privacyOption;

    /**
     * Codes loaded from the privacy_option_code array in onStart; index 0 is treated as Allow, 1
     * as Ask and 2 as Deny.
     */
    String[] privacyOptions;

    /**
     * Set by showPrivacyDetail when the stored option was Ask; CODE_2 then commits Ask without
     * showing the key services request.
     */
    boolean askChosen = false;

    /**
     * Set by showPrivacyDetail when the stored option was Deny; CODE_3 then commits Deny without
     * showing the override warning.
     */
    boolean denyChosen = false;

    /**
     * True when loadSettings seeded the flags from saved settings; syncPrivacyChecks then
     * reapplies those flags instead of copying eulaAccepted into all three boxes.
     */
    boolean initialState = false;

    boolean eulaAccepted;

    boolean privacyAccepted;

    boolean trafficAccepted;

    boolean positionAccepted;

    /**
     * Completion flags for the EULA, privacy and wifi steps; finishIfReady proceeds only when all
     * three are true.
     */
    boolean eulaReady;

    boolean privacyReady;

    boolean wifiReady;

    boolean pending;

    private NBException error;

    /**
     * Optional probes agreement message; when it is null the traffic choice is not sent and
     * confirmWifiProbes completes the wifi step at once.
     */
    ServerMessage probesMessage;

    /**
     * Event codes for onError; the switch there shows what each code posts or changes.
     */
    private final int CODE_0 = 0;

    private final int CODE_1 = 1;

    private final int CODE_2 = 2;

    private final int CODE_3 = 3;

    private final int CODE_4 = 4;

    private final int CODE_5 = 5;

    private final int CODE_6 = 6;

    private final int CODE_7 = 7;

    ProgressDialog3 progressDialog;

    View currentView;

    /**
     * Shared by the three radios and their parent rows on the privacy detail screen.
     */
    private View.OnClickListener radioClickListener = new RadioSelectListener(
            this);

    private ServerMessageDownloadTask response;

    private Handler handler;

    /**
     * Key listener set on the root of every view passed to showView and on the EULA detail
     * widgets.
     */
    private View.OnKeyListener keyListener = new EulaBackKeyListener(this);

    private View.OnKeyListener eulaKeyListener = new ProbeKeyListener(this);

    private View.OnKeyListener privacyKeyListener = new CheckboxKeyListener(this);

    private View.OnKeyListener trafficKeyListener = new AltSwitchKeyListener(this);

    private View.OnKeyListener positionKeyListener = new SwitchKeyListener(this);

    /**
     * Constructor 
     */
    EulaMessageTask(TaskHost host, ServerMessageDownloadTask messageTask) {
        super(new AlwaysTrueConditionB(), host);
        activity = host.getActivity();
        response = messageTask;
        // The handler targets the main looper, so work posted from background threads and
        // callbacks runs on the UI thread.
        handler = new Handler(activity.getMainLooper());
    }

    /**
     * Show the view.
     * 
     * @param currentView 
     */
    private void showView(View currentView) {
        // Making the root focusable and focused lets keyListener receive key events for the whole
        // screen.
        currentView.setFocusable(true);
        currentView.setFocusableInTouchMode(true);
        currentView.requestFocus();
        currentView.setOnKeyListener(keyListener);

        activity.setContentView(currentView);
    }

    /**
     * Binds the XMl views to the corresponding member variables.
     * 
     * @param statePreserved 
     */
    void bindViews(boolean statePreserved) {
        // Every view is looked up by id in the activity's current content, so the summary layout
        // must already be set before this runs.
        LinearLayout m_eulaView = (LinearLayout) activity
                .findViewById(R.id.text_eula);
        privacyLayout = (LinearLayout) activity.findViewById(R.id.text_privacy);
        trafficLayout = (LinearLayout) activity.findViewById(R.id.text_traffic);
        positionLayout = (LinearLayout) activity
                .findViewById(R.id.text_position);

        privacySetText = (TextView) activity.findViewById(R.id.privacy_set_text);
        acceptButton = (Button) activity.findViewById(R.id.button_acc);
        Button declineButton = (Button) activity.findViewById(R.id.button_dec);

        eulaCheck = (CheckBox) activity.findViewById(R.id.eula_check);
        privacyCheck = (CheckBox) activity.findViewById(R.id.privacy_check);
        trafficCheck = (CheckBox) activity.findViewById(R.id.traffic_check);
        positionCheck = (CheckBox) activity.findViewById(R.id.position_check);

        eulaDetailView = (TextView) activity.findViewById(R.id.eula_detail);
        privacyDetailView = (TextView) activity
                .findViewById(R.id.privacy_detail);
        trafficDetailView = (TextView) activity
                .findViewById(R.id.traffic_detail);
        positionDetailView = (TextView) activity
                .findViewById(R.id.position_detail);

        m_eulaView.setOnKeyListener(eulaKeyListener);
        privacyLayout.setOnKeyListener(privacyKeyListener);
        trafficLayout.setOnKeyListener(trafficKeyListener);
        positionLayout.setOnKeyListener(positionKeyListener);

        /* init check boxes. */
        initCheckBoxes(statePreserved);

        /* set the link html. */
        setDetailLinks();
        setPrivacyTitle();
        updatePrivacySummary();

        // Accept is enabled only when both the EULA and privacy boxes are accepted; the traffic
        // and position boxes do not affect it.
        acceptButton.setEnabled(eulaAccepted && privacyAccepted);
        acceptButton
                .setOnClickListener(new EulaAcceptClickListener(this,
                        declineButton));

        /* DECLINE button. */
        declineButton.setClickable(true);
        declineButton.setOnClickListener(new SevenClickListener(this));
    }

    /**
     * Inits the states of check boxes.
     */
    private void initCheckBoxes(boolean statePreserved) {
        eulaCheck.setChecked(eulaAccepted);

        // With statePreserved the stored flags are applied as they are; otherwise
        // syncPrivacyChecks derives the optional boxes from the EULA state.
        if (statePreserved) {
            /* preserve the states of check boxes */
            privacyCheck.setChecked(privacyAccepted);
            trafficCheck.setChecked(trafficAccepted);
            positionCheck.setChecked(positionAccepted);

            // The three optional boxes stay disabled while the EULA is unaccepted.
            if (eulaAccepted == true) {
                privacyCheck.setEnabled(true);
                trafficCheck.setEnabled(true);
                positionCheck.setEnabled(true);
            } else {
                privacyCheck.setEnabled(false);
                trafficCheck.setEnabled(false);
                positionCheck.setEnabled(false);
            }
        } else {
            syncPrivacyChecks();
        }

        // Listeners are attached only after the states above are set, so restoring the states does
        // not trigger them.
        eulaCheck.setOnCheckedChangeListener(new OverlayCheckedListener(this));

        privacyCheck.setOnCheckedChangeListener(new EnableToggleListener(this));

        trafficCheck.setOnCheckedChangeListener(new CheckedFlagListener(this));

        positionCheck.setOnCheckedChangeListener(new FlagCheckListener(this));

        // On click events for checkboxes.
        View.OnClickListener onClickListener = new EmptyClickListener(this);
        eulaCheck.setOnClickListener(onClickListener);
        privacyCheck.setOnClickListener(onClickListener);
        trafficCheck.setOnClickListener(onClickListener);
        positionCheck.setOnClickListener(onClickListener);
    }

    /**
     * Load saved settings.
     */
    final void loadSettings() {
        // eulaAccepted starts true, so the EULA box is checked on the first bind.
        eulaAccepted = true;

        // Only when the settings report no accepted EULA are the other flags seeded from saved
        // preferences; trafficAccepted is true when the stored share-traffic value is "0", the
        // value handleProbesEula stores on accept ("1" on decline).
        if (!AppSettings.getInstance(activity).isEulaAccepted("")) {
            /* set initial states of all checkboxes. */
            privacyAccepted = true;
            privacyOption = Utilities.joinNonEmpty(AppSettings.getInstance(
                    activity).getPrivacyCodes(), true);
            trafficAccepted = AppSettings.getInstance(activity)
                    .getShareTraffic().equals("0");
            positionAccepted = AppSettings.getInstance(activity)
                    .isWifiCollectEnabled();

            /* initial state of Eula agreement. */
            initialState = true;
        }
    }

    /**
     * Setup links of EULA, Privacy settings, Traffic agreement, & position
     * agreement.
     */
    private void setDetailLinks() {
        // All four links share detailLinkHtml, which onStart builds before it posts the setup
        // runnable.
        eulaDetailView.setText(Html.fromHtml(detailLinkHtml));
        privacyDetailView.setText(Html.fromHtml(detailLinkHtml));
        trafficDetailView.setText(Html.fromHtml(detailLinkHtml));
        positionDetailView.setText(Html.fromHtml(detailLinkHtml));

        eulaDetailView.setOnClickListener(new ReturnClickListener(this));

        privacyDetailView.setOnClickListener(new ResumeClickListener2(this));

        trafficDetailView.setOnClickListener(new ZeroClickListener(this));

        positionDetailView.setOnClickListener(new OneClickListener(this));
    }

    /**
     * Syncs check status of privacy, traffic, & position to initial EULA.
     */
    final void syncPrivacyChecks() {
        // While initialState is false, the optional boxes follow eulaAccepted: a checked EULA
        // checks all three and an unchecked one clears them. While it is true, the flags loaded by
        // loadSettings are reapplied instead.
        if (!initialState) {
            if (eulaAccepted == true) {
                privacyCheck.setChecked(true);
                privacyAccepted = true;
                trafficCheck.setChecked(true);
                trafficAccepted = true;
                positionCheck.setChecked(true);
                positionAccepted = true;
            } else {
                privacyCheck.setChecked(false);
                privacyAccepted = false;
                trafficCheck.setChecked(false);
                trafficAccepted = false;
                positionCheck.setChecked(false);
                positionAccepted = false;
            }

            // Sync privacy setting
            updatePrivacySummary();

            initialState = false;
        } else {
            privacyCheck.setChecked(privacyAccepted);
            trafficCheck.setChecked(trafficAccepted);
            positionCheck.setChecked(positionAccepted);
        }

        // Unselectable if EULA was unchecked.
        if (eulaAccepted == true) {
            privacyCheck.setEnabled(true);
            trafficCheck.setEnabled(true);
            positionCheck.setEnabled(true);
        } else {
            privacyCheck.setEnabled(false);
            trafficCheck.setEnabled(false);
            positionCheck.setEnabled(false);
        }
    }

    /**
     * Updates the privacy settings summary.
     */
    final void updatePrivacySummary() {
        // Shows the Allow, Ask or Deny label only while privacy is accepted; otherwise the text is
        // a single space.
        if (privacyAccepted) {
            privacySetText.setText(getPrivacySummary());
        } else {
            privacySetText.setText(" ");
        }
    }

    final void setPrivacyTitle() {
        ((TextView) activity.findViewById(R.id.privacy_title))
                .setText(activity.getString(R.string.IDS_PRIVACY_SETTINGS)
                        + " *");
    }

    final void showEulaDetail() {
        // Replaces the whole content view with the detail layout, so the views bound by bindViews
        // are no longer the ones on screen.
        currentView = View.inflate(activity, R.layout.eula_detail, null);
        showView(currentView);
        TextView eulaTitle = (TextView) activity
                .findViewById(R.id.eula_detail_title);
        UiUtilities.applyTextStyle(activity, eulaTitle, R.string.IDS_LICENSE_AGREEMENT);

        StringBuilder eulaString = new StringBuilder("");
        // Concatenates every non-null formatted text of the EULA message in block order; null
        // entries are skipped, so an all-null block gives empty text.
        for (int i = 0; i < eulaMessage.getFormattedTextBlock().getFormattedTextCount(); i++) {
            if (eulaMessage.getFormattedTextBlock().getFormattedText(i).getText() != null) {
                eulaString.append(eulaMessage.getFormattedTextBlock()
                        .getFormattedText(i).getText());
            }
        }

        TextView eulaDetail = (TextView) activity
                .findViewById(R.id.eula_detail_content);
        eulaDetail.setText(eulaString.toString());
        eulaDetail.setOnKeyListener(keyListener);

        /* show eula agreement check box. */
        eulaAccCheck = (CheckBox) activity.findViewById(R.id.eula_acc_check);
        // The detail checkbox starts from eulaAccepted, so it shows the same state as the summary
        // box.
        eulaAccCheck.setChecked(eulaAccepted);
        eulaAccCheck.setOnClickListener(new FocusClickListener(this));
        eulaAccCheck.setOnKeyListener(keyListener);

        /* set the done button. */
        Button b = (Button) activity.findViewById(R.id.button_done);
        b.setOnClickListener(new EulaSetupClickListener(this));
        b.setOnKeyListener(keyListener);
    }

    /**
     * Shows the privacy settings detail with the options Allow, Ask and Deny.
     */
    final void showPrivacyDetail() {

        currentView = View.inflate(activity, R.layout.privacy_detail, null);
        showView(currentView);

        TextView privacyDetailTitle = (TextView) activity
                .findViewById(R.id.privacy_detail_title);
        UiUtilities.applyTextStyle(activity, privacyDetailTitle,
                R.string.IDS_PRIVACY_SETTINGS);

        allowRadio = (RadioButton) activity.findViewById(R.id.radio_allow);
        askRadio = (RadioButton) activity.findViewById(R.id.radio_ask);
        denyRadio = (RadioButton) activity.findViewById(R.id.radio_deny);

        allowRadio.setOnClickListener(radioClickListener);
        askRadio.setOnClickListener(radioClickListener);
        denyRadio.setOnClickListener(radioClickListener);

        LinearLayout allowParent = (LinearLayout) activity
                .findViewById(R.id.allow_parent);
        LinearLayout askParent = (LinearLayout) activity
                .findViewById(R.id.ask_parent);
        LinearLayout denyParent = (LinearLayout) activity
                .findViewById(R.id.deny_parent);

        allowParent.setOnClickListener(radioClickListener);
        askParent.setOnClickListener(radioClickListener);
        denyParent.setOnClickListener(radioClickListener);

        // All radios are cleared first, then the one matching privacyOption is checked. Allow is
        // tested first, so an option holding several codes selects Allow. If none matches, no
        // radio is checked and selectedRadio keeps its previous value.
        allowRadio.setChecked(false);
        askRadio.setChecked(false);
        denyRadio.setChecked(false);

        /* get previous setting. */

        if (privacyOption.indexOf(privacyOptions[0]) != -1) {
            allowRadio.setChecked(true);
            selectedRadio = allowRadio;
        } else if (privacyOption.indexOf(privacyOptions[1]) != -1) {
            askChosen = true;
            askRadio.setChecked(true);
            selectedRadio = askRadio;
        } else if (privacyOption.indexOf(privacyOptions[2]) != -1) {
            denyChosen = true;
            denyRadio.setChecked(true);
            selectedRadio = denyRadio;
        }

        /* set the done button. */
        Button b = (Button) activity.findViewById(R.id.privacy_but_done);
        b.setOnClickListener(new EulaSetupAgreeListener(this));
    }

    /**
     * Called during EULA acceptance.
     */
    final void confirmEula() {
        /* accept EULA. */
        DebugLog.log(this, " confirmEula >> ");
        // ConfirmAcceptRunnable runs on a new thread rather than on the UI thread.
        new Thread(new ConfirmAcceptRunnable(this)).start();
    }

    /**
     * Saves the profile setting to the server.
     */
    final void saveProfileToServer() {

        DebugLog.log(this, "saveProfileToServer start >> Privacy: "
                        + privacyOption + ", probesEula:" + trafficAccepted);
        // args[1] stays null when there is no probes message, so only the privacy option carries a
        // value; ProfileSaveCallback receives the dispatch result.
        int type = 50041;
        String[] args = new String[2];
        args[0] = privacyOption;
        if (probesMessage != null) {
            // The traffic agreement is sent as "allow" or "deny".
            args[1] = trafficAccepted ? "allow" : "deny";
        }

        UiEngine.initialize(activity).dispatch(type,
                new Object[] { args }, new ProfileSaveCallback(this));
    }

    /**
     * Handle the acceptance of probe EULA.
     */
    final void handleProbesEula() {
        // The stored share-traffic value is "0" on accept and "1" on decline, the values
        // loadSettings reads back as trafficAccepted; each branch then runs its server
        // confirmation on its own thread.
        if (trafficAccepted) {
            DebugLog.log(this, "handleProbesEulaAccept ");
            /* set the flag for agree to send probe files. */
            AppSettings.getInstance(activity).setShareTrafficAccepted(true);
            AppSettings.getInstance(activity).setShareTraffic("0");
            new Thread(new ProbeEulaConfirmRunnable(this))
                    .start();
        } else {
            DebugLog.log(this, "handleProbesEulaCancel ");
            /* set the flag that user disagreed probe files. */
            AppSettings.getInstance(activity).setShareTraffic("1");
            new Thread(new DeclineConfirmRunnable(this))
                    .start();
        }
    }

    /**
     * Agrees the usage to collect probe data.
     */
    final void confirmWifiProbes() {
        DebugLog.log(this, "confirmWifiProbes start>> ");

        // Without a probes message there is nothing to confirm, so the wifi step counts as done at
        // once.
        if (probesMessage == null) {
            wifiReady = true;
            finishIfReady();
        } else {
            /* agrees the usage to collect probe data. */
            /* set the flag for agree to collect wifi server probe files. */
            boolean locationEnabled = AppSettings.getInstance(activity)
                    .isWifiCollectEnabled();

            AppSettings.getInstance(activity).setWifiCollect(positionAccepted);

            new Thread(new WifiProbeConfirmRunnable(this,
                            locationEnabled)).start();
        }
    }

    /**
     * Exits the EULA & privacy setup if all operations completed.
     */
    final void finishIfReady() {
        // Can be called after each step; calls made before all three flags are true do nothing.
        if (this.eulaReady && this.privacyReady && this.wifiReady) {
        	AppSettings.getInstance(UiEngine.getInstance().getContext()).setEulaVersion (eulaMessage.getID());
        	// The single privacyOption is wrapped into a one-element array for savePrivacy; the
        	// saved EULA version is the same id onStart passes to isEulaAccepted.
        	List privacy_code= new ArrayList();
        	privacy_code.add(privacyOption);
        	AppSettings.getInstance(UiEngine.getInstance().getContext()).savePrivacy ((String[]) privacy_code.toArray(new String[0]));
			
			finish();
        }
    }

    /**
     * Finish EULA setup. Then returns the control to the task host.
     */
    final void finish() {
        dismissProgress();
        pending = false;
        handler.post(new StartupScreenRunnable(this));
        // Passing this task to startTask hands control back to the host, as the other startup
        // tasks do when they are done.
        getContext().startTask(this);
    }

    /**
     * Unchecks all the radio buttons and selects the current.
     */
    final void selectPendingRadio() {
        // selectedRadio is null until a radio has been checked, hence the check; pendingRadio has
        // to be set before this is called.
        if (selectedRadio != null) {
            selectedRadio.setChecked(false);
        }

        pendingRadio.setChecked(true);
        selectedRadio = pendingRadio;
    }

    /**
     * Gets user selection of privacy settings.
     * 
     * @return The setting as string to be shown on the user interface widget.
     */
    private String getPrivacySummary() {
        String n = "";

        // A null option shows Allow; a non-null option that matches none of the three codes gives
        // an empty string.
        if (privacyOption != null) {
            if (privacyOption.indexOf(privacyOptions[0]) != -1) {
                n = activity.getString(R.string.IDS_ALLOW);
            } else if (privacyOption.indexOf(privacyOptions[1]) != -1) {
                n = activity.getString(R.string.IDS_ASK);
            } else if (privacyOption.indexOf(privacyOptions[2]) != -1) {
                n = activity.getString(R.string.IDS_DENY);
            }
        } else {
            n = activity.getString(R.string.IDS_ALLOW);
        }

        return n;
    }

    /**
     * Dismisses current progress dialog if it is showing.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
    	// When the condition fails, the task passes straight back to the host.
    	if (isConditionMet() == true) {
    		DebugLog.log(this, "executeEvent  EULAMessageTask");
    		
            // An error from the download takes precedence over any message it returned.
            error = response.getException();
            eulaMessage = response.getMessageType1();
            probesMessage = response.getMessageType6();

    		
    		privacyOptions = (activity.getResources()
                    .getStringArray(R.array.privacy_option_code));
    		// privacyOption defaults to the first code (Allow) before any screen runs;
    		// loadSettings may replace it.
    		privacyOption = privacyOptions[0];
    		if (error != null) {
                onError(CODE_6, error);
            } else if (eulaMessage == null
                    || AppSettings.getInstance(activity).isEulaAccepted(eulaMessage.getID())) {
                getContext().startTask(this);
                return;
            } else if (eulaMessage != null && !AppSettings.getInstance(activity).isEulaAccepted(eulaMessage.getID())) {
                detailLinkHtml = "<font color=\"#5B5DFF\"><u>"
                        + activity.getString(R.string.IDS_VIEW_DETAILS)
                        + "</u></font>";

                detailLinkHtmlDark = "<font color=\"#242564\"><u>"
                        + activity.getString(R.string.IDS_VIEW_DETAILS)
                        + "</u></font>";
                handler.post(new EulaSetupRunnable (this));
            }
    	} else {
    		getContext().startTask(this);
    	}
	}

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(int error, NBException ex) {
		// Dialogs are posted to the handler so that they run on the main thread.
		switch (error) {
		// Codes 0 and 1 show the probes text dialog only when a probes message exists; otherwise
		// nothing happens.
		case CODE_0:
		case CODE_1:
			if (probesMessage != null) {
				handler.post(new FormattedTextDialogRunnable (this));
			}
			break;
		case CODE_2:
			// Ask is committed directly when it was the stored choice; otherwise the tap is undone
			// and the key services request is shown.
			if (askChosen) {
                selectPendingRadio();
                privacyChoice = 1;
            } else {
                pendingRadio.setChecked(false);
                // Display request of key services.
                handler.post(new PrivacyRequireRunnable (this));
            }
			break;
		case CODE_3:
			// Deny is committed directly when it was the stored choice; otherwise the tap is
			// undone and the override warning is shown.
			if (denyChosen) {
                selectPendingRadio();
                privacyChoice = 2;
            } else {
                pendingRadio.setChecked(false);

                // Display user override warning
                handler.post(new PrivacyWarningRunnable (this));
            }
			break;
		case CODE_4:
            handler.post(new SavingProgressRunnable (this));
            break;
		case CODE_5:
            // The progress dialog is dismissed before the preferences dialog is posted.
            dismissProgress();
            handler.post(new PreferencesDialogRunnable (this));
            break;
		case CODE_6:
            // onStart uses this code for a download error and passes the NBException on to the
            // error dialog.
            handler.post(new ErrorDialogRunnable (this, ex));
            break;
		case CODE_7:
            // pop-up exit confirmation.
            handler.post(new LicenseRequiredRunnable (this));
            break;
		}
	}

	@Override
	public void onError() {
    	DebugLog.log(this, "Cancel EULAMessageTask:");
		onError(CODE_7, null);
	}

}
