/*
 * Builds and shows the server message dialog for a ServerMessageDialog owner and stores the built
 * dialog in the owner's progressDialog. With center text the dialog has one button; otherwise a
 * decline button handled by CancelRetryClickListener is added beside the accept button.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;

class ShowAgreementRunnable implements Runnable {
	final ServerMessageDialog owner;
	
	ShowAgreementRunnable(ServerMessageDialog owner) {
		this.owner = owner;
	}
	
	public void run() {
    	// The body, parsed as HTML, becomes the message under the owner's title.
    	DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true)
        	.setHeader(true)
            .setMessage(Html.fromHtml(owner.bodyText))
            .setMessageResAlt(0)
            .setTitleText(owner.title)
            .setCanceledOnTouchOutside(false)
            
            .setPositiveButton((owner.hasCenterText ? owner.centerText : owner.acceptText), new FilesetDownloadClickListener(this));
        
        // The positive button label already depends on hasCenterText, using centerText when it is
        // set and acceptText otherwise; both labels use FilesetDownloadClickListener.
        if (owner.hasCenterText) {
            owner.progressDialog = builder.build();
            SafeDialogs.show(owner.progressDialog);
        } else {
            builder.setNegativeButton(owner.declineText, new CancelRetryClickListener(this))
            	.build();

            owner.progressDialog = builder.build();
            SafeDialogs.show(owner.progressDialog);
        }
    }	
}
