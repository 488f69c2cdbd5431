/*
 * Forwards each row tap on the multi-choice list to onItemCheckChanged with the row index, leaving
 * the check logic to the list.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class CustomListItemClickListener implements AdapterView.OnItemClickListener
{
	final CustomMutiChoiseList list;
	
	CustomListItemClickListener(CustomMutiChoiseList list)
	{
		this.list = list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {
    	list.onItemCheckChanged( index );
    }
}
