/*
 * Parses a map-viewport node into a center point, a road list built from its vector-map child, and
 * float scale and rotation attributes widened to double; a null node leaves the point and road
 * list null and scale and rotation 0.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.DataPoint;

import sdk.DataNode;
import sdk.FloatAttributes;
import sdk.NodeUtils;

public class MapViewport {
 
	public DataPoint point;
	public RoadList vectorMap; // <RoadList>
	public double scale;
	public double rotation;
	
	public MapViewport(DataNode map_viewport_node) {
		if (map_viewport_node != null) {
			DataNode point_node = NodeUtils.requireChild(map_viewport_node, "point");
			point = new DataPoint(point_node);
			
			DataNode vector_map_node = NodeUtils.requireChild(map_viewport_node, "vector-map");
			vectorMap = new RoadList(vector_map_node);
			
			scale = FloatAttributes.getFloat(map_viewport_node, "scale");
			rotation = FloatAttributes.getFloat(map_viewport_node, "rotation");
		} else {
			this.point = null;
			this.vectorMap = null;
			this.scale = 0;
			this.rotation = 0;
		}

	}
	
}
