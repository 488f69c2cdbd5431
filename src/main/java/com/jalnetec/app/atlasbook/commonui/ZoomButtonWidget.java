/*
 * Compound view with zoom-in and zoom-out image buttons. Once a tile map is attached, it tracks
 * where the current zoom level sits in a list of levels and switches the map's traffic and label
 * layers by that position. Attaching zooms the map's renderer to the level and creates the
 * ZoomButtonListener through which updateZoomButtons changes the layers. The click listeners
 * receive this widget.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.ui.tilemap.android.ModeListener;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

public class ZoomButtonWidget extends LinearLayout
{
	/**
	 * Default level list; with it, every level's index is -1.
	 */
	private static final int[] EMPTY_LEVELS = new int[] {
			
	};
	ModeListener zoomListener;
	ImageView zoomInButton;
	ImageView zoomOutButton;
	private int[] zoomLevels = EMPTY_LEVELS;
	private int zoomLevel = 9;
	/**
	 * Stays true until a level list is supplied on attach; while it is true, updateZoomButtons
	 * changes nothing.
	 */
	private boolean customLevels = true;
	/**
	 * Field initializers run in textual order, so this sees the empty default list and starts at
	 * -1.
	 */
	int zoomIndex = indexOf(zoomLevels, zoomLevel);
	private Context context;

	public ZoomButtonWidget(final Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	public ZoomButtonWidget(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private int indexOf(final int[] list, final int value )
	{
		for(int i = 0; i < list.length; i++)
			if (list[i] == value)
				return i;
		// Returns -1 when the value is missing or the list is empty.
		return -1;
	}

	private void initViews()
	{
		View buttonView = View.inflate(context, R.layout.zoom_button, null);
		addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		zoomInButton = (ImageView) findViewById(R.id.zoom_in_button);
		zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		zoomOutButton = (ImageView) findViewById(R.id.zoom_out_button);
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
	}

	final void updateZoomButtons()
	{
		// Example with levels {5, 9, 13}: level 5 gives index 0, traffic off and labels on; 9
		// gives index 1, both on; 13 gives the last index, traffic on and labels off. A level not
		// in the list gives -1 and falls into the first case.
		if (!customLevels)
		{
			if (zoomIndex <= 0)
			{
				zoomListener.setTrafficVisible(false);
				zoomListener.setLabelsVisible(true);
			}
			else if (zoomIndex > 0 && zoomIndex < zoomLevels.length - 1)
			{
				zoomListener.setTrafficVisible(true);
				zoomListener.setLabelsVisible(true);
			}
			else
			{
				zoomListener.setTrafficVisible(true);
				zoomListener.setLabelsVisible(false);
			}
		}
	}

	// Attach tilemap to zoomWidget
	public void attachMap(final TileMapView map)
	{
		// The current list is never null, so even the empty default counts as supplied levels, and
		// every level then maps to index -1.
		attachMapWithLevels(map, zoomLevels, zoomLevel);
	}

	public void attachMapAtZoom(final TileMapView map, final int level)
	{
		attachMapWithLevels(map, zoomLevels, level);
	}

	public void attachMapWithLevels(final TileMapView map, final int[] levels, final int level)
	{
		zoomLevel = level;
		// A null list keeps both the previous list and the customLevels flag.
		if (levels != null)
		{
			customLevels = false;
			zoomLevels = levels;
		}
		zoomIndex = indexOf(zoomLevels, level);
		// Without a map, only the level and index change and no listener is created.
		if (map != null)
		{
			map.getRenderer().zoomTo(level);
			zoomListener = new ZoomButtonListener(this, map);
			updateZoomButtons();
		}
	}
}
