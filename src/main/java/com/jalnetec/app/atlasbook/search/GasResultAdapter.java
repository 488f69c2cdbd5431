/*
 * Builds one row of the gas-station result list for each FuelPOI in the GasResultList it wraps. A
 * row shows the station name, address, distance and the price of the station's first fuel entry.
 * The row whose price equals the list's lowestPrice gets a visible label. The base
 * ResultListAdapter supplies getItem, while inflater, strings and lowestPrice all come from the
 * owning list.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.Price;
import com.alvedor.DROIDRAZR.R;

public class GasResultAdapter
  extends ResultListAdapter
{
  final GasResultList gasResultList;
  
  public GasResultAdapter(GasResultList gasResultList)
  {
    super(gasResultList);
    this.gasResultList = gasResultList;
  }
  
  @Override
  public View getItemView(int position, View convertView, ViewGroup parent)
  {
    // A new view is inflated on every call, and convertView is not reused.
    View itemView = this.gasResultList.getLayoutInflater().inflate(R.layout.gas_search_res_item, null);
    FuelPOI fuelPoi = (FuelPOI)getItem(position);
    String name = fuelPoi.getFuelPlace().getName();
    String address = Utilities.getAddressLinesDefault(fuelPoi.getFuelPlace().getLocation());
    String distance = Utilities.formatSpeed(this.gasResultList.getApplicationContext(), fuelPoi.getDistance());
    String priceText;
    // Only the first fuel entry is priced, with the currency text from getCountryCurrency placed
    // before the value; a station without fuel entries shows the IDS_EMPTY_DISTANCE_NAV string
    // instead.
    if (fuelPoi.getFuelPlace().getFuelCount() > 0)
    {
      Price price = fuelPoi.getFuelPlace().getFuel(0).getFuelPrice();
      double value = price.getValue();
      priceText = Utilities.getCountryCurrency(price.getCurrency()) + Utilities.formatTwoDecimals(value);
    }
    else
    {
      priceText = this.gasResultList.getString(R.string.IDS_EMPTY_DISTANCE_NAV);
    }
    TextView lowestLabel = (TextView)itemView.findViewById(R.id.LowArrowImage);
    lowestLabel.setText(this.gasResultList.getString(R.string.IDS_LOWEST) + ":");
    // The label starts hidden on every row and is shown only by the check below.
    lowestLabel.setVisibility(View.GONE);
    // The label depends on exact double equality with lowestPrice, so several rows sharing the
    // lowest value are all marked; lowestPrice must be non-null whenever a row has a fuel entry.
    if ((fuelPoi.getFuelPlace().getFuelCount() > 0) && (fuelPoi.getFuelPlace().getFuel(0).getFuelPrice().getValue() == this.gasResultList.lowestPrice.doubleValue())) {
      lowestLabel.setVisibility(View.VISIBLE);
    }
    ImageView icon = (ImageView)itemView.findViewById(R.id.search_res_item_icon);
    icon.setImageResource(R.drawable.results_gas);
    icon.setVisibility(View.VISIBLE);
    ((TextView)itemView.findViewById(R.id.search_res_item_text)).setText(name);
    ((TextView)itemView.findViewById(R.id.search_res_item_add_text)).setText(address);
    ((TextView)itemView.findViewById(R.id.search_res_item_length)).setText(distance);
    ((TextView)itemView.findViewById(R.id.search_res_item_price)).setText(priceText);
    return itemView;
  }
}
