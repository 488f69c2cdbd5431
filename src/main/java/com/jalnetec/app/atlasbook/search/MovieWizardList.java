/*
 * Builds the movie search form as a three-row list (showing time, genre and sort) and turns the
 * user's choices into MovieSearchParameters. The choices are kept in index fields, selectedDate
 * and a lazily created genre chooser. The dialogs built here get listeners that receive this list.
 * setInitialResult and the update methods write a chosen label into one row of the adapter and set
 * the adapter again so the list redraws. buildSearchParameters reads the stored choices, and
 * hasChangedSelections compares the row labels against the initial ones. reloadOptions rebuilds
 * the adapter and returns every selection to its first choice.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.Calendar;

public class MovieWizardList extends CustomListView{
    /**
     * Row indexes within the adapter: showing first, then genre, then sort.
     */
    public static final int ROW_SHOWING = 0;
    public static final int ROW_GENRE = 1;
    public static final int ROW_SORT = 2;
    String[] playTimeLabels;  
    CustomMutiChoiseList genreChooser;
    /**
     * Index into both sortLabels and SORT_CODES, so the two arrays must stay in the same order.
     */
    int sortIndex = 0;
    int playTimeIndex = 0;
    /**
     * Chooses the showing type in buildSearchParameters: 0 now in theater, 1 opening this week, 2
     * coming soon, 3 a start time taken from selectedDate.
     */
    int showingIndex = 0;

    private Context context;
    private String[] initResults;
    private String[] defaultPlayTimes;
    private String[] genreLabels;
    private CharSequence[] sortLabels;
    

    private EventWizardRowAdapter resultAdapter;
    
    /**
     * Every genre starts checked; resetSelections restores this state.
     */
    boolean[] genreSelection = {true, true, true, true, true, true, true, true};
    boolean[] lastGenreSelection = genreSelection;
	private Dialog startingDialog;
	private Dialog genreDialog;
	private Dialog sortDialog;

	/**
	 * Date used when showingIndex is 3; it starts at the moment the list is built.
	 */
	Calendar selectedDate;
	private DatePickerDialog.OnDateSetListener dateSetListener = new MovieDateSetListener(this);
	/**
	 * Index 0 means all genres, and codes from index 1 on match the chooser's checkbox positions.
	 */
	private static final String[] GENRE_CODES = {"All", "GAA", "GCO", "GDR","GFA", "GHS", "GFD" };
	private static final String[] SORT_CODES = {"MostPopular", "MostRecent", "Alphabetical"};
	
    public MovieWizardList(Context context) {
		super(context);
		setHeaderViewEnabled(true);
		this.context = context;
        setChildrenDrawingCacheEnabled(false);
        // These arrays must be loaded before rebuildAdapter runs, because it passes two of them to
        // the row adapter.
        defaultPlayTimes = UiUtilities.getFilterLabels(context);
        initResults =  context.getResources().getStringArray(R.array.movie_wizard_init_results);
        playTimeLabels = context.getResources().getStringArray(R.array.movie_wizard_playtimes);
        genreLabels =  context.getResources().getStringArray(R.array.movie_wizard_genres);
        sortLabels =  context.getResources().getStringArray(R.array.movie_wizard_sort);
        rebuildAdapter();
        setOnItemClickListener(new MovieWizardItemClickListener(this));
        selectedDate = Calendar.getInstance();
	}
	
    final void setInitialResult(String result){
    	// This always writes row 0, the showing row, and then sets the adapter again so the new
    	// value is drawn.
    	resultAdapter.setRowValue(0, result);
    	setAdapter(resultAdapter);
    }
	
    // True unless the given date lies before the current moment
    final boolean isNotPastDate (int year, int month,int day)  {

        // The month is zero-based as in Calendar.set. selected is created after today and keeps
        // its time of day, so today's date compares as not before and returns true, while
        // yesterday returns false.
        Calendar today = Calendar.getInstance();
        Calendar selected = Calendar.getInstance();
        selected.set(year, month, day);
        
        return !selected.before(today);
    }	

    private void rebuildAdapter(){
    	resultAdapter = new EventWizardRowAdapter(context, defaultPlayTimes, initResults);
        setAdapter(resultAdapter);
    }

	final Dialog createSortDialog(){
		// The dialog is built anew on each call, with the current sortIndex pre-checked.
		sortDialog = DialogFactory.createContextDialog(context, true)
				.setTitleText(context.getString(R.string.IDS_SORT))
				.setItemsArray(sortLabels, sortIndex, new MovieWizardSelectListener(this))
				.setPositiveButton(context.getString(R.string.IDS_OK), 
						new MovieWizardPendingListener(this))
				.setNegativeButton(context.getString(R.string.IDS_CANCEL), new MovieWizardRevertListener(this))
				.build();
		sortDialog.setOnCancelListener(new MovieWizardCancelListener(this));
        return sortDialog;
	}
	
    private void resetSelections(){
    	// A new array is made, so code that still holds the old array no longer sees the current
    	// state.
    	genreSelection = new boolean[] { true, true,   true,   true,   true,   true,   	true, 	true};
    	lastGenreSelection = genreSelection;
    	sortIndex = 0;
    	playTimeIndex = 0;
    	showingIndex = 0;
    	// The chooser exists only after createGenreDialog has run once.
    	if( genreChooser != null )
    		genreChooser.setSelectedStatus(genreSelection);
    }
  
    /**
     * Returns the stored selected date and changes no view.
     */
    public Calendar updateHeaderVisibility() {
        return selectedDate;
	}


	public MovieSearchParameters buildSearchParameters(){
        GPSPoint point = new GPSPoint(0.0, 0.0);
        MovieSearchParameters p = new MovieSearchParameters(point);
         
        switch (showingIndex){
        case 0:
            p.setShowingType("NowInTheater");
            break;            
        case 1:
            p.setShowingType("OpeningThisWeek");
            break;
        case 2:
            p.setShowingType("ComingSoon");
            break;
        case 3:
            // The selected date is converted from Java time to GPS server time.
            p.setStartTime(DateTimeUtil.getGpsServerTimeFromJavaTime(selectedDate.getTimeInMillis()));
            break;
        default:
        	Logger.error(this, "Undefined swith case!");
        }
           
        // For example, sortIndex 2 sends Alphabetical.
        p.setSorting(SORT_CODES[sortIndex]);
        // If the genre dialog was never opened, all genres are requested.
        if (genreChooser == null) {
        	p.addGenre(GENRE_CODES[0]);
        } else {
            boolean[] selectedGenres = genreChooser.getCheckedStates();
        	// A checked first box requests all genres and ignores the rest. Otherwise each checked
        	// box i adds GENRE_CODES[i], so the states {false, true, false, true} add GAA and GDR.
        	if (selectedGenres[0]){
        	    p.addGenre(GENRE_CODES[0]);
        	} else {
        		// First element is ALL
        		for (int i=1; i<selectedGenres.length;i++){
        			if (selectedGenres[i])
        			{
        				p.addGenre(GENRE_CODES[i]);
        			}
        		}
        	}
        }
        
        // The language comes from the raw app setting.
        p.setLanguage(AppSettings.getInstance(context).getLanguageRaw());
        return p;
 
    }
	
    public boolean hasChangedSelections(){
    	// Initial labels are read again from resources, and each row is compared with the label at
    	// the same index; any row that differs counts as a change.
    	String[] labels = context.getResources().getStringArray(R.array.movie_wizard_init_results);
    	String when = resultAdapter.getRowValue(0);
    	String event = resultAdapter.getRowValue(1);
    	String sort = resultAdapter.getRowValue(2);
        
    	return !(when.equals(labels[0])  &&
    			event.equals(labels[1])  &&
    			sort.equals(labels[2]));
    }
    
	public Dialog createPlayTimeDialog(){
		// The play-time dialog is built once and then reused.
		if (startingDialog == null)
		{
			startingDialog = DialogFactory.createContextDialog(context, true)
				.setTitleText(context.getString(R.string.IDS_STARTING))
	            .setItemsArray(playTimeLabels, new MovieWizardChoiceListener(this))
                .build();
		}
        return startingDialog;
	}
	
	public Dialog createGenreDialog(){
		// The chooser and the genre dialog are each created only once, but the dialog link and the
		// cancel listener are set again on every call.
		if (genreChooser == null){
	    	genreChooser = new CustomMutiChoiseList(context, genreLabels, 1);
		}
		if (genreDialog == null)
        {
    		genreDialog = DialogFactory.createContextDialog(context, true)
    				.setMultiChoice(true)
    				.setTitleText(context.getString(R.string.IDS_GENRE))
    				.setView(genreChooser)
    				.setCanceledOnTouchOutside(true)
    				.setPositiveButton(context.getString(R.string.IDS_OK), 
                            new MovieWizardConfirmListener(this))
				    .setNegativeButton(context.getString(R.string.IDS_CANCEL), new MovieWizardStatusConfirmListener(this))                     
    				.build();
        }
		genreChooser.setAlertDialog((ThemedDialog) genreDialog);
		genreDialog.setOnCancelListener(new MovieWizardStatusCancelListener(this));
        return genreDialog;
	}
	
	public Dialog createDatePickerDialog(){
		// The picker opens on the current selectedDate, and the chosen date arrives through
		// dateSetListener.
		return ThemeManager.getInstance().createDatePickerDialog(context, dateSetListener, 
            selectedDate.get(Calendar.YEAR), 
            selectedDate.get(Calendar.MONTH), 
            selectedDate.get(Calendar.DAY_OF_MONTH));
	}

	protected void updateDateLabel() {
        // The formatted date replaces the value in the showing row.
        setInitialResult(Utilities.formatCalendar(selectedDate));
	}

	public String getShowingChoice() {
		return resultAdapter.getRowValue(ROW_SHOWING);
		
	}

    
    protected void updateSortSelection(){
    	resultAdapter.setRowValue(ROW_SORT, sortLabels[sortIndex]);
    	setAdapter(resultAdapter);
    }
    
    protected void updateGenreSelection(){
    	// The row label comes from the chooser's selected text, so the genre dialog must have been
    	// created first.
    	resultAdapter.setRowValue(ROW_GENRE, genreChooser.getSelectedText());
    	setAdapter(resultAdapter);
    }
    
    public void reloadOptions() {
    	// Rows are rebuilt from fresh initial labels first, and only then do the indexes and genre
    	// checks return to their defaults.
    	initResults = context.getResources().getStringArray(R.array.movie_wizard_init_results);
    	rebuildAdapter();
    	resetSelections();
    }    
    
}
