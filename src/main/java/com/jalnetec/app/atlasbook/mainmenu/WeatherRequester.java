/*
 * Wraps two UI engine dispatches about weather. One requests weather data with a log listener as
 * its callback; the other asks whether weather is enabled.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;

public class WeatherRequester
{
	private Context context;
	private StatusCallback callback;

	public WeatherRequester( Context context )
	{
		callback = new SyncLogListener(this);
		this.context = context;
	}

	public void requestWeather( )
	{
		UiEngine.initialize( context ).dispatch(
				20024, new Object[] {}, callback );
	}

	public boolean isWeatherEnabled( )
	{
		// The engine is expected to write its answer into slot 0 before dispatch returns. If the
		// slot is left untouched, the result is false.
		Object[] o = new Object[] 
			{ new Boolean( false )	};
		UiEngine engine = UiEngine.initialize( context );

		engine.dispatch( 20026, o, null );
		return ( ( Boolean ) o[ 0 ] ).booleanValue( );
	}
}
