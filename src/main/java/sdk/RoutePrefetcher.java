/*
 * Requests vector map tiles along the route ahead of the current position. prepare finds a start
 * segment a little behind the distance already travelled, then walks the route's segments and
 * calls prefetchArea for each one. prefetchArea turns a segment into a rectangle in Mercator space
 * that reaches past the segment end, clips it column by column against the tile grid, and asks the
 * map cache for every tile it covers. The walk stops when the cache is out of free slots, enough
 * tiles are pending, or the configured distance is covered.
 */
package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.SlidingMapProperty;
import com.jalnetec.nb.navigation.VectorMapProperty;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

public class RoutePrefetcher extends ViewProjector {
	
	private NavigationContext navContext;

	private VectorMapProperty vectorMapProperty;
	private SlidingMapProperty slidingMapProperty;

	private VectorMapCache vectorMap;
	/**
	 * Extension past the segment end and half-width of the prefetch rectangle, both set by
	 * updateParameters and added directly to Mercator vectors.
	 */
	private double prefetchLength;
	private double prefetchWidth;

	/**
	 * Takes the map property and the cache from the request handler. The navigation context is
	 * used here only for preferences; prepare is what stores it.
	 */
	public RoutePrefetcher(VectorMapRequestHandler vectorMapRH,
			NavigationContext navigationContext) {
		vectorMapProperty = vectorMapRH.getProperty();
		vectorMap = (VectorMapCache)vectorMapRH.getVectorMap();
		slidingMapProperty = new SlidingMapProperty(
				navigationContext.getNavPreferences());
		setCameraParameters(slidingMapProperty
				.getCameraProjectionParameters((byte) 0));
	}
	
	/**
	 * Requests the tiles at the property's tile zoom that a rectangle around one segment touches,
	 * until the cache has no free slot. Returns false and requests nothing when start and end
	 * project to the same Mercator point.
	 */
	private final boolean prefetchArea(double startLat, double startLon, double endLat, double endLon )
	{
		int availableSlots = vectorMap.freeSlots();
		
		// compute mercator coordinates of source and destination
		double[] startX = new double[] { 0 };
		double[] startY = new double[] { 0 };
		double[] endX = new double[] { 0 };
		double[] endY = new double[] { 0 };
		
		pointCount = 0;
		
		Spatial.mercatorForward( startLat, startLon, startX, startY );
		Spatial.mercatorForward( endLat, endLon, endX, endY );
		
		if( startY[0] - endY[0] != 0 || endX[0] - startX[0] != 0 )
		{
			MathVector segment = new MathVector( endX[0] - startX[0], endY[0] - startY[0], 0 );

			MathVector start = new MathVector( startX[0], startY[0], 0 );
			MathVector end = new MathVector( endX[0], endY[0], 0 );
			MathVector midSeg = new MathVector();
			MathVector offset = new MathVector();
			MathVector axis = null;
			MathVector temp = new MathVector();
			
			// midSeg is the end point pushed prefetchLength further along the segment direction,
			// so the rectangle reaches past the segment end.
			MathVector.normalize( offset, segment, prefetchLength );
			MathVector.add( midSeg, end, offset );
			
			// find width vector
			axis = new MathVector( 0, 0, 1 );
			MathVector widthVector = new MathVector();
			
			// Crossing the in-plane segment with the z axis gives a perpendicular in the map
			// plane: a segment of (3, 4, 0) yields (4, -3, 0), which is then normalized to
			// prefetchWidth.
			MathVector.crossProduct( widthVector, segment, axis );
			MathVector.normalize( widthVector, widthVector, this.prefetchWidth );
		
			// compute corners
			double[] cornerXs = new double[] { 0, 0, 0, 0 };
			double[] cornerYs = new double[] { 0, 0, 0, 0 };
			
			MathVector.add( temp, start, widthVector );
			cornerXs[0] = temp.x;
			cornerYs[0] = temp.y;
			
			MathVector.add( temp, midSeg, widthVector );
			cornerXs[1] = temp.x;
			cornerYs[1] = temp.y;
			
			MathVector.subtract( temp, midSeg, widthVector );
			cornerXs[2] = temp.x;
			cornerYs[2] = temp.y;
			
			MathVector.subtract( temp, start, widthVector );
			cornerXs[3] = temp.x;
			cornerYs[3] = temp.y;
			
			///////////////////////////////////////////////////////////////////////////////////////////////////
			// Determine horizontal (x) tile range
			///////////////////////////////////////////////////////////////////////////////////////////////////
			
			int[] minTile = new int[] { -1 };
			int[] maxTile = new int[] { -1 };
			int[] iTile = new int[] { 0 };
			int[] jTile = new int[] { 0 };
			
			int tileZoom = vectorMapProperty.getTz();
			
			for( int i = 0; i < 4 ; i++ )
			{	
				Spatial.mercatorToTile( cornerXs[i], cornerYs[i], tileZoom, iTile, jTile, 0 );
				
				minTile[0] = minTile[0] == -1 ? iTile[0] : Math.min( iTile[0], minTile[0] );
				maxTile[0] = maxTile[0] == -1 ? iTile[0] : Math.max( iTile[0], maxTile[0]  );
			}
			 
			// clip against planes x = tx and x = tx+1
			for( int i = minTile[0]; i <= maxTile[0] && availableSlots > 0; i++ )
			{
				// The clip input is refilled from the four corners for every column, because
				// clipping the previous column overwrote it.
				for( int j = 0; j < 4; j++ )
				{
					clipX[j] = cornerXs[j];
					clipY[j] = cornerYs[j];
				}
				
				pointCount = 4;
				
				// clip against left plane
				double planeCoord = Spatial.tileToMercatorX( i, 0, tileZoom );
				
				// Nothing is requested in this column unless the left-plane clip returns true. Its
				// output becomes the input of the right-plane clip.
				if( clipAgainstPlane( 9, planeCoord ) )
				{
					for( int j = 0; j < outputCount; j++ )
					{
						clipX[j] = outX[j];
						clipY[j] = outY[j];
						clipZ[j] = outZ[j];
					}
					
					pointCount = outputCount;
					
					// clip against right plane
					planeCoord = Spatial.tileToMercatorX( i, 1, tileZoom );
					clipAgainstPlane( 17, planeCoord );
					
					if( outputCount >= 2 )
					{
						// determine vertical tile extents
						int minTileY = -1;
						int maxTileY = -1;
						
						// The row range comes only from the clipped points, so a slanted rectangle
						// requests just the rows it crosses in this column, not the full range of
						// the corners.
						for( int j = 0; j < outputCount; j++ )
						{
							Spatial.mercatorToTile( outX[j], outY[j], tileZoom, iTile, jTile, 0 );
							
							minTileY = minTileY == -1 ? jTile[0] : Math.min(jTile[0], minTileY );
							maxTileY = maxTileY == -1 ? jTile[0] : Math.max(jTile[0], maxTileY );
							
							if( BuildConfig.QA_LOGGING_VERBOSE )
							{
								logPrefetch( outX[j], outY[j] );
							}
						}
						
						iTile[0] = i;
						jTile[0] = minTileY;
						
						for( ; jTile[0] <= maxTileY && availableSlots > 0 ; jTile[0]++ )
						{
							// The free slot count is read again after each request since it may change
							vectorMap.getTile(iTile[0], jTile[0], tileZoom, true, 1 );
							availableSlots = vectorMap.freeSlots();
						}
					}
				}
			}	
			
			// Need to log the coordinates
			if( BuildConfig.QA_LOGGING_VERBOSE )
			{
				// The corners are converted back to latitude and longitude for the QA log.
				Spatial.mercatorReverse( cornerXs, cornerYs, this.minBounds, this.maxBounds, 4 );
				NBQALogger.logPrefetchArea( startLat, startLon, endLat, endLon, this.minBounds[0], this.maxBounds[0],
										    	 this.minBounds[1], this.maxBounds[1], this.minBounds[2], this.maxBounds[2],
										    	 this.minBounds[3], this.maxBounds[3] );
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the destination latitude from route and the aspect ratio from navContext, so both must
	 * be set first, as prepare does. The prefetch length and width are the sliding-map values
	 * divided by the camera matrix scale.
	 */
	private void updateParameters()
	{
		double destLatitude = ((NavRouteInfo)route.getRouteInfo()).getDestination().getLocation().getLatitude();
		setViewLatitudeRange(destLatitude, navContext.getNavPreferences().getAspectRatio() );
		prefetchLength = slidingMapProperty.getSegPrefetcExtLength() / cameraMatrix.scale;
		prefetchWidth = slidingMapProperty.getSegPrefetchWindowWidth() / cameraMatrix.scale;
	}
	
	/**
	 * After reset the cache and the property stay null, and only the constructor assigns them.
	 */
	public void reset()
	{
		super.reset();
		vectorMapProperty = null;
		vectorMap = null;
	}
	
	/**
	 * Does nothing unless the navigation state is on route, has a current maneuver, and has a
	 * closest maneuver index of at least zero.
	 */
	public void prepare(NavTrip route, NavigationContext navigationContext) {
		
		this.route = route;
		this.navContext= navigationContext;
		
		NavigationStateImpl state = (NavigationStateImpl) route.getNavigationState();
		
		if( state != null && state.isOnRoute() && state.getCurrentManeuver() != null
						  && state.getCurrRoutePos().getClosestManeuver() >= 0 )
		{
			NavRouteInfo navRouteInfo = (NavRouteInfo)route.getRouteInfo();

			updateParameters();
			
			double[] latitude = new double[]{ 0 };
			double[] longitude = new double[]{ 0 };
			double[] orientation = new double[]{ 0 };
			double[] segmentIncrement = new double[]{ 0 };
			double[] startSegmentExtent = { 0 };
			double[] endLatitude = new double[]{ 0 };
			double[] endLongitude = new double[]{ 0 };
			double[] endOrientation = new double[]{ 0 };
			
			int startManeuverIndex = -1;
			int startSegmentIndex = -1;
			
			int maneuverCount = navRouteInfo.getManeuverCount();
			
			// Find the start position
			double travelledDistance = state.getDistanceFromStartofTrip() - slidingMapProperty.getSegPrefetcExtLength();
			
			if( travelledDistance > 0 )
			{
				for( int i = 0 ; i < maneuverCount; i++ )
				{
					Maneuver maneuver = (Maneuver)navRouteInfo.getManeuver(i);
					
					double maneuverDistance = maneuver.getDistanceFromStartOfTrip();		
					
					// Inside the maneuver that contains the search point, segment increments are
					// summed until the maneuver's start distance plus the sum reaches it. For a
					// maneuver starting at 1000 with increments of 50, 80 and 60, the sums are
					// 1050 and then 1130, so segment 1 is chosen.
					if (maneuver.containsDistance(travelledDistance)) {
						if( maneuverDistance == travelledDistance )
						{
							startManeuverIndex = i;
							startSegmentIndex = 0;
							break;
						}
						else
						{
							int segmentCount = maneuver.getDataPolyLine().getNumSegments();
							
							double segmentExtent = 0;

							for( int j = 0 ; j < segmentCount; j++ )
							{
								maneuver.getDataPolyLine().get( j, null, null, segmentIncrement, null );
								
								segmentExtent += segmentIncrement[0];
								
								if( maneuverDistance + segmentExtent >= travelledDistance )
								{
									startManeuverIndex = i;
									startSegmentIndex = j;
									break;
								}
							}
						}
					}
					
					// The inner break only leaves the segment loop, so this check ends the
					// maneuver scan once a match is found.
					if( startManeuverIndex != -1 && startSegmentIndex != -1 )
					{
						break;
					}
				}
			}
			else
			{	
				startManeuverIndex = 0;
				startSegmentIndex = 0;
			}
			
			// If no maneuver contains the search point, the current closest maneuver and segment
			// are used instead.
			if( startManeuverIndex == -1 || startSegmentIndex == -1 )
			{
				DebugLog.logNavigationWarning("Hitting the fall back code for calculating start maneuver and start segment of prefetch");
				startManeuverIndex = state.getCurrRoutePos().getClosestManeuver();
				startSegmentIndex = state.getCurrRoutePos().getClosestSegment();
			}
			
			// The pending-tile limit is raised to the sliding prefetch count while this loop runs,
			// and set back to -1 on both ways out.
			vectorMapProperty.setMaxPendingTiles( vectorMapProperty.getNum_prefetch_tiles_sliding() );
			
			///////////////////////////////////////////////////////////////////////////////////////////////////
			// Prefetch the route from the given segment
			///////////////////////////////////////////////////////////////////////////////////////////////////
			
			double routeDistance = 0;
			// Only the start maneuver begins at startSegmentIndex; every later maneuver begins at
			// segment zero.
			for( int i = startManeuverIndex; i < maneuverCount; i ++ )
			{	
				NavManeuver maneuver = navRouteInfo.getManeuver(i);
				
				// Stop at the first partial maneuver
				if( maneuver.isPartial() )
					break;
				
				int segmentCount = maneuver.getDataPolyLine().getNumSegments();
				
				for( int j = (i == startManeuverIndex) ? startSegmentIndex : 0; j < segmentCount; j++ )
				{
					
					// Stops when the cache has no free slot, enough tiles are pending, or the
					// prefetch distance is covered with no tile still pending. While tiles are
					// pending, the distance alone does not stop the walk.
					if( ( !vectorMap.hasPendingTiles() && routeDistance >= vectorMapProperty.getPrefetch_distance() ) ||
						vectorMap.pendingTiles.size() >= vectorMapProperty.getNum_prefetch_tiles_sliding() ||
						vectorMap.freeSlots() <= 0 )
					{
						vectorMapProperty.setMaxPendingTiles(-1);
						return;
					}
					
					maneuver.getDataPolyLine().get( j, latitude, longitude, segmentIncrement, orientation );

					// A segment ends at the next polyline point. When that point cannot be read
					// and j is the last segment, the maneuver point is used as the end. Otherwise
					// no area is requested, but the distance still grows.
					if( maneuver.getDataPolyLine().get( j + 1, endLatitude, endLongitude, startSegmentExtent, endOrientation ) )
					{
						prefetchArea( latitude[0], longitude[0], endLatitude[0], endLongitude[0] );
					}
					else if( j == ( segmentCount - 1 ) )
					{
						endLatitude[0] = maneuver.getPoint().latitude;
						endLongitude[0] = maneuver.getPoint().longitude;
						
						prefetchArea( latitude[0], longitude[0], endLatitude[0], endLongitude[0] );
					}
					
					// routeDistance sums segment increments from the start position and is checked
					// against the prefetch distance at the top of the next pass.
					routeDistance += segmentIncrement[0];
				}
			}
			
			vectorMapProperty.setMaxPendingTiles( -1 );
		}
	}
}
