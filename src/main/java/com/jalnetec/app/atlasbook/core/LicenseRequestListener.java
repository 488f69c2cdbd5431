/*
 * Receives license-check callbacks for a PurchaseAuthListener and turns them into status reports
 * on its cancelListener, tagged with its requestCode. A reply with an error code is reported as a
 * failure. A reply whose server message has text is passed on as a six-string prompt. Any other
 * reply calls the owner's startLicenseValidation. Cancellation, completion, errors, time-out and a
 * forwarded reply clear the owner's cancelListener, while start and progress reports leave it set.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.license.LicenseHandler;
import com.jalnetec.ab.license.LicenseInformation;
import com.jalnetec.ab.license.LicenseListener;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class LicenseRequestListener
    implements
        LicenseListener
{
    /**
     * All state is shared through the owner: each callback reads requestCode and cancelListener
     * from it and writes cancelListener or licenseInformation back.
     */
    final PurchaseAuthListener owner;

    LicenseRequestListener(PurchaseAuthListener o) {
        owner = o;
    }

    @Override
    public void onLicenses(LicenseInformation licenseInfo, LicenseHandler handler) {
        DebugLog.info(owner, "onLicenses");
        // Stored before any branch, so the owner keeps the latest reply even when it ends in an
        // error.
        owner.licenseInformation = licenseInfo;
        // An error code counts only when it is non-null and non-empty; an empty string falls
        // through to the message check.
        if (licenseInfo.getErrorCode() != null
            && licenseInfo.getErrorCode().length() > 0)
        {
            // report the error to the listener
            if (owner.cancelListener != null)
            {
                // Status 3 is also sent by onRequestError, but here the payload is 0, an
                // ErrorResult built from null, and a null third slot.
                owner.cancelListener.handleStatus(
                    owner.requestCode,
                    3,
                    new Object[] { Integer.valueOf(0),
                                  new ErrorResult(null), null });
            }

            owner.cancelListener = null;

        } else if (licenseInfo.getMessage() != null) {

            ServerMessage serverMsg = licenseInfo.getMessage();
            StringBuilder info = new StringBuilder("");

            // Joins the non-null text entries, with "<br>" after every entry whose index is not
            // the last; for the texts "A" and "B" the body becomes "A<br>B".
            for (int i = 0; i < serverMsg.getFormattedTextBlock()
                .getFormattedTextCount(); i++) {

                if (serverMsg.getFormattedTextBlock().getFormattedText(i)
                    .getText() != null) {
                    info.append(serverMsg.getFormattedTextBlock().getFormattedText(i)
                        .getText());
                    if (i < serverMsg.getFormattedTextBlock().getFormattedTextCount() - 1) {
                        info.append("<br>");
                    }
                }
            }

            // The promo line is added only when the code and description both exist and the
            // message has a non-empty accept text.
            if (licenseInfo.getPromoCode() != null
                && licenseInfo.getPromoDescription() != null
                && serverMsg.getAcceptText() != null
                && serverMsg.getAcceptText().length() > 0)
            {
                info.append("\n\n" + licenseInfo.getPromoDescription() + ": "
                    + licenseInfo.getPromoCode());
            }

            // If the joined text is empty (no texts and no promo), nothing is shown and validation
            // starts instead.
            if (info.toString().length() > 0) {
                // The receiver reads the slots in this order: title, body, centre text, accept,
                // decline, promo code; the promo code may be null.
                String messages[] = new String[6];
                messages[0] = serverMsg.getTitle();
                messages[1] = info.toString();
                messages[2] = serverMsg.getCenterText();
                messages[3] = serverMsg.getAcceptText();
                messages[4] = serverMsg.getDeclineText();
                messages[5] = licenseInfo.getPromoCode();

                if (owner.cancelListener != null) {
                    owner.cancelListener.handleStatus(
                        owner.requestCode,
                        1,
                        new Object[] { Integer.valueOf(0), messages });
                }
                owner.cancelListener = null;

            } else {

                owner.startLicenseValidation();
            }

        } else {

            // There is no error and no server message, so validation starts and cancelListener
            // stays set.
            owner.startLicenseValidation();
        }

    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        if (owner.cancelListener != null) {
            owner.cancelListener.handleStatus(
                owner.requestCode,
                0,
                new Object[] { Integer.valueOf(0), null });
        }
        owner.cancelListener = null;
    }

    @Override
    public void onRequestComplete(NBHandler resultHandler) {
        // No status is sent here; the listener hears only through onLicenses or the failure
        // callbacks before it is dropped.
        owner.cancelListener = null;
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler) {
        DebugLog.info(owner, "onLicenseRequestError");

        if (owner.cancelListener != null) {
            owner.cancelListener.handleStatus(
                owner.requestCode,
                3,
                new Object[] { Integer.valueOf(0), error });
        }

        owner.cancelListener = null;
    }

    @Override
    public void onRequestProgress(int progress, NBHandler resultHandler) {
        // Start and progress reports keep the listener, so several can arrive before the final
        // status.
        if (owner.cancelListener != null) {
            owner.cancelListener.handleStatus(
                owner.requestCode,
                2,
                new Object[] { Integer.valueOf(progress), null });
        }
    }

    @Override
    public void onRequestStart(NBHandler resultHandler) {
        if (owner.cancelListener != null) {
            owner.cancelListener.handleStatus(
                owner.requestCode,
                4,
                new Object[] { Integer.valueOf(0) });
        }
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        DebugLog.info(owner, "onLicenseTimeout");
        if (owner.cancelListener != null) {

            // The listener is detached before it is called, so a new cancelListener that the
            // callback sets on the owner survives; the other callbacks clear the field after
            // calling.
            StatusCallback errorHandler = owner.cancelListener;

            owner.cancelListener = null;
            errorHandler.handleStatus(
                owner.requestCode,
                5,
                new Object[] { Integer.valueOf(0), null });
        }
    }

}
