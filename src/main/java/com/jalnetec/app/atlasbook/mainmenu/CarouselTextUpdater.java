/*
 * Updates the carousel's near line from a one- or two-element string array. It first hides the
 * near and colon labels and resets the icon to inactive. It then shows the place text, labels and
 * icon only when there is text, and the highlight flag swaps in the active icon. It also enables
 * or disables the second button based on the values.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

class CarouselTextUpdater implements Runnable
{
    
    final MainViewCarousel panel;
    final String[] values;
    final boolean highlight;
    
    CarouselTextUpdater( MainViewCarousel mainViewCarousel, String[] values, boolean highlight )
    {
        this.panel = mainViewCarousel;
        this.values = values;
        this.highlight = highlight;
    }

    @Override
    public void run( )
    {
    	TextView nearTextLabel = ( ( TextView ) panel.rootView.findViewById( R.id.mainview_near ) );
    	nearTextLabel.setText( R.string.IDS_NEAR );
    	TextView colonTextLabel = ( ( TextView ) panel.rootView.findViewById( R.id.mainview_colon ) );
    	colonTextLabel.setText( R.string.IDS_COLON );
        // The labels start hidden and reappear only when non-empty text is shown. With an empty
        // array neither branch below runs, so they stay hidden, the icon keeps its visibility and
        // the button keeps its state.
        nearTextLabel.setVisibility( View.GONE );
        colonTextLabel.setVisibility( View.GONE );
        View btn = panel.rootView.findViewById( R.id.btn2 );
        StringBuffer placeName = new StringBuffer( );
        
        panel.nearIcon.setImageDrawable( panel.activity.getResources( ).getDrawable(
                R.drawable.location_carousel_inactive ) );
        if ( values.length >= 2 )
        {
            placeName.append( values[ 0 ] );
            // The marker "outofbox" in the second slot disables the button and is not appended.
            // For example, {"Main St", "outofbox"} shows "Main St" with the button disabled.
            if ( values[ 1 ].equalsIgnoreCase( "outofbox" ) )
            {
                btn.setEnabled( false );
            }
            else if ( !StringUtil.stringEmpty( values[ 1 ] ) )
            {
                placeName.append( "," ).append( " " ).append( values[ 1 ] );
                btn.setEnabled( true );
            }

            if ( !StringUtil.stringEmpty( placeName.toString( ) ) )
            {
                if ( highlight )
                {
                    panel.nearIcon.setImageDrawable( panel.activity.getResources( ).getDrawable(
                            R.drawable.location_carousel_active ) );
                }
                panel.nearIcon.setVisibility( View.VISIBLE );
                panel.streetText.setText( placeName.toString( ) );
                nearTextLabel.setVisibility( View.VISIBLE );
                colonTextLabel.setVisibility( View.VISIBLE );
            }
            else
            {
                // With no text the icon is hidden and the field gets a single space instead of an
                // empty string.
                panel.nearIcon.setVisibility( View.GONE );
                panel.streetText.setText( " " );
            }
        }
        else if ( values.length == 1 )
        {
            if ( !StringUtil.stringEmpty( values[ 0 ] ) )
            {
                if ( highlight )
                {
                    panel.nearIcon.setImageDrawable( panel.activity.getResources( ).getDrawable(
                            R.drawable.location_carousel_active ) );
                }
                panel.nearIcon.setVisibility( View.VISIBLE );
                nearTextLabel.setVisibility( View.VISIBLE );
                colonTextLabel.setVisibility( View.VISIBLE );
                panel.streetText.setText( values[ 0 ] );
            }
            else
            {
                panel.nearIcon.setVisibility( View.GONE );
                panel.streetText.setText( " " );
            }
            // With one value, the button is enabled whether or not the text is empty.
            btn.setEnabled( true );
        }

    }
}
