/*
 * Multiple-choice list whose row 0 acts as an "all" entry over rows 1 to n minus 1. Checking or
 * unchecking row 0 sets every other row the same way, and a change to any other row keeps row 0
 * checked only while all of those rows are checked. After each such change, the positive button of
 * an attached dialog is enabled only when at least one row from 1 onward is checked. Callers read
 * the choice as text or as a boolean array, and can restore a saved array.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.alvedor.DROIDRAZR.R;

public class CustomMutiChoiseList extends ListView {
    /**
     * Row 0 is the all entry, and real items start at row 1; the loops below all skip row 0 except
     * for getCheckedStates and setSelectedStatus.
     */
    public static final int ALL_ITEM_POSITION = 0;
    public static final int FIRST_ITEM_POSITION = 1;

    private String[] items;

    private int itemCount;

    private ThemedDialog dialog;
    
    /**
     * items[0] is the label of the all row, and every row starts checked.
     */
    public CustomMutiChoiseList ( Context context, String[] items, int last ) {
        super ( context );

        this.itemCount = items.length;
        this.items = items;
        // A zero cache colour hint lets the list background show through while scrolling.
        setCacheColorHint ( 0 );
        setAdapter ( new ArrayAdapter ( context,
                R.layout.simple_list_item_multiple_choice_custom, items ) );

        setChoiceMode ( CHOICE_MODE_MULTIPLE );
        setItemsCanFocus ( false );
        setItemChecked ( ALL_ITEM_POSITION, true );
        setItemsChecked ( true );
        setOnItemClickListener ( new CustomListItemClickListener ( this ) );

    }

    private void setItemsChecked ( boolean b ) {

        for ( int i = FIRST_ITEM_POSITION; i < itemCount; i++ ) {
            setItemChecked ( i, b );
        }
    }

    private boolean allItemsChecked () {
        boolean b = true;
        for ( int i = FIRST_ITEM_POSITION; i < itemCount; i++ ) {
            if ( !isItemChecked ( i ) ) {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Disables the positive button when no item row is checked; does nothing before
     * setAlertDialog, or while the dialog has no such button.
     */
    private void updateOkButton () {
        if ( dialog != null ) {
            Button button = dialog.getButton ( Dialog.BUTTON_POSITIVE );
            if ( button != null ) {
                if ( noItemsChecked () ) {
                    button.setEnabled ( false );
                } else {
                    button.setEnabled ( true );
                }
            }
        }
    }

    private boolean noItemsChecked () {
        boolean b = true;
        for ( int i = FIRST_ITEM_POSITION; i < itemCount; i++ ) {
            if ( isItemChecked ( i ) ) {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Returns items[0] when the all row is checked. Otherwise it joins the checked labels with ",
     * "; for example, labels A, B, C, D with rows 1 and 3 checked give "B, D", and none checked
     * gives an empty string.
     */
    public String getSelectedText () {
        boolean starting = true;
        String result = "";
        SparseBooleanArray states = getCheckedItemPositions ();

        if ( states.get ( ALL_ITEM_POSITION ) ) {
            result = items[ALL_ITEM_POSITION];
        } else {
            for ( int i = FIRST_ITEM_POSITION; i < itemCount; i++ ) {
                if ( states.get ( i ) ) {
                    if ( starting ) {
                        result += items[i];
                        starting = false;
                    } else {
                        result += ", " + items[i];
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads each row's current checked state, so it must run after the clicked row has toggled.
     * For example, with four rows all checked, unchecking row 2 clears row 0, and checking row 2
     * again restores row 0 only if rows 1 and 3 are still checked.
     */
    protected void onItemCheckChanged ( int position ) {
        if ( position == ALL_ITEM_POSITION ) {
            if ( isItemChecked ( ALL_ITEM_POSITION ) ) {
                setItemsChecked ( true );
            } else {
                setItemsChecked ( false );
            }
        } else {
            if ( isItemChecked ( position ) ) {
                setItemChecked ( ALL_ITEM_POSITION, allItemsChecked () );
            } else {
                setItemChecked ( ALL_ITEM_POSITION, false );
            }
        }

        updateOkButton ();
    }

    /**
     * One entry per row, including row 0; rows never set read false.
     */
    public boolean[] getCheckedStates () {
        boolean[] result = new boolean[itemCount];
        SparseBooleanArray states = getCheckedItemPositions ();
        for ( int i = 0; i < itemCount; i++ ) {
            result[i] = states.get ( i );
        }

        return result;
    }

    public void setAlertDialog ( ThemedDialog alertDialog ) {
        this.dialog = alertDialog;

        updateOkButton ();
    }

    /**
     * preState needs at least itemCount entries, as produced by getCheckedStates; the dialog
     * button is not updated here.
     */
    public void setSelectedStatus ( boolean[] preState ) {
        for ( int i = 0; i < itemCount; i++ ) {
            setItemChecked ( i, preState[i] );
        }
    }

}
