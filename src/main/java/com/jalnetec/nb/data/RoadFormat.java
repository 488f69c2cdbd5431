package com.jalnetec.nb.data;

/**
 * Each RoadFormat instance represents a collection of attributes used to draw a road on the map. 
 * RoadFormat defines the visual characteristics of roads. 
 * These attributes include properties like line width, colour and road priority.
 */
public class RoadFormat {

	/**
	 * the minimum value of priority
	 */
	public final static int PRIORITY_MIN = 1;
	
	/**
	 * the maximum value of priority
	 */
	public final static int PRIORITY_MAX = 7;
	
	
	/*
	 * Road type flags used in types_include and types_exclude.
	 */
	
	/*
	 * No road type
	 */
	public final static int ROAD_TYPE_NONE = 0;
	
	/*
	 * limited entry/exit
	 */
	public final static int ROAD_TYPE_LIMITED_ACCESS = 0x1;
	
	/**
	 * Bit flags are meant to be ORed into types_include and types_exclude; new flags need a free
	 * bit.
	 */
	public final static int ROAD_TYPE_ARTERIAL = 0x2;
	
	/*
	 * local streets
	 */
	public final static int ROAD_TYPE_LOCAL = 0x4;
	
	public final static int ROAD_TYPE_TERMINAL = 0x8;

	public final static int ROAD_TYPE_ROTARY = 0x10;
	
	public final static int ROAD_TYPE_RAMP = 0x20;

	public final static int ROAD_TYPE_BRIDGE = 0x40;
	
	public final static int ROAD_TYPE_TUNNEL = 0x80;
	
	public final static int ROAD_TYPE_SKYWAY = 0x100;
	
	public final static int ROAD_TYPE_FERRY = 0x200;
	
	public final static int ROAD_TYPE_UNPAVED = 0x400;
	
	/**
	 * Flag indicating all road types.
	 */
	public final static int ROAD_TYPE_ALL = -1;
	
	/* Priority of the road segments which be draw. */
	public int priority_min = 1;
	/* Priority of the road segments which be draw. */
	public int priority_max = 7;
	/* The types of roads should be drawn. */
	public int types_include = ROAD_TYPE_ALL;
	/* The types of roads shouldn't be drawn. */
	public int types_exclude = 0;
	
	/* Outline width for road.  */
	short outlineWidth = 0; 
	/* Outline Colour for road. */
	int outlineColor = 0;
	/* Width for the road. */
	short width = 0;
	/* Colour for the road. */
	int color = 0;
	
	
	
	/**
	 * Constructs a RoadFormat for all priorities and all road types.
	 * @param aOutlineWidth aOutlineWidth
	 * @param aOutlineColor aOutlineColor
	 * @param aWidth aWidth
	 * @param aColor aColor
	 */
	public RoadFormat(int aOutlineWidth, int aOutlineColor, int aWidth, int aColor) {
		// The values 1 and 7 match PRIORITY_MIN and PRIORITY_MAX; the range is inclusive on both
		// ends.
		this(1, 7, ROAD_TYPE_ALL, ROAD_TYPE_NONE, aOutlineWidth, aOutlineColor, aWidth, aColor);
	}
	
	/**
	 * Constructor
	 * @param aPriorityMin aPriorityMin
	 * @param aPriorityMax aPriorityMax
	 * @param aTypesInclude aTypesInclude
	 * @param aTypesExclude aTypesExclude
	 * @param aOutlineWidth aOutlineWidth
	 * @param aOutlineColor aOutlineColor
	 * @param aWidth aWidth
	 * @param aColor aColor
	 */
	public RoadFormat(int aPriorityMin, int aPriorityMax, int aTypesInclude, int aTypesExclude,
					  int aOutlineWidth, int aOutlineColor, int aWidth, int aColor) {
		// Nothing checks that min is no greater than max or that both lie within PRIORITY_MIN to
		// PRIORITY_MAX.
		priority_min = aPriorityMin;
		priority_max = aPriorityMax;
		types_include = aTypesInclude;
		types_exclude = aTypesExclude;
		// The widths are narrowed to short, so values outside -32768 to 32767 wrap silently; for
		// example 40000 becomes -25536.
		outlineWidth = (short)aOutlineWidth;
		outlineColor = aOutlineColor;
		width = (short)aWidth;
		color = aColor;
	}
	
	/**
	 * Get the colour for the road.
	 * @return color
	 */
	public int getColor() { return color; }
	/**
	 * Get the outline colour for the road.
	 * @return outlineColor
	 */
	public int getOutlineColor() { return outlineColor; }
	/**
	 * Get the outline width for the road.
	 * @return outlineWidth
	 */
	public short getOutlineWidth() { return outlineWidth; }
	/**
	 * Get the width for the road.
	 * @return width
	 */
	public short getWidth() {return width; }
}
