package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Binds SimpleAdapter values to row views by the runtime types of the view and the data. A second
 * pass then looks at the data alone to set visibility or background. Every call returns true, so
 * SimpleAdapter never applies its own binding.
 */
public class ResultViewBinder implements SimpleAdapter.ViewBinder
{
    /**
     * Byte values that select visibility in the second pass; any other byte leaves visibility
     * unchanged.
     */
    public static final byte VISIBLE_CODE = -99;

    public static final byte INVISIBLE_CODE = -19;

    public static final byte GONE_CODE = -89;

    private Context context;

    /**
     * With this constructor the context stays null, so IdNamePair data on a plain TextView would
     * throw NullPointerException.
     */
    public ResultViewBinder()
    {
    }

    public ResultViewBinder( Context context )
    {
        this.context = context;
    }

    @Override
    public boolean setViewValue( View view, Object data, String s )
    {
        if( view instanceof TextView )
        {
            // CheckedTextView is tested first, so ColoredLabel or IdNamePair data on it falls
            // through to toString.
            if( view instanceof CheckedTextView )
            {
                if( data instanceof SpannableStringBuilder )
                {
                    ((CheckedTextView)view).setText( (SpannableStringBuilder)data );
                }
                else if( data instanceof LabelEntry )
                {
                    CheckedTextView checkView = (CheckedTextView)view;
                    checkView.setText( ((LabelEntry)data).label );
                    checkView.setChecked( ((LabelEntry)data).enabled );
                }    
                else
                {
                    ((TextView)view).setText( data.toString() );
                }
                
            }
            else if ( data instanceof ColoredLabel )
            {
                TextView textView = ((TextView)view);
                ColoredLabel coloredLabel = (ColoredLabel)data;
                textView.setText( coloredLabel.label );
                textView.setBackgroundColor( coloredLabel.backgroundColor );
                textView.setTextColor( coloredLabel.textColor );
            }
            else if ( data instanceof IdNamePair)
            {
                TextView textView = ((TextView)view);
                IdNamePair idNameData = (IdNamePair)data;
                // The pair's id is used as a drawable resource id for the background, and its name
                // becomes the text.
                Drawable icon = context.getResources().getDrawable( idNameData.id );
                textView.setBackgroundDrawable( icon );
                textView.setText( idNameData.name );
            }
            else 
            {
                ((TextView)view).setText( data.toString() );
            }
        } 
        else if( view instanceof ImageView )
        {
            // An Integer is taken as a drawable resource id. Data of any other type leaves the
            // ImageView untouched.
            if( data instanceof Integer )
            {
                ((ImageView)view).setImageResource( (Integer)data );
            }
            else if( data instanceof Bitmap )
            {
                ((ImageView)view).setImageBitmap( (Bitmap)data );
            }
            else if( data instanceof Drawable )
            {
                ((ImageView)view).setImageDrawable( (Drawable)data );
            }
            else if( data instanceof Uri )
            {
                ((ImageView)view).setImageURI( (Uri)data );
            }
        }
        else if ( view instanceof RatingBar )
        {
            ((RatingBar)view).setRating( ((Float)data).floatValue() );
        }
        
        // This pass runs for every view type. Boolean false on a TextView first gets the text
        // "false" and then has it cleared to "". Boolean true keeps the text "true" and makes the
        // view visible.
        if( data instanceof Boolean )
        {
            if( ((Boolean)data).booleanValue() )
            {
                view.setVisibility( View.VISIBLE );
            }
            else if( view instanceof TextView )
            {
                ((TextView)view).setText( "" );
            }
        }
        else if( data instanceof IntHolder )
        {
            // On a TextView, the first pass has already set the holder's toString as text before
            // the background color is applied.
            view.setBackgroundColor( ((IntHolder)data).value );
        }
        else if( data instanceof Byte )
        {
            // For example, -89 sets GONE. On a TextView, the first pass has also written the
            // number as text.
            byte visibility = (Byte)data;
            if( visibility == VISIBLE_CODE )
            {
                view.setVisibility( View.VISIBLE );
            }
            else if( visibility == INVISIBLE_CODE )
            {
                view.setVisibility( View.INVISIBLE );
            }
            else if( visibility == GONE_CODE )
            {
                view.setVisibility( View.GONE );
            }
        }
        // Returned for every view and data combination, including those left unbound above.
        return true;
    }
}
