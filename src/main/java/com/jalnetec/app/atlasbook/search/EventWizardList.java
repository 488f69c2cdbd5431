/*
 * A three-row list where the user picks an event search's start date, event type and rating
 * through dialogs. The choices live in selectedDate and the index fields, and each change writes a
 * label into the row adapter. buildSearchParameters turns the current choices into
 * EventSearchParameters. Type labels come from the children of the event category tree, with
 * categoryMap holding each child under its label's index.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.EventSearchParameters;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.Calendar;
import java.util.Hashtable;

public class EventWizardList extends CustomListView {

	private EventWizardRowAdapter listAdapter;
	
	/**
	 * startDialog is built once. The type and rating dialogs are rebuilt on every show so they
	 * preselect the current index.
	 */
	private Dialog startDialog, typeDialog, ratingDialog;

	private CharSequence[] dateLabels, typeLabels;

	private String[] startLabels, ratingLabels;

	private Context context;

	public static final int ROW_START = 0, ROW_TYPE = 1, ROW_RATING = 2;
	
	/**
	 * Integer index to Category2, in the same order as typeLabels.
	 */
	private Hashtable categoryMap = new Hashtable();
	
	/**
	 * Indexes into the label arrays. In buildSearchParameters, ratingIndex 0 and typeIndex 0 both
	 * mean "All".
	 */
	int	ratingIndex = 0, dateIndex = 0, typeIndex = 0, startIndex = 0;

	Calendar selectedDate;

	private DatePickerDialog.OnDateSetListener dateSetListener = new EventWizardDateListener(this);

	public EventWizardList(Context context) {
		super(context);

		this.context = context;

		setHeaderViewEnabled(true);
		startLabels = initView(context);
		
		// Must be set before initRows, which copies it.
		initResults = context.getResources().getStringArray(R.array.event_wizard_init_results);
		dateLabels = context.getResources().getStringArray(R.array.event_wizard_dates);
		ratingLabels = context.getResources().getStringArray(R.array.event_wizard_ratings);
		
		Category2 category = UiEngine.initialize(context).getEpHelper().getEventCategories();

		// One label per child category. applyType reads typeLabels[0] straight after, so at least
		// one child is required.
		typeLabels = new String[category.getChildCount()];

		for (int i = 0; i < typeLabels.length; i++) {
			Category2 item = category.getChild(i);
			categoryMap.put(i, item);
			typeLabels[i] = item.getName();
		}

		// initRows creates listAdapter, which applyType then writes to.
		initRows();
		applyType();
		setOnItemClickListener(new EventWizardItemClickListener(this));
				
		selectedDate = Calendar.getInstance();
	}
	
	/**
	 * setAdapter is called again after each row change so the list redraws.
	 */
	void setStartText(String startText) {
		listAdapter.setRowValue(ROW_START, startText);
		setAdapter(listAdapter);
	}
	
	String[] initResults = null;
	
	/**
	 * Row captions with the colon string appended, in ROW_START, ROW_TYPE, ROW_RATING order.
	 */
	public static String[] initView(Context context) {
		return new String[] {
				 context.getString(R.string.IDS_STARTING) + context.getString(R.string.IDS_COLON), 
				 context.getString(R.string.IDS_EVENT_TYPE) + context.getString(R.string.IDS_COLON),
				 context.getString(R.string.IDS_EVENT_RATING) + context.getString(R.string.IDS_COLON), 
		};
	}
	
	private void initRows() {

		// The adapter gets a copy, so row edits leave initResults unchanged.
		String[] results = new String[initResults.length];

		System.arraycopy(initResults, 0, results, 0, initResults.length);

		listAdapter = new EventWizardRowAdapter(context, startLabels, results);

		setAdapter(listAdapter);

	}

	final Dialog showStartDialog() {
		if (startDialog == null)
			startDialog = DialogFactory.createBuilder(context, false)
					.setTitleText(context.getString(R.string.IDS_STARTING))
					.setItemsArray(dateLabels, new EventDatePickerListener(this))
					.build();
		return startDialog;
	}

	/**
	 * Built with typeIndex preselected; OK, Cancel and dismissal each have their own listener.
	 */
	final Dialog showTypeDialog() {
		typeDialog = DialogFactory.createBuilder(context, true)
				.setTitleText(context.getString(R.string.IDS_EVENT_TYPE))
				.setItemsArray(typeLabels, typeIndex, new EventChoiceListener(this))
				.setPositiveButton(context.getString(R.string.IDS_OK), new EventOkListener(this))
				.setNegativeButton(context.getString(R.string.IDS_CANCEL), new EventWizardConfirmListener(this))
				.build();
		typeDialog.setOnCancelListener(new EventWizardCancelListener(this));
		return typeDialog;
	}

	final Dialog showRatingDialog() {
		ratingDialog = DialogFactory.createBuilder(context, false)
				.setTitleText(context.getString(R.string.IDS_EVENT_RATING))
				.setItemsArray(ratingLabels, ratingIndex, new EventSelectionListener(this))
				.setPositiveButton(context.getString(R.string.IDS_OK), new EventTimeListener(this))
				.setNegativeButton(context.getString(R.string.IDS_CANCEL), new EventRevertListener(this))
				.build();
		ratingDialog.setOnCancelListener(new EventWizardCancelListener2(this));
		return ratingDialog;
	}

	/**
	 * The picker opens on selectedDate's year, month and day.
	 */
	final Dialog showDatePicker() {
		return ThemeManager.getInstance().createDatePickerDialog(context, dateSetListener,
				selectedDate.get(Calendar.YEAR), 
				selectedDate.get(Calendar.MONTH), 
				selectedDate.get(Calendar.DAY_OF_MONTH));
	}

	private boolean isSelectedToday(){
		Calendar todaysCal = Calendar.getInstance();
		int year = todaysCal.get(Calendar.YEAR);
		int month = todaysCal.get(Calendar.MONTH);
		int day = todaysCal.get(Calendar.DAY_OF_MONTH);
		
		if(selectedDate.get(Calendar.YEAR) == year &&
		   selectedDate.get(Calendar.MONTH) == month &&
		   selectedDate.get(Calendar.DAY_OF_MONTH) == day)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the live selectedDate object, so a caller changing it changes the wizard's date.
	 */
	public Calendar updateHeaderVisibility() {
		
		return selectedDate;
	}
	
	/**
	 * Unlike buildSearchParameters, no fallback is applied when the code is empty.
	 */
	public String getCategoryCode() {
		Category2 category = (Category2) categoryMap.get(typeIndex); 
		
		return category.getCode();
		
	}

	public String getTypeLabel() {
		return (String) typeLabels[typeIndex];
	}
	
	/**
	 * Adds the local zone offset at the chosen instant before converting to GPS server time. For
	 * example, a +2h zone adds 7,200,000 ms. Any rating other than 0 becomes "KidFriendly"; a type
	 * without its own code uses its first child's code.
	 */
	public EventSearchParameters buildSearchParameters() {

		EventSearchParameters esp = new EventSearchParameters(new GPSPoint(0.0, 0.0));
		
		long time = selectedDate.getTimeInMillis();
		
		int offset = Calendar.getInstance().getTimeZone().getOffset(time);

		long date = DateTimeUtil.getGpsServerTimeFromJavaTime(time + offset);		
		
		esp.setStartTime(date);
		
		if (ratingIndex == 0 ) {
			esp.setEventRating("All");
		} else {
			esp.setEventRating("KidFriendly");
		}
		
		if (typeIndex == 0 ) {
			esp.addEventType("All");
		} else {
			String code = ((Category2) categoryMap.get(typeIndex)).getCode();
			
			if (code == null || code.equals("")) {
				code = ((Category2) categoryMap.get(typeIndex)).getChild(0).getCode();
			}
			
			esp.addEventType(code);

		}
		

		
		return esp;
	}
	
	/**
	 * Reloads the defaults and reports true if any of the three row texts differs from them.
	 */
	public boolean hasChanges() {
		String[] initResults = context.getResources().getStringArray(R.array.event_wizard_init_results);

		String t = this.listAdapter.getRowValue(ROW_START); 
		String u = this.listAdapter.getRowValue(ROW_TYPE); 
		String v = this.listAdapter.getRowValue(ROW_RATING); 

		return !t.equals(initResults[ROW_START]) ||  
		       !u.equals(initResults[ROW_TYPE]) || 
		       !v.equals(initResults[ROW_RATING]);
	}

	/**
	 * Shows the today string when selectedDate falls on today's date, otherwise the formatted
	 * date.
	 */
	protected void refreshStartText() {
		setStartText( isSelectedToday() ? context.getString(R.string.IDS_TODAY) : Utilities.formatCalendar(selectedDate));

	}
	
	public String getStartText(){
		return listAdapter.getRowValue(ROW_START);
	}

	protected void applyType() {
		listAdapter.setRowValue(ROW_TYPE, typeLabels[typeIndex]);
		setAdapter(listAdapter);
	}

	protected void applyRating() {
		listAdapter.setRowValue(ROW_RATING, ratingLabels[ratingIndex]);
		setAdapter(listAdapter);
	}

	/**
	 * Shows the defaults and then the first type label, and resets the date and the type and
	 * rating indexes. startIndex and dateIndex are reset as well.
	 */
	public void resetSelections() {
		
		if (listAdapter == null)
			return;
		
		String[] initResults = context.getResources().getStringArray(R.array.event_wizard_init_results);

		for (int i = 0; i < initResults.length; i++) {
			listAdapter.setRowValue(i, initResults[i]);
		}
		
		// Overwrites the default type text so it matches typeIndex 0.
		listAdapter.setRowValue(ROW_TYPE, typeLabels[0]);
		
		typeIndex = 0;
		
		selectedDate = Calendar.getInstance();
		
		ratingIndex = 0;

		startIndex = 0;

		dateIndex = 0;

		// The list redraws only after all the fields are reset.
		setAdapter(listAdapter);
	}

}
