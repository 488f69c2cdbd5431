/*
 * Builds themed dialogs through the ThemeManager singleton: DialogBuilder2 builders for message,
 * confirm and choice dialogs, and ProgressDialog3 spinners. Every builder goes through
 * createBuilder, which ties it to its activity and sets whether a touch outside cancels it. Every
 * progress dialog goes through createProgress, which makes it indeterminate and sets cancelability
 * and the cancel listener. Many public methods are further names over these two paths with fixed
 * flags. Callers show the returned builder or dialog themselves.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilderImpl;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

/**
 * Builds the app's dialogs in the current theme: builders for message and choice dialogs and
 * the progress dialogs.
 */
public class DialogFactory {

    public static DialogBuilder2 createBuilder(Context context) {
        return createBuilder(context, true);
    }

    public static DialogBuilder2 createBuilder(Context context, boolean cancelable) {
        // The theme decides the concrete builder; only an Activity context gets an owner, so an
        // application context leaves the owner unset.
        DialogBuilder2 builder = ThemeManager.getInstance().createDialogBuilder(context);
        if (context instanceof Activity) {
            builder.setOwnerActivity((Activity) context);
        }
        // The cancelable flag goes only to setCanceledOnTouchOutside, nothing else on the builder.
        builder.setCanceledOnTouchOutside(cancelable);
        return builder;
    }

    public static DialogBuilder2 createContextDialog(Context context, boolean cancelable) {
        return createBuilder(context, cancelable);
    }

    public static DialogBuilder2 createAlertBuilder(Context context, boolean cancelable) {
        return createBuilder(context, cancelable);
    }

    public static DialogBuilder2 createBasicDialog(Context context, boolean cancelable) {
        return createBuilder(context, cancelable);
    }

    public static DialogBuilder2 createBasicDialog(Context context, int messageId, boolean cancelable) {
        // The setters return the builder, so the calls chain; the message comes from a string
        // resource id.
        return createBuilder(context, cancelable).setMessageRes(messageId);
    }

    /** Asks to open the location settings; the caller adds the yes and no choices. */
    public static DialogBuilder2 createLocationDialog(Context context) {
        return createBuilder(context, true).setMessageRes(R.string.IDS_ERROR_LOCATION_SETTING);
    }

    public static DialogBuilder2 createDismissableDialog(Context context, int titleId, int messageId,
            DialogInterface.OnClickListener listener) {
        // One button labelled OK is added, and it runs the listener given.
        return createBuilder(context, true).setTitleRes(titleId).setMessageRes(messageId)
                .setPositiveButton(R.string.IDS_OK, listener);
    }

    public static DialogBuilder2 createYesNoDialog(Context context, int titleId, int messageId,
            DialogInterface.OnClickListener listener) {
        return createBuilder(context, true).setTitleRes(titleId).setMessageRes(messageId)
                .setPositiveButton(R.string.IDS_YES, listener);
    }

    /**
     * A list of checkable items from an array resource; the dismiss listener runs when the
     * dialog it creates goes away.
     */
    public static DialogBuilder createMultiChoiceDialog(Activity activity, int iconId, int titleId, int itemsId,
            boolean[] checked, DialogInterface.OnMultiChoiceClickListener choiceListener,
            final DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener) {
        // An anonymous DialogBuilderImpl overrides create so that the dismiss listener is attached
        // to each dialog it makes, which is why that parameter is final.
        DialogBuilder builder = new DialogBuilderImpl(activity) {
            @Override
            public ThemedDialog create() {
                ThemedDialog dialog = super.create();
                dialog.setOnDismissListener(dismissListener);
                return dialog;
            }
        };
        builder.setOwner(activity);
        // Icon id 0 means no icon.
        if (iconId != 0) {
            builder.setIconResource(iconId);
        }
        builder.setTitle(titleId);
        builder.setMultiChoiceItems(itemsId, checked, choiceListener);
        builder.setOnCancelListener(cancelListener);
        return builder;
    }

    /**
     * A list of checkable items with an OK button that confirms and a cancel button that cancels.
     */
    public static DialogBuilder2 createMultiChoiceDialogWithCancel(Activity activity, int iconId, int titleId,
            int itemsId, boolean[] checked, DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnMultiChoiceClickListener choiceListener, DialogInterface.OnCancelListener cancelListener) {
        DialogBuilder2 builder = createBuilder(activity, true);
        if (iconId != 0) {
            builder.setIconRes(iconId);
        }
        // The cancel button is the neutral one and calls cancel, so cancelListener runs for it
        // just as for any other cancel.
        return builder.setTitleRes(titleId).setMultiChoiceItems(itemsId, checked, choiceListener)
                .setPositiveButton(R.string.IDS_OK, confirmListener)
                .setNeutralButton(R.string.IDS_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setOnCancelListener(cancelListener);
    }

    /**
     * Shared by every progress factory: indeterminate, so it shows ongoing activity rather than a
     * percentage; cancelability, the cancel listener and the owner go to the dialog returned by
     * asAlertDialog.
     */
    private static ProgressDialog3 createProgress(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog3 dialog = ThemeManager.getInstance().createProgressDialog(context);
        dialog.setIndeterminate(true);
        // With cancelable false the back key can't cancel the dialog, and the caller must dismiss
        // it.
        dialog.asAlertDialog().setCancelable(cancelable);
        dialog.asAlertDialog().setOnCancelListener(cancelListener);
        if (context instanceof Activity) {
            dialog.asAlertDialog().setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    public static ProgressDialog3 createProgressDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        // Not cancelable, so cancelListener runs only if code cancels the dialog.
        return createProgress(context, false, cancelListener);
    }

    public static ProgressDialog3 createOkDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        return createProgress(context, true, cancelListener);
    }

    public static ProgressDialog3 createProgressDialogWithCancel(Context context,
            DialogInterface.OnCancelListener cancelListener) {
        return createProgress(context, true, cancelListener);
    }

    public static ProgressDialog3 createCancelableProgressDialog(Context context,
            DialogInterface.OnCancelListener cancelListener) {
        return createProgress(context, true, cancelListener);
    }

    public static ProgressDialog3 createCancelableProgressDialog(Context context, int messageId,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog3 dialog = createProgress(context, true, cancelListener);
        // getText keeps any styling of the string resource.
        dialog.setMessage(context.getText(messageId));
        return dialog;
    }

    /** A progress dialog that the back and other keys reach only through the listener given. */
    public static ProgressDialog3 createKeyableProgressDialog(Context context, DialogInterface.OnKeyListener keyListener) {
        // The search key never reaches keyListener; every other key goes to it first, and when it
        // returns false the dialog's default handling follows.
        ProgressDialog3 dialog = createProgress(context, false, null);
        dialog.setOnKeyListener(new KeyInterceptListener(keyListener));
        return dialog;
    }
}
