/*
 * Filters a fixed list by the text typed into an EditText. Each constructor precomputes a
 * lowercase search string per item and attaches a text watcher built from the same resource and
 * arrays that the filter methods take. applyTextFilter and applyListFilter keep the items whose
 * string contains the lowercased text and build a new adapter over them. They pass that adapter,
 * with each row's original index, to the listener set through setFilterCallback. While no listener
 * is set, filtered results are discarded.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

public class ResultTextFilter
{
    private Context context;

    private TextWatcher watcher;

    private EditText editText;

    private int itemCount;

    /**
     * One entry per source item, in source order, matched by substring rather than prefix.
     */
    private String[] lowerCaseItems;

    private AdapterReadyListener callback;

    public ResultTextFilter( Context context, final EditText editText, final int resource, final String[] from )
    {
        this.context = context;
        this.editText = editText;
        itemCount = from.length;
        lowerCaseItems = new String[itemCount];
        int i = 0;
        while( i < itemCount )
        {
            lowerCaseItems[i] = from[i].toLowerCase();
            i++;
        }

        watcher = new TextFilterWatcher( this, resource, from );
        this.editText.addTextChangedListener( watcher );
    }

    /**
     * Builds each item's search string by joining the lowercased searchKeys values of its
     * Hashtable, each followed by a space. For example, keys name and state with values Austin and
     * TX give "austin tx ". A key missing from a row makes get return null, so toString throws
     * NullPointerException.
     */
    public ResultTextFilter( Context context, final EditText editText, final int resource, final String[] from,
            final int[] to, final ArrayList cities, final String[] searchKeys )
    {
        this.context = context;
        this.editText = editText;
        itemCount = cities.size();
        lowerCaseItems = new String[itemCount];
        int i = 0;
        while( i < itemCount )
        {
            Hashtable info = (Hashtable)cities.get( i );
            String totalItem = "";
            int n = 0;
            while( n < searchKeys.length )
            {
                totalItem = totalItem + info.get( searchKeys[n] ).toString().toLowerCase() + " ";
                n++;
            }

            lowerCaseItems[i] = totalItem;
            i++;
        }

        watcher = new CategoryTextWatcher( this, resource, from, to, cities );
        this.editText.addTextChangedListener( watcher );
    }

    /**
     * An empty text matches every item, because indexOf("") returns 0.
     */
    protected void applyTextFilter( int resource, String[] from )
    {
        String myString = editText.getText().toString();
        String texSearchStr = myString.toLowerCase();
        ArrayList cmdExecuteResultList = new ArrayList();
        ArrayList validItemIndex = new ArrayList();
        int i = 0;
        while( i < itemCount )
        {
            if( lowerCaseItems[i].indexOf( texSearchStr ) != -1 )
            {
                // Rows show the original from[i] text, not the lowercased copy, so display case is
                // kept.
                cmdExecuteResultList.add( from[i] );
                validItemIndex.add( Integer.valueOf( i ) );
            }

            i++;
        }

        // realPositions[k] is the source index of row k. Filtering "ber" over Berlin, Bern and
        // Paris gives rows Berlin and Bern with positions 0 and 1.
        Integer[] realPositions = new Integer[validItemIndex.size()];
        validItemIndex.toArray( realPositions );
        String[] cmdResultArray = new String[cmdExecuteResultList.size()];
        cmdExecuteResultList.toArray( cmdResultArray );
        ArrayAdapter newAdapter = new ArrayAdapter( context, resource, cmdResultArray );
        if( this.callback != null )
        {
            this.callback.onAdapterReady( newAdapter, realPositions );
        }
    }

    /**
     * Same matching as applyTextFilter, but the rows are the matching Hashtables from cities,
     * bound through from and to by a SimpleAdapter.
     */
    protected void applyListFilter( int resource, String[] from, int[] to, ArrayList cities )
    {
        String myString = editText.getText().toString();
        String texSearchStr = myString.toLowerCase();
        ArrayList cmdExecuteResultList = new ArrayList();
        ArrayList validItemIndex = new ArrayList();
        int i = 0;
        while( i < itemCount )
        {
            if( lowerCaseItems[i].indexOf( texSearchStr ) != -1 )
            {
                cmdExecuteResultList.add( cities.get( i ) );
                validItemIndex.add( Integer.valueOf( i ) );
            }

            i++;
        }

        Integer[] realPositions = new Integer[validItemIndex.size()];
        validItemIndex.toArray( realPositions );
        SimpleAdapter newAdapter = new SimpleAdapter( context, cmdExecuteResultList, resource, from, to );
        if( this.callback != null )
        {
            this.callback.onAdapterReady( newAdapter, realPositions );
        }
    }

    public void setFilterCallback( AdapterReadyListener listener )
    {
        callback = listener;
    }
}
