/*
 * Creates the main menu's dialogs by id. Only id 1, the exit confirmation, is built; any other id
 * returns null. The yes item and the no button each get a listener that is given this factory.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

public class MainMenuDialogFactory
{

    MainViewActivity activity;

    public MainMenuDialogFactory( MainViewActivity a )
    {
        activity = a;
    }

    public Dialog create( int id )
    {
        ThemedDialog dialog = null;

        switch ( id )
        {
            // exit confirmation
            case 1 :
                DialogBuilder2 db = DialogFactory.createContextDialog( activity, false );
                // Yes is added as a list item through setItems, while No is the neutral button.
                db.setTitleText( activity.getString( R.string.IDS_EXIT_PRODNAME ) ).setItems( R.string.IDS_YES,
                        new RetryDialogClickListener( this ) ).setNeutralButton( R.string.IDS_NO,
                        new CancelDialogClickListener( this ) );
                dialog = db.build( );
                break;
        }
        return dialog;
    }
}
