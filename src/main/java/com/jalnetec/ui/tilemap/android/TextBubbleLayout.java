/*
 * Builds one tappable text bubble for a point on the map, as a FrameLayout holding a horizontal
 * row of image pieces with one or two text labels drawn over it. The constructor reads intent
 * extras to choose plain, detail or contact mode, measures the go button, caches bitmap sizes in
 * static fields, then has computeOffsets split the strip widths around the point before
 * buildBubbleView and addLabels use them. The static sizes are shared by every bubble and filled
 * only on first use. A tap on the text or button area runs handleBubbleAction, where the intent
 * extra "map_poi_handle_type" picks the action: a detail screen, a traffic incident list or a
 * UiEngine dispatch.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * Layout for text bubble on map
 */
public class TextBubbleLayout extends FrameLayout {

	/**
	 * Bubbles of TYPE_PRIMARY or TYPE_SECONDARY hide the go button and leave its width out of the
	 * text offset. Any other type value shows the button and wires a BubbleClickListener to it.
	 */
	private static final int TYPE_PRIMARY = 1;
	private static final int TYPE_SECONDARY = 2;
	/**
	 * Most of these padding values are in dp and pass through Utilities.dpToPx where they are
	 * used.
	 */
	private static final int PADDING_LARGE = 4;
	private static final int PADDING_MEDIUM = 5;
	private static final int PADDING_SMALL_A = 4;
	private static final int PADDING_SMALL_B = 4;
	private static final int PADDING_SMALL_C = 4;
	private static final int TEXT_INDENT = 19;
	private static final int TEXT_TOP_PADDING = 12;
	private static final int SUBTEXT_TOP_PADDING = 6;
	private static final int PADDING_TINY = 4;
	private static final int PADDING_MINI = 2;
	/**
	 * Cleared by computeOffsets when the label is empty; handleBubbleAction then ignores taps.
	 */
	private boolean hasText = true;
	/**
	 * Set in the constructor when SEARCH_DETAIL_TYPE is 5 with a contact id, or is 9 or 10. Turned
	 * off again for a type-3 location that is not a SavedPlace. In detail mode the label becomes
	 * the formatted location lines.
	 */
	private boolean isDetailMode = false;
	/**
	 * Whether or not this text bubble is for a contact person
	 */
	private boolean isContactPerson = false;
	/**
	 * The same value is stored as the view tag, so holders of the view can read the type back with
	 * getTag.
	 */
	private int bubbleType;
	/**
	 * Natural width from an unconstrained measure. It is taken before the button is hidden, so it
	 * is nonzero even for primary and secondary bubbles.
	 */
	private int goButtonWidth;
	private LinearLayout bubbleRow;
	private Button goButton;
	private ImageView stripImage;
	private ImageView arrowImage;
	/**
	 * Equal to the point bitmap height. computeOffsets uses it to set the minimum strip width, 2 *
	 * bubbleHeight + pointWidth.
	 */
	private int bubbleHeight;
	/**
	 * Width of the strip right of the point. getTotalWidth uses it.
	 */
	private int arrowOffset;
	private Context context;
	/**
	 * A value of -1 means not yet measured. Once set, these sizes persist for the process and
	 * every later bubble reuses them without decoding bitmaps.
	 */
	private static int pointHeight = -1;
	private static int pointWidth = -1;
	/**
	 * Left border bitmap width plus the go button width of whichever bubble first filled this
	 * field.
	 */
	private static int leftBorderWidth = -1;
	private static int rightWidth = -1;
	private static int arrowWidth = -1;
	private static int leftHeight = -1;
	/**
	 * Read again on every tap; case 1 of handleBubbleAction rewrites its KEY_OF_CACHE and
	 * map_list_raw_index extras.
	 */
	private Intent intent;
	/**
	 * X offset of the point within the bubble: text offset plus left strip width, plus half the
	 * point for non-primary bubbles.
	 */
	private int anchorX;
	/**
	 * Map view
	 */
	TileMapView mapView;
	/**
	 * The place shown in the bubble
	 */
	Place place;
	/**
	 * Passed as cache type codes. detailCodeB flips between 38 and 39 on each case-1 tap, and
	 * detailCodeA flips between 36 and 37 on each case-4 tap.
	 */
	private static byte detailCodeA = 36;
	private static byte detailCodeB = 38;

	/**
	 * Constructor of TextBubbleLayout
	 * 
	 * @param aContext
	 *            The context be used
	 * @param aLabelName
	 *            The name of POI
	 * @param aAddress
	 *            The address of POI
	 * @param aPoint
	 *            Screen point coordinate(poi position)
	 * @param aMapView
	 *            The map view
	 * @param aType
	 *            The bubble type
	 * @param aIntent
	 *            The intent
	 * @param aPlace
	 *            The POI place
	 */
	public TextBubbleLayout(Context aContext, String aLabelName, String aAddress, Point aPoint, TileMapView aMapView,
			int aType, Intent aIntent, Place aPlace) {

		// aIntent, aPlace, aLabelName and aAddress must be non-null, since later steps dereference
		// each of them without a check.
		super(aContext);
		this.context = aContext;
		this.intent = aIntent;
		this.place = aPlace;
		this.mapView = aMapView;
		this.setTag(Integer.valueOf(aType));
		this.bubbleType = aType;
		// Bundle.getInt returns 0 for a missing SEARCH_DETAIL_TYPE, so an intent without it stays
		// out of detail mode.
		if (aIntent.getExtras() != null) {
			if (aIntent.getExtras().getInt("SEARCH_DETAIL_TYPE") == 5
					&& aIntent.hasExtra("contact_person_id")) {
				this.isContactPerson = true;
				this.isDetailMode = true;
			} else if (aIntent.getExtras().getInt("SEARCH_DETAIL_TYPE") == 10
					|| aIntent.getExtras().getInt("SEARCH_DETAIL_TYPE") == 9) {
				this.isDetailMode = true;
			}
		}

		// Non-saved place, should not be detail mode
		if (isDetailMode && aPlace.getLocation().getType() == 3
				&& !(aPlace instanceof SavedPlace)) {
			this.isDetailMode = false;
		}

		if (this.isDetailMode) {
			// Detail mode discards the passed label and shows the place's formatted location
			// instead.
			aLabelName = Utilities.formatLocationLines(aPlace.getLocation(), true);
		}

		// Must run before the size caching below, because leftBorderWidth adds goButtonWidth.
		initGoButton(aContext);

		if (pointHeight == -1 || pointWidth == -1) {
			// Each bitmap is decoded only to read its size and is then recycled.
			Bitmap point = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.bubble_point);
			pointHeight = point.getHeight();
			pointWidth = point.getWidth();
			point.recycle();
		}

		if (leftBorderWidth == -1 || leftHeight == -1) {
			Bitmap left = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.bubble_left);
			Bitmap leftBorder = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.bubble_left_border);
			leftBorderWidth = this.goButtonWidth + leftBorder.getWidth();
			// leftHeight sets both the go button height and the height of the touch rectangles.
			leftHeight = left.getHeight();
			left.recycle();
		}

		if (rightWidth == -1) {
			Bitmap right = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.bubble_right);
			rightWidth = right.getWidth();
			right.recycle();
		}

		if (arrowWidth == -1) {
			Bitmap arrow = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.map_bubble_arrow);
			arrowWidth = arrow.getWidth();
			arrow.recycle();
		}

		this.bubbleHeight = pointHeight;

		// computeOffsets fills slot 0 with the left strip width and slot 1 with the right strip
		// width.
		final int[] lWidth = new int[2];
		computeOffsets(aContext, aLabelName, aAddress, aPoint, aMapView, lWidth);

		this.arrowOffset = lWidth[1];
		buildBubbleView(lWidth[0], lWidth[1], aAddress);

		// Labels are added after the image row, and a FrameLayout draws later children on top, so
		// the text appears over the strips.
		addLabels(aContext, aLabelName, aAddress, lWidth[0], pointWidth, lWidth[1]);
		markViewed();
	}

	/**
	 * Returns aText unchanged if it fits in aMaxWidth. Otherwise it grows a prefix one char at a
	 * time, measuring it with a trailing dot, and stops at the first prefix whose width reaches
	 * aMaxWidth - aAdditionalGap + dot width. The result carries no ellipsis; callers append their
	 * own. For example, with max 100, gap 15 and dot 3 the threshold is 88 px. If no prefix
	 * reaches it, the text minus its last char is returned. If the lone dot already reaches it,
	 * the result is empty.
	 */
	private String truncateText(final String aText, final TextPaint aPaint, final int aMaxWidth,
			final int aAdditionalGap) {
		String lText = aText;
		Rect lBounds = new Rect();
		// Width of a single dot, used as the measuring offset for each candidate prefix.
		aPaint.getTextBounds(".", 0, 1, lBounds);
		int lEllipsisWidth = lBounds.width();
		aPaint.getTextBounds(aText, 0, aText.length(), lBounds);
		if (lBounds.width() > aMaxWidth) {
			String lModifiedText;
			int j = 0;
			for (int i = 0; i < aText.length(); i++) {

				lModifiedText = aText.substring(0, i) + ".";
				aPaint.getTextBounds(lModifiedText, 0, lModifiedText.length(), lBounds);

				if (lBounds.width() >= aMaxWidth - aAdditionalGap + lEllipsisWidth) {
					j = i;
					break;
				} else {
					if (i == aText.length() - 1) {
						j = aText.length() - 1;
					}
				}
			}
			lText = aText.substring(0, j);
		}
		return lText;
	}

	/**
	 * Rebuilds the traffic incident list from only the incidents whose location is visible on the
	 * map, sorts them, and opens the incident screen on a fresh cache entry.
	 */
	private void sortTrafficIncidents(final int aCacheKey, final int aRawIndex) {
		SearchResultPager lPager = UiEngine.getInstance().getGaHelper().getEntry(aCacheKey);
		if (lPager == null) {
			return;
		}
		ArrayList<TrafficIncidentPOI> lIncidents = new ArrayList<TrafficIncidentPOI>();

		// Position of the tapped raw index within the visible incidents, counted before the sort
		// runs. It stays -1 if the tapped entry is not a visible incident.
		int lIndexAfterSort = -1;

		int lCount = 0;// count of contributed
		for (int i = 0; i < lPager.getResultCache().size(); i++) {
			if (lPager.getResultCache().get(i) instanceof TrafficIncidentPOI) {
				Location lLoc = ((TrafficIncidentPOI) lPager.getResultCache().get(i)).getTrafficIncidentPlace()
						.getLocation();
				// Only incidents whose location the renderer reports inside the current view are
				// kept.
				if (!mapView.getRenderer().isLocationOutsideView(lLoc)) {
					lIncidents.add((TrafficIncidentPOI) lPager.getResultCache().get(Integer.valueOf(i)));
					if (aRawIndex == i) {
						lIndexAfterSort = lCount;
					}
					lCount++;
				}
			}
		}

		// With nothing visible, no new cache entry is made and no screen opens.
		if (lIncidents.size() == 0) {
			return;
		}
		Collections.sort(lIncidents, new TrafficIncidentDistanceComparator(this));
		final int lCLUSTER_ID = 127;
		// Sorted incidents are re-keyed 0..n-1 and cached as a new entry under code 127; the
		// returned key is what the incident screen receives.
		Hashtable<Integer, Object> lHt = new Hashtable<Integer, Object>();
		for (int i = 0; i < lIncidents.size(); i++) {
			lHt.put(i, lIncidents.get(i));
		}
		int lKey = UiEngine.getInstance().getGaHelper().cacheResults((byte) lCLUSTER_ID, lHt, (short) 1);

		Location loc = new Location();
		GeoPoint gCGeoPoint = mapView.getCenter();
		// GeoPoint stores microdegrees, so dividing by 1E6 gives degrees; for example 37422000
		// becomes 37.422.
		loc.setLatLon((double) gCGeoPoint.getLatitudeE6() / 1E6, (double) gCGeoPoint.getLongitudeE6() / 1E6);
		AppNavigator.showTrafficIncidentsAt(UiEngine.getInstance().getContext(), lKey, loc, (byte) 0,
				lIndexAfterSort);

	}

	/**
	 * Adds children left to right: left border, go button box, strip of aWidthLeft, point image,
	 * strip of aWidthRight plus 4 dp, arrow and right cap. The point therefore lands just after
	 * the left strip, which is the offset anchorX is based on.
	 */
	private void buildBubbleView(final int aWidthLeft, final int aWidthRight, final String aAddress) {
		bubbleRow = new LinearLayout(context);
		bubbleRow.setOrientation(LinearLayout.HORIZONTAL);

		ImageView lImageView = new ImageView(context);
		lImageView.setImageResource(R.drawable.bubble_left_border);
		bubbleRow.addView(lImageView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout lb = new LinearLayout(context);
		lb.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lb.setGravity(Gravity.CENTER);
		lb.setBackgroundResource(R.drawable.bubble_bottom_border);
		lb.setPadding(0, Utilities.dpToPx(context, 1), 0, Utilities.dpToPx(context, 2));
		// The button is 4 dp shorter than the left bitmap so it fits inside the box's 1 dp top and
		// 2 dp bottom padding.
		lb.addView(goButton, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, leftHeight
				- Utilities.dpToPx(context, PADDING_LARGE)));
		bubbleRow.addView(lb, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		lImageView = new ImageView(context);
		lImageView.setBackgroundResource(R.drawable.bubble_strip);

		bubbleRow.addView(lImageView, new FrameLayout.LayoutParams(aWidthLeft, LinearLayout.LayoutParams.WRAP_CONTENT));

		lImageView = new ImageView(context);
		lImageView.setImageResource(R.drawable.bubble_point);
		bubbleRow.addView(lImageView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		stripImage = new ImageView(context);
		stripImage.setBackgroundResource(R.drawable.bubble_strip);
		// Kept in a field alongside arrowImage.
		bubbleRow.addView(stripImage, new FrameLayout.LayoutParams(aWidthRight + Utilities.dpToPx(context, PADDING_LARGE),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		arrowImage = new ImageView(context);
		arrowImage.setImageResource(R.drawable.map_bubble_arrow);
		// The strip background behind the arrow makes it blend into the bar; the bottom padding
		// lifts the arrow image.
		arrowImage.setPadding(0, 0, 0, Utilities.dpToPx(context, PADDING_LARGE));
		arrowImage.setBackgroundResource(R.drawable.bubble_strip);
		bubbleRow.addView(arrowImage, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		lImageView = new ImageView(context);
		lImageView.setImageResource(R.drawable.bubble_right);
		bubbleRow.addView(lImageView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		addView(bubbleRow, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void initGoButton(final Context aContext) {
		goButton = new Button(aContext);

		goButton.setBackgroundDrawable(aContext.getResources().getDrawable(R.drawable.go_btn));
		goButton.setText(aContext.getString(R.string.IDS_GO_EXCL));
		goButton.setTextAppearance(aContext, R.style.MapTextBubbleNormal);
		goButton.setTextColor(Color.WHITE);
		goButton.setPadding(Utilities.dpToPx(aContext, PADDING_LARGE + PADDING_LARGE + PADDING_MINI), 0, Utilities
				.dpToPx(aContext, PADDING_LARGE + PADDING_LARGE + PADDING_MINI), 0);
		// A 0 spec is MeasureSpec.UNSPECIFIED, giving the button's natural width with its 10 dp
		// side paddings.
		goButton.measure(0, 0);
		goButtonWidth = goButton.getMeasuredWidth();

		// bubbleType must already be set, as the constructor does before calling this.
		int type = this.bubbleType;
		switch (type) {
			case TYPE_PRIMARY:
			case TYPE_SECONDARY:
				goButton.setVisibility(View.GONE);
				break;
			default:
				BubbleClickListener bubbleClickListener = new BubbleClickListener(this, aContext);
				goButton.setOnClickListener(bubbleClickListener);
		}

	}

	/**
	 * Chooses among three layouts. A label that fits, outside detail and contact mode, goes on one
	 * line. With no address, a long label wraps to two centred lines. Otherwise there is a title
	 * line plus a detail line taken from a "my location" split, the place name or the address. It
	 * then sets anchorX and adds the labels.
	 */
	private void addLabels(final Context aContext, final String aLabelName, String aAddress, final int aWidthLeft,
			final int aWidthPoint, final int aWidthRight) {
		// left offset of the text, without the go button where it is hidden
		int lTextLeftRightWidth = leftBorderWidth;
		if (bubbleType == TYPE_PRIMARY || bubbleType == TYPE_SECONDARY) {
			lTextLeftRightWidth = leftBorderWidth - goButtonWidth;
		}

		// Text space is the three strip and point widths minus 8 dp. For example, 60 + 20 + 40 px
		// at density 1.5 gives 120 - 12 = 108 px.
		int lMaxTextWidth = aWidthLeft + aWidthPoint + aWidthRight - Utilities.dpToPx(aContext, PADDING_LARGE)
				- Utilities.dpToPx(aContext, PADDING_LARGE);

		String ellipsisStr = aContext.getString(R.string.IDS_ELLIPSIS);
		EllipsizingTextView lLabel = new EllipsizingTextView(this, aContext);
		TextView lDetail = null;

		lLabel.setTextAppearance(aContext, R.style.MapTextBubbleNormal);
		lLabel.setTextColor(Color.BLACK);

		lLabel.setPadding(Utilities.dpToPx(aContext, PADDING_LARGE) + lTextLeftRightWidth
				+ Utilities.dpToPx(aContext, PADDING_LARGE), Utilities.dpToPx(aContext, TEXT_TOP_PADDING), 0, 0);
		lLabel.setSingleLine(true);
		lLabel.setHorizontallyScrolling(false);
		TextPaint aPaint = lLabel.getPaint();
		Rect lBounds = new Rect();
		String lText = aLabelName;
		
		int lEllipsisLen;
		
		// A type-5 location shows its formatted lines without the postal code and gets 4 dp more
		// room and a smaller top padding.
		if (place.getLocation().getType() == 5) {
			Location loc = place.getLocation().copy();
			loc.setPostal("");
			lText = Utilities.formatLocationLines(loc, true);
			lMaxTextWidth += Utilities.dpToPx(aContext, PADDING_LARGE);
			lLabel.setPadding(Utilities.dpToPx(aContext, PADDING_LARGE) + lTextLeftRightWidth, Utilities.dpToPx(
					aContext, PADDING_LARGE), 0, 0);
		}

		aPaint.getTextBounds(lText, 0, lText.length(), lBounds);
		int lTextWidth = lBounds.width();
		int lTextHeight = lBounds.height();
		aPaint.getTextBounds(ellipsisStr, 0, ellipsisStr.length(), lBounds);
		lEllipsisLen = lBounds.width();

		// Contact and detail bubbles never take this branch, even when their text fits.
		if (lTextWidth <= lMaxTextWidth && !this.isContactPerson && !this.isDetailMode) {
			if (bubbleType == TYPE_PRIMARY) {
				lLabel.setSingleLine(false);
				lLabel.setMinLines(2);
				lLabel.setMaxLines(2);
				// Primary bubbles show the "my location" string above the text on a forced second
				// line.
				lText = getContext().getString(R.string.IDS_MY_LOCATION) + "\n" + lText;
			}
			lLabel.setText(lText);
		} else if (aAddress.length() <= 0
				&& (!this.isDetailMode || place.getName() == null || place.getName().length() <= 0
						|| lText.startsWith(place.getName()))
				&& place.getLocation().getType() != 5) {
			aPaint.getTextBounds(lText, 0, lText.length(), lBounds);
			if (lBounds.width() < lMaxTextWidth) {
				lLabel.setText(lText);
			} else {
				lLabel.setSingleLine(false);
				lLabel.setMinLines(2);
				lLabel.setMaxLines(2);
				lLabel.setText(lText);
				lLabel.setMaxWidth(lMaxTextWidth + lTextLeftRightWidth + Utilities.dpToPx(aContext, PADDING_LARGE));
				lLabel.measure(0, 0);
				// Centres the wrapped label by adding half the unused width, (offset + max +
				// rightWidth - measured) / 2, to the left padding. The measure just above supplies
				// the measured width.
				lLabel.setPadding(Utilities.dpToPx(aContext, PADDING_LARGE) + lTextLeftRightWidth
						+ (lTextLeftRightWidth + lMaxTextWidth + rightWidth - lLabel.getMeasuredWidth()) / 2,
						Utilities.dpToPx(aContext, PADDING_LARGE), 0, 0);

				// Secondary bubbles drop the centring and left-align the two lines instead.
				if (bubbleType == TYPE_SECONDARY) {
					lLabel.setMaxWidth(lMaxTextWidth + Utilities.dpToPx(aContext, PADDING_LARGE));
					lLabel.setPadding(lTextLeftRightWidth + PADDING_SMALL_B, Utilities.dpToPx(aContext,
							PADDING_LARGE), 0, 0);
					lLabel.setText(lText);
				}
			}
		} else {
			String lLabelText;
			String lDetailText;
			if (place.getLocation().getType() == 5) {
				lLabelText = getContext().getString(R.string.IDS_MY_LOCATION);
				// The detail line is always shown with the ellipsis string appended, even when the
				// text was not shortened.
				lDetailText = truncateText(lText, aPaint, lMaxTextWidth, lEllipsisLen) + ellipsisStr;
			} else if (this.isDetailMode) {
				lLabelText = this.place.getName();

				if (this.isContactPerson) {
					final String lSubjectDelimiter = ",";
					// The contact name must contain a comma; only the part before the first comma
					// is kept, and without one substring throws.
					lLabelText = lLabelText.substring(0, lLabelText.indexOf(lSubjectDelimiter));
				}

				aPaint.getTextBounds(lLabelText, 0, lLabelText.length(), lBounds);
				if (lBounds.width() > lMaxTextWidth) {
					String lLine1 = truncateText(lLabelText, aPaint, lMaxTextWidth, (int) (1.5 * lEllipsisLen));
					lLabelText = lLine1 + ellipsisStr;
				}
				if (place.getLocation().getType() == 3 && !(this.place instanceof SavedPlace)) {
					// Keeps the text after the first ", " and drops its final char.
					lText = lText.substring(lText.indexOf(",") + 2, lText.length() - 1);
				}
				aPaint.getTextBounds(lText, 0, lText.length(), lBounds);

				if (lBounds.width() > lMaxTextWidth) {
					lDetailText = truncateText(lText, aPaint, lMaxTextWidth, (int) (1.3 * lEllipsisLen));
					lDetailText = lDetailText + ellipsisStr;
				} else {
					// truncateText returns fitting text unchanged, so this branch keeps the full
					// text without an ellipsis.
					lDetailText = truncateText(lText, aPaint, lMaxTextWidth, (int) (1.3 * lEllipsisLen));
				}

				int lLeftOffset = Utilities.dpToPx(aContext, PADDING_LARGE) + lTextLeftRightWidth;
				lLabel.setPadding((lMaxTextWidth + lTextLeftRightWidth + rightWidth - lLabel.getMeasuredWidth()) / 2
						+ lLeftOffset, Utilities.dpToPx(aContext, PADDING_LARGE), 0, 0);
			} else {
				lLabelText = truncateText(lText, aPaint, lMaxTextWidth, (int) (1.5 * lEllipsisLen));
				lLabelText = lLabelText + ellipsisStr;
				lDetailText = aAddress;
			}
			lLabel.setText(lLabelText);
			// The chosen detail text replaces aAddress so the block below shows it as the second
			// line.
			aAddress = lDetailText;
		}
		anchorX = lTextLeftRightWidth + aWidthLeft;
		// For non-primary bubbles the anchor moves to the middle of the point image.
		if (bubbleType != TYPE_PRIMARY) {
			anchorX = anchorX + aWidthPoint / 2;
		}
		addView(lLabel, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The detail line is a separate TextView in the same FrameLayout. Its top padding, which
		// includes the label's text height and top padding, places it below the first line.
		if (aAddress.length() > 0) {
			lDetail = new TextView(aContext);
			lDetail.setTextAppearance(aContext, R.style.MapTextBubbleNormal);
			lDetail.setTextColor(Color.BLACK);
			if (this.isDetailMode) {
				lLabel.setPadding(lTextLeftRightWidth + Utilities.dpToPx(aContext, PADDING_LARGE), Utilities.dpToPx(
						aContext, PADDING_LARGE), 0, 0);
				lDetail.setPadding(lTextLeftRightWidth + Utilities.dpToPx(aContext, PADDING_LARGE), Utilities.dpToPx(
						context, PADDING_MINI)
						+ lTextHeight + lLabel.getPaddingTop(), 0, 0);
			} else if (this.place.getLocation().getType() == 5) {
				lLabel.setPadding(lTextLeftRightWidth + Utilities.dpToPx(aContext, PADDING_LARGE), Utilities.dpToPx(
						aContext, PADDING_LARGE), 0, 0);
				lDetail.setPadding(lTextLeftRightWidth + Utilities.dpToPx(aContext, PADDING_LARGE), Utilities.dpToPx(
						context, PADDING_MINI)
						+ lTextHeight + lLabel.getPaddingTop(), 0, 0);
			} else {
				// Plain address bubbles use a smaller, dark grey second line indented by
				// TEXT_INDENT.
				lLabel.setPadding(lTextLeftRightWidth + Utilities.dpToPx(aContext, PADDING_SMALL_C), Utilities.dpToPx(
						aContext, SUBTEXT_TOP_PADDING), 0, 0);
				lDetail.setPadding(lTextLeftRightWidth + Utilities.dpToPx(aContext, TEXT_INDENT), Utilities.dpToPx(
						aContext, PADDING_MEDIUM)
						+ lTextHeight + Utilities.dpToPx(aContext, SUBTEXT_TOP_PADDING), 0, 0);
				lDetail.setTextAppearance(aContext, R.style.MapTextBubbleSmall);
				lDetail.setTextColor(Color.DKGRAY);
			}
			lDetail.setSingleLine();
			lDetail.setText(aAddress);

			addView(lDetail, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The text width is the wider of the label and the address plus indent. If it is no more than
	 * the minimum bubble width, it is split in half, with the arrow width taken off the right. If
	 * it is wider, the minimum width is split by where the point sits between the visible left and
	 * right edges: near the left edge it goes mostly right, near the right edge mostly left. In
	 * the middle it is split evenly when the two gaps are close enough.
	 */
	private void computeOffsets(final Context aContext, String aLabelName, final String aAddress, final Point aPoint,
			final TileMapView aMapView, final int[] aWidth) {
		if (aLabelName.length() == 0) {
			// An empty label is measured as the ellipsis string and marks the bubble as not
			// tappable.
			aLabelName = aContext.getString(R.string.IDS_ELLIPSIS);
			hasText = false;
		}

		TextView lLabel = new TextView(aContext);
		lLabel.setTextAppearance(aContext, R.style.MapTextBubbleNormal);
		lLabel.setTextColor(Color.BLACK);
		TextPaint aPaint = lLabel.getPaint();
		Rect lBounds = new Rect();
		aPaint.getTextBounds(aLabelName, 0, aLabelName.length(), lBounds);

		int lTextSize = lBounds.width();


		if (aAddress.length() > 0) {
			TextView lDetail = new TextView(aContext);
			lDetail.setTextAppearance(aContext, R.style.MapTextBubbleSmall);
			lDetail.setTextColor(Color.BLACK);
			aPaint = lDetail.getPaint();
			aPaint.getTextBounds(aAddress, 0, aAddress.length(), lBounds);
			lTextSize = Math.max(lBounds.width() + Utilities.dpToPx(aContext, TEXT_INDENT), lTextSize);
		}


		int lTextWithImageWidth = bubbleHeight * 2 + pointWidth;
		if (bubbleType == TYPE_PRIMARY || bubbleType == TYPE_SECONDARY) {
			lTextWithImageWidth = bubbleHeight * 2 + pointWidth + goButtonWidth;
		}

		if (lTextSize > lTextWithImageWidth) {
			Point lPoint = new Point(aMapView.getScrollX(), aMapView.getScrollY());
			// Visible span in map scroll coordinates, narrowed by the tray handle on the left and
			// an arrow width on the right. For example, with scrollX 0, width 480 and tray 20, the
			// left edge is -220.
			int lLeftPosition = lPoint.x - aMapView.getWidth() / 2
					+ UiEngine.getInstance().getE2Helper().getTrayHandleWidth();
			int lRightPosition = lPoint.x + aMapView.getWidth() / 2
					- UiEngine.getInstance().getE2Helper().getArrowWidth();
			// If the poi is in left side
			if (aPoint.x - lLeftPosition < leftBorderWidth) {
				// The gap left of the point is clamped at 0. With the point 20 px from the edge
				// and leftBorderWidth 80, the left strip gets 0 and the right strip gets the full
				// width.
				int lLeftLineToPoi = aPoint.x - lLeftPosition - leftBorderWidth - pointWidth / 2;
				lLeftLineToPoi = Math.max(0, lLeftLineToPoi);
				aWidth[0] = lLeftLineToPoi;
				aWidth[1] = lTextWithImageWidth - lLeftLineToPoi;

			} else { // If the poi is in right side
				if (lRightPosition - aPoint.x < rightWidth + arrowWidth) {
					int lRightLineToPoi = lRightPosition - aPoint.x;
					lRightLineToPoi = Math.max(0, lRightLineToPoi - rightWidth - arrowWidth);
					aWidth[0] = lTextWithImageWidth - lRightLineToPoi;
					aWidth[1] = lRightLineToPoi;
				} else { // The poi is in center
					int lLeftLineToPoi = aPoint.x - lLeftPosition - leftBorderWidth - pointWidth / 2;
					int lRightLineToPoi = lRightPosition - aPoint.x - rightWidth - arrowWidth;
					// An even split is used only when the left and right gaps differ by less than
					// half the map width minus the minimum bubble width.
					if (Math.abs(lLeftLineToPoi - lRightLineToPoi) < aMapView.getWidth() / 2 - lTextWithImageWidth) {
						aWidth[0] = lTextWithImageWidth / 2;
						aWidth[1] = lTextWithImageWidth / 2;
					} else {
						if (lLeftLineToPoi < lRightLineToPoi) {
							// The side with less room gets at most its gap and the other side gets
							// the rest.
							aWidth[0] = Math.min(lTextWithImageWidth, lLeftLineToPoi);
							aWidth[1] = lTextWithImageWidth - aWidth[0];
						} else {
							aWidth[1] = Math.min(lTextWithImageWidth, lRightLineToPoi);
							aWidth[0] = lTextWithImageWidth - aWidth[1];
						}
					}
				}
			}
		} else {
			aWidth[0] = lTextSize / 2;
			aWidth[1] = lTextSize / 2 - arrowWidth;
		}
	}

	private void recordPoi(final POI aPoi) {
		// A null POI is skipped; otherwise the action is sent with the "map" source string.
		if (aPoi != null) {
			PoiActionHelper.sendPoiActionWithText("map", aPoi);
		}

	}

	/**
	 * Missing extras read as -1. With a cached pager the answer is its flag for the raw index;
	 * without one it falls back to the route-type setting.
	 */
	final boolean isDetailAvailable() {
		int lCacheKey = this.intent.getIntExtra("KEY_OF_CACHE", -1);
		int lRawIndex = this.intent.getIntExtra("map_list_raw_index", -1);
		SearchResultPager lPager = UiEngine.getInstance().getGaHelper().getEntry(lCacheKey);
		if (lPager != null) {
			return lPager.isFlagEnabled(lRawIndex, context);
		} else {
			return AppSettings.getInstance(context).isRouteTypeSet();
		}

	}

	/**
	 * Tells the pager which raw index was shown in a bubble; nothing happens when the cache key
	 * has no entry.
	 */
	private void markViewed() {
		int lCacheKey = this.intent.getIntExtra("KEY_OF_CACHE", -1);
		int lRawIndex = this.intent.getIntExtra("map_list_raw_index", -1);
		SearchResultPager lPager = UiEngine.getInstance().getGaHelper().getEntry(lCacheKey);
		if (lPager != null) {
			lPager.updateCachedKey(lRawIndex);
		}
	}

	private void handleBubbleAction() {

		// Block click of bubbles without text
		if (this.intent != null && this.hasText) {
			POI lPoi = mapView.getRenderer().getSelectedPoi();
			int lType = this.intent.getIntExtra("map_poi_handle_type", 0);

			switch (lType) {
				case 0: {
					int lCacheKey = this.intent.getIntExtra("KEY_OF_CACHE", -1);
					int lRawIndex = this.intent.getIntExtra("map_list_raw_index", -1);

					// The tapped result becomes the entry's current one only when the intent names a raw index.
					if (lRawIndex != -1) {
						UiEngine.getInstance().getGaHelper().updateEntryCount(lCacheKey, lRawIndex);
					}

					// When the feature check passes and a category name is present but differs
					// from one fixed name, the intent is flagged with ENABLE_BY_BING.
					if (Utilities.isFeatureEnabled(context)) {
						if (intent.getStringExtra("category_name") != null
								&& !intent.getStringExtra("category_name").equalsIgnoreCase(
										"Verizon Wireless Stores")) {
							intent.putExtra("ENABLE_BY_BING", true);
						}
					}
					SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(lCacheKey);
					// Nothing is dispatched if the pager is missing, empty or has no result at the
					// raw index.
					if (pager != null && pager.getResultCache() != null && pager.getResultCache().size() > 0
							&& pager.getResultCache().get(lRawIndex) != null) {
						Object lResult = pager.getResultCache().get(lRawIndex);
						if (lResult instanceof POI && Utilities.isPremiumPoi((POI) lResult)) {
							PoiActionHelper.executePoiDefaultAction(context, (POI) lResult, new Object[] { intent },
									12, lCacheKey, "map");
							// Premium POIs run their default action and leave the switch, skipping
							// the dispatch and the POI recording below.
							break;
						}
						UiEngine.getInstance().dispatch(8027, new Object[] { intent }, null);
						recordPoi(lPoi);
						PoiActionHelper.storePendingPoi(lPoi, "map");
					}

				}
					break;
				case 1: {
					if (this.intent.getIntExtra("map_list_raw_index", -1) != -1) {
						int lIntex = this.intent.getIntExtra("map_list_raw_index", -1);
						int lCacheKey = this.intent.getIntExtra("KEY_OF_CACHE", -1);
						SearchResultPager lPager = UiEngine.getInstance().getGaHelper().getEntry(lCacheKey);
						if (lPager == null) {
							break;
						}
						Object lPOI = lPager.getResultCache().get(lIntex);
						// Copies the tapped result into a new one-item cache entry. That entry
						// inherits the old entry's flag cache and cached key and starts at
						// position 0.
						Hashtable<Integer, Object> lResultDic = new Hashtable<Integer, Object>();
						lResultDic.put(0, lPOI);
						int lNewCacheKey = 0;
						if (detailCodeB == 38) {
							detailCodeB = 39;
						} else if (detailCodeB == 39) {
							detailCodeB = 38;
						}
						Hashtable<Integer, Boolean> lFlags = new Hashtable<Integer, Boolean>();
						lFlags = lPager.getFlagCache();

						int lCashKey = lPager.getCachedKey();
						lNewCacheKey = UiEngine.getInstance().getGaHelper().cacheResults(detailCodeB, lResultDic,
								(short) 1);
						UiEngine.getInstance().getGaHelper().getEntry(lNewCacheKey).setFlagCache(lFlags);
						UiEngine.getInstance().getGaHelper().getEntry(lNewCacheKey).setCachedKey(lCashKey);
						UiEngine.getInstance().getGaHelper().getEntry(lNewCacheKey).setCurrentPosition(0);
						// The intent is pointed at the new entry, so later taps on this bubble
						// read raw index 0 from it.
						this.intent.putExtra("KEY_OF_CACHE", lNewCacheKey);
						this.intent.putExtra("map_list_raw_index", 0);
						UiEngine.getInstance().dispatch(8027, new Object[] { intent }, null);
					}
					// Poi handling
					recordPoi(lPoi);
				}
					break;
				case 2: {
					Boolean lIsFinish = this.intent.getBooleanExtra("is_detailview_finish", false);

					int lNewCacheKey = 0;
					Hashtable<Integer, Object> lResultDic = new Hashtable<Integer, Object>();
					// Caches a copy of the place location under code 11 and opens
					// DetailViewActivity on it, passing on the caller's finish flag.
					lResultDic.put(0, this.place.getLocation().copy());
					lNewCacheKey = UiEngine.getInstance().getGaHelper().cacheResults((byte) 11,
							lResultDic, (short) 1);
					UiEngine.getInstance().getGaHelper().getEntry(lNewCacheKey).setCurrentPosition(0);
					Intent lDetailViewIntent = new Intent(this.context, DetailViewActivity.class);
					lDetailViewIntent.putExtra("SEARCH_DETAIL_TYPE", 5);
					lDetailViewIntent.putExtra("KEY_OF_CACHE", lNewCacheKey);
					lDetailViewIntent.putExtra("is_detailview_finish", lIsFinish);
					context.startActivity(lDetailViewIntent);

					// Poi handling
					recordPoi(lPoi);
				}
					break;
				case 3:
				case 5: {
					// Unlike other cases, missing extras default to raw index 0 and cache key
					// -999, and sorting is on unless map_incidents_sort is false.
					int lRawIndex = this.intent.getIntExtra("map_list_raw_index", 0);
					int lCacheKey = this.intent.getIntExtra("KEY_OF_CACHE", -999);
					if (this.intent.getBooleanExtra("map_incidents_sort", true)) {
						sortTrafficIncidents(lCacheKey, lRawIndex);
					} else {
						Location loc = new Location();
						GeoPoint gCGeoPoint = mapView.getCenter();
						loc.setLatLon((double) gCGeoPoint.getLatitudeE6() / 1E6, (double) gCGeoPoint.getLongitudeE6()
								/ 1E6);
						AppNavigator.showTrafficIncidentsAt(UiEngine.getInstance().getContext(), lCacheKey, loc,
								(byte) 0, lRawIndex);

					}

					// Poi handling
					recordPoi(lPoi);
				}
					break;
				case 4: {

					Hashtable<Integer, Object> lResultDic = new Hashtable<Integer, Object>();
					// Same as case 2 but cached under code 36, and no finish flag is passed.
					lResultDic.put(0, this.place.getLocation().copy());
					int lNewCacheKey = 0;
					lNewCacheKey = UiEngine.getInstance().getGaHelper().cacheResults((byte) 36,
							lResultDic, (short) 1);
					if (detailCodeA == 37) {
						detailCodeA = 36;
					} else {
						detailCodeA = 37;
					}
					UiEngine.getInstance().getGaHelper().getEntry(lNewCacheKey).setCurrentPosition(0);
					Intent lDetailViewIntent = new Intent(this.context, DetailViewActivity.class);
					lDetailViewIntent.putExtra("SEARCH_DETAIL_TYPE", 5);
					lDetailViewIntent.putExtra("KEY_OF_CACHE", lNewCacheKey);
					context.startActivity(lDetailViewIntent);

					// Poi handling
					recordPoi(lPoi);

				}
					break;
				default: {
					DebugLog.error(this, "setTextViewContent(), wrong type: " + lType);
					break;
				}
			}

		}
	}

	/**
	 * Return the anchor X of the label text object.
	 * 
	 * @return Anchor X value
	 */
	public int getAnchorX() {
		return this.anchorX;
	}

	/**
	 * Get the total width of all bubble elements
	 * 
	 * @return Width includes image strip, text, arrow etc.
	 */
	public int getTotalWidth() {
		// Everything from the bubble's left edge to the end of the right cap: anchor, right strip,
		// right cap and arrow.
		return this.anchorX + this.arrowOffset + rightWidth + arrowWidth;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent aEvent) {
		// Both rectangles are leftHeight tall. The text area lies right of leftBorderWidth and the
		// button area left of it.
		Rect lTextArea = new Rect(getLeft() + leftBorderWidth, getTop(), getRight(), leftHeight + getTop());
		Rect lBtnArea = new Rect(getLeft(), getTop(), getLeft() + leftBorderWidth, leftHeight + getTop());

		// Any event inside a rectangle is consumed, including ACTION_DOWN, so that ACTION_UP
		// reaches this view; only ACTION_UP triggers an action.
		if (lTextArea.contains((int) aEvent.getX(), (int) aEvent.getY())) {
			if (aEvent.getAction() == MotionEvent.ACTION_UP) {
				handleBubbleAction();
			}
		} else if (lBtnArea.contains((int) aEvent.getX(), (int) aEvent.getY())) {
			if (aEvent.getAction() == MotionEvent.ACTION_UP) {
				// When the go button is hidden, the button area acts like the text area.
				if (this.goButton.isShown()) {
					this.goButton.performClick();
				} else {
					handleBubbleAction();
				}
			}
		} else {
			// Events outside both areas are not consumed and pass on to the views beneath.
			return false;
		}
		return true;
	}

}
