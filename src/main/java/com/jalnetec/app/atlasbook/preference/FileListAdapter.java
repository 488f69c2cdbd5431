/*
 * Shows the entries of the manager's current directory as rows with a folder or file icon. items
 * maps each row position to a file name, so its keys must be the Integer values 0 to size minus 1.
 * getCount uses the table size, and getItem and getView look entries up by position.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

import java.io.File;
import java.util.Hashtable;

class FileListAdapter extends BaseAdapter {

    final InternalFileManager manager;
    
    private Hashtable items;
    private Context context;

    public FileListAdapter(final InternalFileManager fm, Context con, Hashtable files) {
        manager = fm;
        items = files;
        context = con;
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // The int is boxed to an Integer key, and a missing position returns null.
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String name, path;
        // Each value must be a String, or this cast throws.
        final String tmp = (String) items.get(position);
        // ".." resolves to currentDir itself, so that row gets the folder icon whenever currentDir
        // is a directory.
        if(tmp.equals("..")) {
            path = manager.currentDir.getAbsolutePath();
        }else {
            path = manager.currentDir.getAbsolutePath() + "/" + (tmp);
        }

        File sf = new File(path);
        
        // A trailing separator is cut for display, so "maps/" shows as "maps" while the path keeps
        // the separator.
        name = tmp.endsWith(File.separator) ? new String(tmp.substring(0, tmp.length()-1)) : tmp;           

        // Inflates a new row only when no recycled view is given.
        if(convertView == null) {
            LayoutInflater li = LayoutInflater.from(context);
            convertView = li.inflate(R.layout.find_cate_item, null);
        }
        
        ImageView icon = (ImageView) convertView.findViewById(R.id.fc_icon);
        TextView text = (TextView) convertView.findViewById(R.id.fc_text);
        
        text.setText(name);
        if(sf.isDirectory()) {
           icon.setBackgroundResource(R.drawable.ic_menu_archive);
        }else {
           icon.setBackgroundResource(R.drawable.ic_menu_compose);
        }
        return convertView;
    }
}
