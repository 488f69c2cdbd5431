/*
 * List adapter for the GPS file explorer that renders FileTreeNode entries held in a table keyed
 * by position. Each row shows the node's name; directories get an archive icon and an arrow, and
 * files get a compose icon plus a check mark when their path matches the explorer's current path.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

import java.io.File;
import java.util.Hashtable;

class GpsFileListAdapter extends BaseAdapter
{
  final GPSFileExplorer explorer;
  /**
   * Keys must be Integer positions 0 to size-1, because getView looks rows up by position.
   */
  private Hashtable items;

  public GpsFileListAdapter(GPSFileExplorer explorer, Hashtable items)
  {
    this.explorer = explorer;
    this.items = items;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    // The item is just the boxed position; nodes are read from the table, not through this method.
    return Integer.valueOf(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    // A new row is inflated only when no recycled view is given; every field of a recycled row is
    // set again below.
    if (view == null)
      view = LayoutInflater.from(this.explorer.context).inflate(R.layout.find_cate_item, null);
    ImageView moreView = (ImageView)view.findViewById(R.id.fc_more);
    ImageView iconView = (ImageView)view.findViewById(R.id.fc_icon);
    TextView textView = (TextView)view.findViewById(R.id.fc_text);
    FileTreeNode node = (FileTreeNode)this.items.get(position);
    String name = node.getName();
    // Directory names end with a separator that is not shown
    textView.setText(name.endsWith(File.separator) ? name.substring(0, name.length() - 1) : name);
    if (node.isDirectory())
    {
      moreView.setImageResource(R.drawable.map_bubble_arrow);
      iconView.setBackgroundResource(R.drawable.ic_menu_archive);
    }
    else
    {
      // Both paths are trimmed and compared ignoring case, so " /a/B.gps" matches "/a/b.gps".
      if (node.getPath().trim().equalsIgnoreCase(this.explorer.currentPath.trim()))
        moreView.setImageResource(R.drawable.check);
      else
        moreView.setImageResource(R.drawable.blank);
      iconView.setBackgroundResource(R.drawable.ic_menu_compose);
    }
    return view;
  }
}
