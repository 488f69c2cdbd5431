/*
 * Shows a non-cancelable dialog listing two download options, with the first preselected, as soon
 * as the activity is created. onCreate asks for dialog 0, and onCreateDialog builds it from the
 * share traffic layout and has setupShareTrafficDialog fill the list, header and footer; any other
 * id goes to the default handling. launchNextScreen opens the city list when the main view is
 * running, and otherwise relaunches the app's launcher activity; both intents carry
 * ecm_notification_fail set to 1.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.preference.CityListActivity;
import com.jalnetec.app.util.KeyInterceptListener;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.List;

public class StorageOptionDialogActivity extends Activity {

    final void launchNextScreen() {
        Intent i = null;
        Context context = getApplicationContext();
        // start the next screen
        if(UiUtilities.isMainViewRunning(context)) {    
            i = new Intent(context, CityListActivity.class); 
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("ecm_notification_fail", 1);
            i.putExtra("ecm_3d_need_sync", false);
            context.startActivity(i);
        } else {
            i = new Intent(); 
            // The target class name is built as the package name followed by ".DROIDRAZR".
            i.setClassName(context, 
                    getPackageName() + "." + "DROIDRAZR"); 
            i.putExtra("ecm_notification_fail", 1);
            // MAIN action plus LAUNCHER category and these flags make the start look like a
            // launcher tap.
            i.addCategory(Intent.CATEGORY_LAUNCHER); 
            i.setAction(Intent.ACTION_MAIN); 
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
            context.startActivity(i);
        }       
    }
	private void setupShareTrafficDialog(Dialog dialog){
		ListView listView = (ListView) 
			dialog.findViewById(R.id.share_traffic_list);
		listView.setOnItemClickListener(new StorageOptionItemListener(this));
		listView.setDivider(
				getResources().getDrawable(
						android.R.drawable.divider_horizontal_bright));
        
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.IDS_CORRECT_AUTOMATICALLY));
        items.add(getString(R.string.IDS_GO_TO_CITIES_SELECTIONS));
				
		ListAdapter adapter = 
			new ArrayAdapter<String>(this, 
					R.layout.pref_share_traffic_items, items);
		listView.setAdapter(adapter);
		listView.setFocusable(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Single choice mode with item 0 checked, so "correct automatically" is the default
		// selection.
		listView.setItemChecked(0, true);
		
		// The footer is hidden here, so the warning text set below stays unseen unless the footer
		// is made visible elsewhere.
		dialog.findViewById(R.id.share_traffic_footer).setVisibility(View.GONE);
		dialog.setOnKeyListener(new KeyInterceptListener());
		((TextView) dialog.findViewById(R.id.share_traffic_header_text))
		.setText(R.string.IDS_DOWNLOAD_OPTIONS);
		((TextView) dialog.findViewById(R.id.share_traffic_footer_text))
		.setText(Html.fromHtml("<b>" + getString(R.string.IDS_WARNING) + "</b> " 
				+ getString(R.string.IDS_INSUFFICIENT_SPACE_TO_STORE)));
		
	}
            
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Triggers onCreateDialog(0), which builds the dialog the first time.
    	showDialog(0);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
	    if (id == 0) {
	        dialog = new Dialog(this);
	        // Not cancelable, so the back key cannot dismiss it; the key listener below also
	        // receives key events.
	        dialog.setCancelable(false);
	        // Hides the default dialog title before the custom content view is added.
	        dialog.findViewById(android.R.id.title).setVisibility(View.GONE);
	        dialog.addContentView(
	                View.inflate(this,
	                        R.layout.preference_share_traffic, null),
	                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	                        ViewGroup.LayoutParams.FILL_PARENT));
	        
	        setupShareTrafficDialog(dialog);
	    }
	    else {
	        dialog = super.onCreateDialog(id);
	    }
	    
		return dialog;
	}
}
