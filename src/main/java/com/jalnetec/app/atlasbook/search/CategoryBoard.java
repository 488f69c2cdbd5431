/*
 * Shows a category tree as three stacked list pages in a view flipper: top-level nodes, then the
 * children of a chosen top-level node, then the children of a chosen second-level node. Choosing a
 * node that has children fills the next page's table and adapter and slides that page in. Choosing
 * a node without children records it through selectCategory, which may run the refresh trigger.
 * goBack and goToRoot move back with the reverse animation. restoreSelection rebuilds a saved path
 * by simulating clicks level by level, with the trigger switched off so the replayed clicks don't
 * refresh. The listener objects attached in the constructor receive this board and reach it
 * through the package-level methods.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;
import java.util.Iterator;

public class CategoryBoard extends ViewFlipper {

    /**
     * Child indexes of the three pages; they match the order in which the constructor adds the
     * lists, and setDisplayedChild relies on that order.
     */
    private final static int  PAGE_ROOT  = 0;
    private final static int  PAGE_SUB   = 1;
    private final static int  PAGE_LEAF  = 2;

    /**
     * A new adapter is built each time a page is refilled, so these always point at the data the
     * page currently shows.
     */
    private CategoryAdapter rootAdapter;
    private CategoryAdapter subAdapter;
    private CategoryAdapter leafAdapter;

    Context                 context;
    /**
     * Top-level categories, copied once in the constructor; restoreSelection casts its keys to
     * Integer and uses them directly as list positions.
     */
    Hashtable               rootItems   = new Hashtable();
 
    ResultItemBinder        categoryListener;
    CustomListView           rootList;
    CustomListView           subList;
    /**
     * Children of the last chosen top-level and second-level nodes, keyed by child index from 0 to
     * count minus 1. They are cleared and refilled by showSubItems and showLeafItems, so they
     * mirror the second and third pages.
     */
    Hashtable               subItems;
    Hashtable               leafItems;
    private CustomListView   leafList;
    private Animation        slideInLeft;
    private Animation        slideInRight;
    private Animation        slideOutRight;
    private Animation        slideOutLeft;
    /**
     * Node whose children the third page lists now, compared by reference, so choosing the same
     * node again skips rebuilding that page.
     */
    private Category2        leafParent;
    private Category2        selectedCategory;
    private String           selectedName;
    /**
     * Holds the level constant passed to selectCategory (PAGE_ROOT or PAGE_SUB from the callers
     * here), not a row index.
     */
    private int              selectedPosition;
    private Refreshable      trigger;
    /**
     * Starts false, so the trigger stays silent until setTriggerEnabled(true) runs;
     * restoreSelection always ends by enabling it.
     */
    private boolean          triggerEnabled;
    /**
     * One shared parameter object makes every page fill the flipper.
     */
    private FrameLayout.LayoutParams  pageParams  = new FrameLayout.LayoutParams ( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );

    /**
     * Pages must be added in PAGE_ROOT, PAGE_SUB, PAGE_LEAF order before reset, because reset
     * shows page 0 and fills the top list.
     */
    public CategoryBoard ( Context context ) {
        super ( context );
        this.context = context;

        rootList = new CustomListView ( context );
        rootList.setHeaderViewEnabled ( true );
        subList = new CustomListView ( context );
        subList.setHeaderViewEnabled ( true );
        leafList = new CustomListView ( context );
        leafList.setHeaderViewEnabled ( true );

        addView ( rootList, pageParams );
        addView ( subList, pageParams );
        addView ( leafList, pageParams );

        slideInLeft = AnimationUtils.loadAnimation ( context,
                R.anim.slide_in_left );
        slideInRight = AnimationUtils.loadAnimation ( context,
                R.anim.slide_in_right );
        slideOutRight = AnimationUtils.loadAnimation ( context,
                R.anim.slide_out_right );
        slideOutLeft = AnimationUtils.loadAnimation ( context,
                R.anim.slide_out_left );

        // The top-level table is read from the UI engine, which is initialised with this context,
        // and copied into rootItems; later changes to the engine's table don't reach this board.
        rootItems.putAll ( UiEngine.initialize ( context ).getEpHelper ()
                .getCategoryTable () );
        subItems = new Hashtable();
        leafItems = new Hashtable();
        if ( rootItems == null ) {
            throw new RuntimeException (
                    "Resource engine not inited , use Category Board view after it started!" );
        }

        // categoryListener is still null at this point, so reset notifies no one and only shows
        // and fills the first page.
        reset ();

        rootList.setOnItemClickListener ( new CategoryBoardItemClickListener (
                this ) );
        rootList.setOnKeyListener ( new CategoryRightKeyListener ( this ) );
        subList.setOnItemClickListener ( new CategoryItemClickListener ( this ) );
        subList.setOnKeyListener ( new CategoryLeftKeyListener ( this ) );
        leafList.setOnItemClickListener ( new CategoryBoardSelectListener ( this ) );
        leafList.setOnKeyListener ( new CategoryBoardKeyListener ( this ) );

    }

    /**
     * Records a final choice: the code becomes selectedName and the node becomes selectedCategory,
     * and focus moves to the clicked view.
     */
    final void selectCategory ( View v, Category2 cat, int level, int position ) {
        selectedName = cat.getCode ();
        selectedCategory = cat;
        selectedPosition = level;
        v.requestFocus ();

        // Both checks must pass: restoreSelection clears the flag while it replays clicks, and an
        // unset trigger is skipped.
        if ( triggerEnabled ) {
            if ( trigger != null ) {
                trigger.refresh ();
            }
        }
    }

    /**
     * Replaces leafItems with the children of category; for example, three children become keys 0,
     * 1 and 2. A new adapter goes on the third page, which takes focus, and row 0 is selected only
     * when the list reports no selection (-1).
     */
    private void showLeafItems ( Category2 category ) {
        int count = category.getChildCount ();
        Category2 cat = null;
        leafItems.clear ();
        for ( int i = 0; i < count; i++ ) {
            cat = category.getChild ( i );
            leafItems.put ( i, cat );
        }
        leafAdapter = new CategoryAdapter ( this, leafItems );
        leafList.setAdapter ( leafAdapter );
        leafList.requestFocus ();
        if ( leafList.getSelectedPosition () == -1 )
            leafList.setSelection ( 0 );
    }

    /**
     * Same refill as showLeafItems, but for the second page, and it sets no default row.
     */
    private void showSubItems ( Category2 category ) {
        int count = category.getChildCount ();
        Category2 cat = null;
        subItems.clear ();
        for ( int i = 0; i < count; i++ ) {
            cat = category.getChild ( i );
            subItems.put ( i, cat );
        }
        subAdapter = new CategoryAdapter ( this, subItems );
        subList.setAdapter ( subAdapter );
        subList.requestFocus ();
    }

    /**
     * Rebuilds the top list from rootItems and selects row 0 when the list reports no selection.
     */
    private void showRootItems () {
        rootAdapter = new CategoryAdapter ( this, rootItems );
        rootList.setAdapter ( rootAdapter );
        if ( rootList.getSelectedPosition () == -1 )
            rootList.setSelection ( 0 );

    }

    /**
     * Handles a chosen node below the top level. A node with children fills the third page only if
     * it differs from leafParent, then slides forward to it. A childless node is recorded at level
     * PAGE_SUB and passed to categoryListener.
     */
    protected void onLeafSelected ( View v, Category2 cat, int position ) {
        if ( cat.getChildCount () > 0 ) {
            // there are subcategories. drill in to select one.
            if ( leafParent != cat ) {
                showLeafItems ( cat );
                leafParent = cat;
            }
            // Forward moves use the slide-in-left and slide-out-left pair; goBack uses the
            // right-hand pair.
            setInAnimation ( slideInLeft );
            setOutAnimation ( slideOutLeft );
            setDisplayedChild ( PAGE_LEAF );
        } else {
            // there are no subcategories, user has made selection.
            selectCategory ( v, cat, PAGE_SUB, position );
            if ( categoryListener != null ) {
                categoryListener.onItemViewBound ( v, cat );
            }

        }
    }

    /**
     * Works out depth from the parent chain, then replays clicks from the top. For each level
     * above the target, the row whose trimmed name matches case-insensitively is clicked, so the
     * normal handlers refill the next page. The target itself is matched by code (at top level, by
     * name as well), then clicked and selected. Categories nested deeper than the third level
     * match no branch and are only re-enabled.
     */
    @SuppressWarnings ( "unchecked" )
    public void restoreSelection ( Category2 category ) {
        // A null category, or one without a parent, only turns the trigger back on.
        if ( category == null || category.getParent () == null ) {
            setTriggerEnabled ( true );
            return;
        }
        // A parent exists but no grandparent, so the category is one of rootItems.
        if ( category.getParent ().getParent () == null ) { // root
            Iterator it = rootItems.keySet ().iterator ();
            boolean found = false;
            while ( it.hasNext () && !found ) {
                Integer index = (Integer) it.next ();
                Category2 cat = (Category2) rootItems.get ( index );

                if ( cat.getCode ().equalsIgnoreCase ( category.getCode () )
                        && cat.getName ().equalsIgnoreCase ( category.getName () ) ) {
                    setTriggerEnabled ( false );
                    // performItemClick goes through the list's item click listener; the row view
                    // comes fresh from the adapter's getView, with no recycled view.
                    rootList.getListView ()
                            .performItemClick (
                                    rootList.getAdapter ().getView ( index, null, rootList ),
                                    index,
                                    index.intValue () );
                    setTriggerEnabled ( true );
                    rootList.setSelection ( index );
                    break;
                }

            }
        } else if ( category.getParent ().getParent ().getParent () == null ) {// sub
            Iterator it = rootItems.keySet ().iterator ();
            while ( it.hasNext () ) {
                Integer index = (Integer) it.next ();
                Category2 cat = (Category2) rootItems.get ( index );
                if ( category.getParent ().getName ().trim ()
                        .equalsIgnoreCase ( cat.getName ().trim () ) ) {
                    setTriggerEnabled ( false );
                    rootList.getListView ()
                            .performItemClick (
                                    rootList.getAdapter ().getView ( index, null, rootList ),
                                    index,
                                    index.intValue () );
                    setTriggerEnabled ( true );
                    break;
                }
            }

            // If no top-level name matched above, subItems still holds whatever the second page
            // showed before.
            it = subItems.keySet ().iterator ();
            while ( it.hasNext () ) {
                Integer index = (Integer) it.next ();
                Category2 cat = (Category2) subItems.get ( index );
                if ( cat.getCode ().equalsIgnoreCase ( category.getCode () ) ) {

                    setTriggerEnabled ( false );
                    subList.getListView ()
                            .performItemClick (
                                    subList.getAdapter ().getView ( index, null, subList ),
                                    index,
                                    index.intValue () );
                    setTriggerEnabled ( true );
                    subList.setSelection ( index );
                    break;
                }
            }
        } else if ( category.getParent ().getParent ().getParent ().getParent () == null ) {// leaf

            Iterator it = rootItems.keySet ().iterator ();
            while ( it.hasNext () ) {
                Integer index = (Integer) it.next ();
                Category2 cat = (Category2) rootItems.get ( index );
                if ( category.getParent ().getParent ().getName ().trim ()
                        .equalsIgnoreCase ( cat.getName ().trim () ) ) {
                    setTriggerEnabled ( false );

                    rootList.getListView ()
                            .performItemClick (
                                    rootList.getAdapter ().getView ( index, null, rootList ),
                                    index,
                                    index.intValue () );
                    setTriggerEnabled ( true );
                    break;
                }
            }
            it = subItems.keySet ().iterator ();
            while ( it.hasNext () ) {
                Integer index = (Integer) it.next ();
                Category2 cat = (Category2) subItems.get ( index );
                if ( category.getParent ().getName ().trim ()
                        .equalsIgnoreCase ( cat.getName ().trim () ) ) {
                    setTriggerEnabled ( false );
                    subList.getListView ()
                            .performItemClick (
                                    subList.getAdapter ().getView ( index, null, subList ),
                                    index,
                                    index.intValue () );
                    setTriggerEnabled ( true );
                    break;
                }
            }

            it = leafItems.keySet ().iterator ();
            while ( it.hasNext () ) {
                Integer index = (Integer) it.next ();
                Category2 cat = (Category2) leafItems.get ( index );
                if ( cat.getCode ().equalsIgnoreCase ( category.getCode () ) ) {
                    setTriggerEnabled ( false );
                    leafList.getListView ()
                            .performItemClick (
                                    leafList.getAdapter ().getView ( index, null, leafList ),
                                    index,
                                    index.intValue () );
                    setTriggerEnabled ( true );
                    leafList.setSelection ( index );
                    break;
                }
            }
        }
        // Reached on every path except the early return, which enables the trigger itself.
        setTriggerEnabled ( true );
    }

    boolean isTriggerEnabled () {
        return triggerEnabled;
    }

    /**
     * turn on and off for firing the category change
     */
    void setTriggerEnabled ( boolean flag ) {
        this.triggerEnabled = flag;
    }

    /**
     * returns whether we can go back to the previous screen
     */
    public boolean canGoBack () {

        // True while the second or third page is shown.
        return getDisplayedChild () > 0;
    }

    /**
     * Steps back one page with the reverse slide pair; does nothing on the first page.
     */
    public void goBack () {
        int prevChild = getDisplayedChild () - 1;
        if ( prevChild >= 0 ) {
            setOutAnimation ( slideOutRight );
            setInAnimation ( slideInRight );
            setDisplayedChild ( prevChild );
        }
    }

    /**
     * Handles a top-level choice. The listener is told about every chosen node, even one with
     * children. The second page is then filled and shown, or, for a childless node, the choice is
     * recorded at level PAGE_ROOT.
     */
    protected void onRootSelected ( View v, Category2 cat, int position ) {
        rootList.requestFocus ();
        if ( categoryListener != null ) {
            categoryListener.onItemViewBound ( v, cat );
        }
        if ( cat.getChildCount () > 0 ) {
            showSubItems ( cat );

            setInAnimation ( slideInLeft );
            setOutAnimation ( slideOutLeft );
            setDisplayedChild ( PAGE_SUB );
        } else { // no sub-tree
            selectCategory ( v, cat, PAGE_ROOT, position );
        }
    }

    /**
     * get the code of the selected category
     */
    public String getSelectedName () {
        return selectedName;
    }

    public Category2 getSelectedCategory () {
        return selectedCategory;
    }

    /**
     * Goes back one page at a time; from the third page that takes two goBack calls.
     */
    public void goToRoot () {
        while ( canGoBack () ) {
            goBack ();
        }
    }

    /**
     * Shows the first page, clears selectedName and selectedPosition, and refills the top list.
     * When a listener is set, it receives (null, null), and selectedCategory is cleared only in
     * that case.
     */
    public void reset () {
        setDisplayedChild ( PAGE_ROOT );
        selectedName = "";
        if ( categoryListener != null ) {
            categoryListener.onItemViewBound ( null, null );
            selectedCategory = null;
        }
        selectedPosition = 0;
        showRootItems ();
    }

    /**
     * Receives onItemViewBound for chosen nodes, and (null, null) from reset.
     */
    public void setOnCategorySelectedListener ( ResultItemBinder listener ) {
        this.categoryListener = listener;
    }

    /**
     * Refreshed by selectCategory while triggerEnabled is true.
     */
    public void setTrigger ( Refreshable t ) {
        this.trigger = t;
    }

}
