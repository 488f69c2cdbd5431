/*
 * Shows a dialog-styled list of phone numbers passed in the starting intent and returns the tapped
 * number to the caller. The activity adds itself to the shared activity cache on creation and
 * removes itself in finish. Before the list is shown, every entry in the shared recent-items list
 * is cancelled.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.ListActivity;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberList extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppStateHolder.commonUiCache.addActivity(this);

        // Every entry in the shared list is cancelled before this list appears.
        for(Cancellable ci: (List<Cancellable>) AppStateHolder.recentItems){
            Logger.debug(this, "mActHistory stack listener:" + ci);
            ci.cancel();
        }
        
        // The numbers are read from an extra keyed by the encoded path of the contacts content
        // URI, so the caller must store them under that same key.
        ArrayList<String> phoneNumbers = getIntent().getStringArrayListExtra(
                ContactsContract.Contacts.CONTENT_URI.getEncodedPath());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_list_item, phoneNumbers);
        setTheme(android.R.style.Theme_Dialog);
        setListAdapter(adapter);
    }
    
    @Override
    protected void onListItemClick(ListView listView, View v, int position, long id) {
        String phoneNumber = listView.getAdapter().getItem(position).toString();

        // The chosen number is added to the starting intent, and that intent is returned as the
        // result with RESULT_OK.
        getIntent().putExtra("PHONE_NUMBER", phoneNumber);
        setResult(RESULT_OK, getIntent());
        finish();
    }   
    
    @Override
    protected void onResume() {
       super.onResume();
          // The device monitor is pointed at this window each time the activity resumes.
          UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(getWindow());
    }

    @Override
    public void finish() {
        // Removal happens in finish, so an item click and any other finish call both take the
        // activity out of the cache.
        AppStateHolder.commonUiCache.remove(this);
        Logger.debug(getClass().getName(), "mActHistory stack:" + AppStateHolder.commonUiCache);
        super.finish();
    }

}
