/*
 * Validates the favorite form on save. An address must be set, and any phone number entered must
 * be valid; otherwise a toast explains the problem. When both checks pass, it runs the activity's
 * default action with a refresh task.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class FavoriteSaveClickListener implements View.OnClickListener
{
    final FavoriteDetailActivity activity;

    FavoriteSaveClickListener( FavoriteDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {

        // A wizard status of 8 or -1 counts as no address entered.
        if( activity.locationWizard.getStatus() == 8 || activity.locationWizard.getStatus() == -1 )
        {

            Utilities.showToastText( activity.getApplicationContext(), activity
                    .getString( R.string.IDS_PLEASE_ENTER_AN_ADDRESS ) );
        }
        else
        {
            String phoneNumber  = activity.phoneText.getText().toString().trim();
            // An empty phone field is allowed. A trimmed number over 30 characters, or one that
            // fails isPhoneNumber, is rejected.
            if( phoneNumber.length()> 30 || (phoneNumber.length()>0 && Utilities.isPhoneNumber( phoneNumber ) == false) )
            {
                Utilities.showToastText( activity.getApplicationContext(), activity
                        .getString( R.string.IDS_THE_PHONE_NUMBER_ENTERED_IS ) );
            }else{

            // Status 1 marks the chosen location as an address rather than another kind of place.
            boolean isAddress = activity.locationWizard.getStatus() == 1;
            activity.performDefaultAction( isAddress, new SearchPanelRefreshTask( this ) );
            }
        }
    }
}
