/*
 * Item-click listener for one level of the GPS file explorer. It looks up the clicked row's
 * FileTreeNode in that level's Hashtable and passes it to the explorer.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.AdapterView;

import java.util.Hashtable;

class GPSFileExplorerItemClickListener implements AdapterView.OnItemClickListener
{
	final GPSFileExplorer gfe;
	final int position;
	
	GPSFileExplorerItemClickListener(GPSFileExplorer gfe, int position)
	{
		this.gfe = gfe;
		this.position = position;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// The table is keyed by the Integer row index; an absent key makes Hashtable.get return
		// null, and that null node is passed on.
		FileTreeNode node = ((FileTreeNode) ((Hashtable) gfe.levels.get(position)).get(new Integer(index) ));
		gfe.onItemSelected(view, node, index);
	}
}
