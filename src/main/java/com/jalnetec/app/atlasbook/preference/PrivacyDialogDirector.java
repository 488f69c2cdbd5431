/*
 * Builds and drives the privacy-consent dialogs for one feature. On construction it reads option
 * texts and codes from resources, loads the saved privacy codes and marks the option whose code
 * equals the current value. Each show method hands the option list and this director to a
 * PrivacyPreferenceDialogs object; most first initialise a dialog, then show it and wire a
 * positive and a negative listener that also receive this director. savePrivacyValue stores one
 * chosen code, passes it to the privacy manager and then calls the completion callback.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialogDirector
{
  /**
   * Called after a value is saved so the caller can carry on.
   */
  private CompletionCallback callback;
  Context context;
  private String featureName;
  /**
   * PrivacyOption entries in resource order; setOptionItems can replace the whole list.
   */
  List optionItems = new ArrayList();
  PrivacyManager privacyManager;
  /**
   * The privacy codes last loaded from settings; this can be null.
   */
  private String[] selectedCodes;
  /**
   * Code of the option treated as current, chosen in loadSelection.
   */
  private String selectedValue;

  public PrivacyDialogDirector(Context context, PrivacyManager privacyManager, String featureName, CompletionCallback callback)
  {
    this.context = context;
    this.callback = callback;
    this.privacyManager = privacyManager;
    this.featureName = featureName;
    // privacyManager must not be null, since this log line already calls into it.
    Logger.info(this, "[PrivacyDialogDirector]privacyManager:" + privacyManager.hashCode() + "|listener:" + privacyManager.getPrivacyListener());
    // Options must be loaded before the selection, because loadSelection marks entries in
    // optionItems.
    initPrivacyState();
  }

  private String cautionTitle()
  {
    return this.context.getString(R.string.IDS_CAUTION);
  }

  private void initPrivacyState()
  {
    loadOptionItems();
    loadSelection();
  }

  private void loadOptionItems()
  {
    // The text and code arrays are paired by index; codes must have at least as many entries as
    // texts, or the loop throws ArrayIndexOutOfBoundsException.
    String[] texts = this.context.getResources().getStringArray(R.array.privacy_option_text);
    String[] codes = this.context.getResources().getStringArray(R.array.privacy_option_code);
    for (int i = 0; i < texts.length; i++)
    {
      // Every option starts unselected and not default; loadSelection sets the flags afterwards.
      PrivacyOption option = new PrivacyOption(texts[i].trim(), codes[i].trim(), false);
      this.optionItems.add(option);
    }
  }

  private void loadSelection()
  {
    // Saved codes are read through the UI engine's context, not this director's context.
    String[] codes = AppSettings.getInstance(UiEngine.getInstance().getContext()).getPrivacyCodes();
    // Only the first saved code is checked: if it is blank the value is PRIVACY_VALUE_ALLOW,
    // otherwise, null codes included, it is PRIVACY_VALUE_ plus the upper-cased feature name, so
    // feature "deny" gives PRIVACY_VALUE_DENY; a non-null array must hold at least one entry.
    if ((codes != null) && (codes[0].trim().length() == 0))
      this.selectedValue = "PRIVACY_VALUE_ALLOW";
    else
      this.selectedValue = ("PRIVACY_VALUE_" + this.featureName.toUpperCase());
    // Stored for getSelectedCodes even when null.
    setSelectedCodes(codes);
    // Marks the option matching the current value as selected
    for (PrivacyOption option : (List<PrivacyOption>)this.optionItems)
    {
      // A null codes array is treated as empty; the inner loop does not use code, so a match stops
      // at the first pass.
      for (String code : (codes != null) ? codes : new String[0])
      {
        if (this.selectedValue.trim().equals(option.getCode().trim()))
        {
          // The matched option becomes both the default and the selected one, so with no saved
          // codes no option is marked.
          option.setDefaultEnabled(true);
          option.setSelected(true);
          break;
        }
      }
    }
  }

  private String privacyTitle()
  {
    return this.context.getString(R.string.IDS_PRIVACY);
  }

  public void savePrivacyValue(String value)
  {
    // The settings store takes an array, so the single value goes in as a one-element array.
    List values = new ArrayList();
    values.add(value);
    AppSettings.getInstance(UiEngine.getInstance().getContext()).savePrivacy((String[])values.toArray(new String[0]));
    // Request type 2 hands the chosen value to the privacy manager before the callback runs.
    this.privacyManager.setRequest(2, value);
    // The callback comes last, after settings and manager both hold the value.
    this.callback.onComplete();
  }

  public void setOptionItems(List optionItems)
  {
    // Replaces the list without marking any selection again.
    this.optionItems = optionItems;
  }

  public void setSelectedCodes(String[] selectedCodes)
  {
    this.selectedCodes = selectedCodes;
  }

  public String[] getSelectedCodes()
  {
    return this.selectedCodes;
  }

  public void showAgreementDialog(PrivacyPreferenceDialogs dialogs)
  {
    // Shows the options list without initialising a dialog or wiring button listeners first.
    dialogs.showPrivacyOptions(this.optionItems, this.context, this);
  }

  public void showCautionDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initYesNoDialog(this.context, this.privacyManager);
    dialogs.showYesNoPrompt(this.optionItems, this.context, this);
    // Both button listeners get this director so they can call back into it; the third slot is
    // left null.
    dialogs.configureYesNoOkCancel(new PositiveEnableListener(this), new NegativeDisableListener(this), null);
    // The caution string becomes the prompt's message.
    dialogs.setYesNoMessage(cautionTitle());
  }

  public void showConfirmDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initDenyDialog(this.context, this.privacyManager);
    dialogs.showDenyDialog(this.optionItems, this.context, this);
    // Same pattern as the caution prompt, with deny and dismiss listeners and the privacy title as
    // message.
    dialogs.configureDenyYesNo(new PositiveDenyListener(this), new NegativeDismissListener(this), null);
    dialogs.setOptionsMessage(privacyTitle());
  }

  public void showDismissDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initPrivacySettingsDialog(this.context, this.privacyManager);
    dialogs.showPrivacySettings(this.optionItems, this.context, this);
    // This dialog gets no message text after its listeners are set.
    dialogs.configureCurrentSettingModify(new PositiveHideListener(this), new NegativeAllowListener(this), null);
  }

  public void showErrorDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initAskDialog(this.context, this.privacyManager);
    dialogs.showAskDialog(this.optionItems, this.context, this);
    dialogs.configureAskOkCancel(new PositiveDismissListener(this), new NegativeLogListener(this), null);
  }

  public void showExitDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initDenyYesNoDialog(this.context, this.privacyManager);
    dialogs.showDenyPrevent(this.optionItems, this.context, this);
    dialogs.configureDenyPreventYesNo(new PositiveDenyOptionListener(this), new NegativeDismissAndCloseListener(this), null);
  }

  public void showPrivacyDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initOptionsDialog(this.context, this.privacyManager);
    dialogs.showPrivacyOptions(this.optionItems, this.context, this);
    // Seeds the manager's setting option with the current value only when it is null or empty, so
    // an earlier choice is kept.
    if ((this.privacyManager.getPrivacySettingOption() == null) || (this.privacyManager.getPrivacySettingOption().length() == 0))
      this.privacyManager.setPrivacySettingOption(this.selectedValue);
    dialogs.configureOptionsOkCancel(new PrivacyOptionClickListener2(this), new NegativeDefaultPromptListener(this), null);
    // The privacy string becomes the options message.
    dialogs.setOptionsMessage(privacyTitle());
  }

  public void showQuitDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initAskNotAuthorizeDialog(this.context, this.privacyManager);
    dialogs.showAskNotAuthorize(this.optionItems, this.context, this);
    dialogs.configureAskModify(new PositiveCloseListener(this), new PositiveAskListener(this), null);
  }

  public void showRetryDialog(PrivacyPreferenceDialogs dialogs)
  {
    dialogs.initCurrentSettingDialog(this.context, this.privacyManager);
    dialogs.showDenyWithSettings(this.optionItems, this.context, this);
    // The first listener dismisses after confirming and the second refreshes, both built with this
    // director.
    dialogs.configureCurrentSettingYesNo(new ConfirmDismissListener(this), new NegativeRefreshListener(this), null);
  }
}
