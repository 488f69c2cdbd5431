/*
 * Binds the layers, zoom-in and zoom-out buttons of a parent view to the map, with this panel as
 * the click handler and as the zoom listener of both the map view and its renderer. Zoom clicks
 * step the renderer's zoom, sync the zoom controller and refresh the status hint. The hint logic
 * switches renderer traffic on or off from the second layer flag and the zoom range. The layers
 * button opens a multi-choice dialog whose listeners each receive this panel.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

public class MapControlsPanel implements View.OnClickListener, ModeListener, ZoomLevelListener
{

	private static final int MODE_DEFAULT = 0;
	private static final int MODE_ALT = MODE_DEFAULT+1;

	private View zoomInButton;
	private View zoomOutButton;
	View layersButton;
	TextView trafficLabel;	
	TileMapView mapView;

	/**
	 * Index 0 holds the map's auto-tracking flag and index 1 its satellite flag, both read once in
	 * the constructor; updateHint turns renderer traffic off whenever index 1 is false.
	 */
	boolean[] layerStates = { false, false };
	private Context context = null; 
	private ThemedDialog layerDialog;

	/**
	 * map panel constructor
	 * @param parent a valid view.
	 * @param map a map view.
	 * @param stat a text label for status
	 * @param cont optionally parameter to build PED context
	 * if passed into constructor activity type is set to <code>NavigationMainActivity</code>.
	 */
	public MapControlsPanel(View parent, TileMapView map, TextView stat, Context cont)
	{
		super();
		layersButton = parent.findViewById(R.id.btn_layers);
		layersButton.setOnClickListener(this);
		zoomInButton = parent.findViewById(R.id.btn_zoomin);
		zoomOutButton = parent.findViewById(R.id.btn_zoomout);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		// Left null when no context is given; a non-null context selects the PED layers dialog,
		// which casts it to NavigationMainActivity.
		context = null;
		if(cont!= null){
			context = cont;
		}
		if(stat==null)
		{
			// no status label given, use a detached one
			trafficLabel = new TextView(map.getContext());
		}
		else
		{
			trafficLabel = stat;
		}

		map.setMapZoomListener(this);
		map.getRenderer().setMessageView(this.trafficLabel);
		map.getRenderer().setZoomListener(this);

		layerStates[0] = map.isAutoTrackingEnabled();
		layerStates[1] = map.isSatelliteEnabled();

		// Assigned before updateHint and updateZoomButtons because both dereference mapView.
		mapView = map;
		updateHint(trafficLabel);
		updateZoomButtons(mapView.getRenderer().getZoomLevel());
	}

	/**
	 * Keeping the dialog in a field lets dismissLayerDialog close it later.
	 */
	private void showLayerDialog(DialogBuilder2 builder2) {
		layerDialog = builder2.build();
		layerDialog.setOnDismissListener(new ClickableResetListener(this));
		layerDialog.show();
	}

	/**
	 * Zoom-in stays enabled only below the maximum and zoom-out only above the minimum; with a
	 * range of 2 to 18, level 18 disables zoom-in and level 2 disables zoom-out.
	 */
	private void updateZoomButtons(int zoomLevel) {
		int maxZoom = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
		int minZoom = UiEngine.getInstance().getE2Helper().getMinZoomLevel();

		setLabelsVisible(zoomLevel < maxZoom);
		setTrafficVisible(zoomLevel > minZoom);
	}

	private boolean isLayerDialogShowing() {
		return (layerDialog != null) ? layerDialog.isShowing() : false;
	}

	public void dismissLayerDialog() {
		if (isLayerDialogShowing()) {
			layerDialog.dismiss();
		}
	}

	@Override
	public void onLevelChanged(int zoomLevel) {
		updateHint(trafficLabel);
	}

	/**
	 * Branches are checked in order: layer flag off, level above the maximum, level below the
	 * traffic zoom, then traffic turned on; with traffic zoom 10, maximum 16 and level 8 the
	 * zoom-in hint shows. If traffic is already on and the level is in range, nothing changes.
	 */
	public void updateHint(TextView hintView) {

		if (!layerStates[1]) {
			mapView.getRenderer().setTrafficEnabled(false);
			hintView.setText("");
			hintView.setVisibility(View.GONE);
			mapView.getRenderer().refreshMap();
		} else if (UiEngine.getInstance().getE2Helper().getMaxZoomLevel() < mapView.getRenderer().getZoomLevel()) {
			hintView.setText(R.string.IDS_ZOOM_OUT_FOR_TRAFFIC);
			hintView.setVisibility(View.VISIBLE);
			mapView.getRenderer().setTrafficEnabled(false);
			mapView.getRenderer().refreshMap();
		} else if (UiEngine.getInstance().getE2Helper().getTrafficZoom() > mapView.getRenderer().getZoomLevel()) {
			hintView.setText(R.string.IDS_ZOOM_IN_FOR_TRAFFIC);
			hintView.setVisibility(View.VISIBLE);
			mapView.getRenderer().setTrafficEnabled(false);
			mapView.getRenderer().refreshMap();
		} else if (!mapView.isTrafficEnabled()) {
			mapView.getRenderer().setTrafficEnabled(true);
			hintView.setText("");
			hintView.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables or disables the zoom-in button.
	 */
	@Override
	public void setLabelsVisible(boolean enabled) {

		zoomInButton.setEnabled(enabled);
		zoomInButton.setPressed(false);
	}

	/**
	 * Enables or disables the zoom-out button.
	 */
	@Override
	public void setTrafficVisible(boolean enabled) {

		zoomOutButton.setEnabled(enabled);
		zoomOutButton.setPressed(false);
	}

	@Override
	public void setBubblesVisible(boolean enabled) {

		// One zoom step, then the zoom controller is set to the renderer's new level so the seek
		// bar matches.
		if (enabled)
			mapView.getRenderer().zoomIn();
		else
			mapView.getRenderer().zoomOut();

		mapView.getZoomController().setZoomProgress(mapView.getRenderer().getZoomLevel());

		// update hint label state
		updateHint(trafficLabel);

	}

	@Override
	public void setScrollLocked(boolean locked) {
	}

	/**
	 * <b>implementation of OnClickListener</b><br/>
	 * Handle click events for layers, zoom-in and zoom-out; the layers
	 * dialog has a PED variant when a context was passed in.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.btn_zoomout:
				setBubblesVisible(false);
				break;

			case R.id.btn_zoomin:
				setBubblesVisible(true);
				break;

			case R.id.btn_layers: 
				// The button stays unclickable while the dialog is up; the dialog's dismiss
				// listener is given this panel.
				layersButton.setClickable(false);
				if(context != null){
					showLayerDialog(DialogFactory.createMultiChoiceDialogWithCancel(((NavigationMainActivity)context), 0
							, R.string.IDS_VIEWS, R.array.entry_layers_list_ped, new boolean[] {mapView.isAutoTrackingEnabled()}
							,new ConfirmClickListener(this), new ChoiceCheckListener(this), new CancelRestoreListener(this)));
				}
				else{
					// Snapshot taken before the dialog opens; the dialog gets a separate clone, so
					// its checks do not touch layerStates directly, and the apply and toggle
					// listeners get the snapshot.
					final boolean[] restoreStates = layerStates.clone();
					showLayerDialog(DialogFactory.createMultiChoiceDialogWithCancel((AbsNavActivity) mapView.getContext(), 0
							, R.string.IDS_VIEWS, R.array.entry_layers_list, layerStates.clone()
							,new ApplyClickListener(this, restoreStates), new ToggleChoiceListener(this, restoreStates), new DismissOnCancelListener(this)));
				}
				break;
		}
	}

}
