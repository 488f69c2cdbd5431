/*
 * Turns a lane-guidance data node into four integer codes: the lane type, the non-highlighted and
 * highlighted arrow directions, and the divider marking. parseTps walks the node's direct children
 * and passes each lane-item, arrow-item or divider-item child to a helper. Each helper ORs one
 * constant into an accumulator for every grandchild name it recognises, matched ignoring case, and
 * skips all other names. Results live in instance fields that start at -1, and parseTps replaces
 * any field still at -1 with a zero default, so the getters return -1 only before parseTps has
 * run.
 */
package com.jalnetec.nb.navigation;

import java.util.Enumeration;

import sdk.DataNode;

public class LaneGuidanceItemParser {
	/**
	 * Arrow direction flags, one bit each: straight is bit 0, the right-hand turns are bits 1 to
	 * 3, the left-hand turns bits 5 to 7, the U-turns bits 4 and 11, the merges bits 8 to 10 and
	 * the second-turn arrows bits 12 and 13. A lane that shows several arrows is the OR of their
	 * flags.
	 */
	protected static final int		DIRECTION_HARD_LEFT					= 1 << 5;
	protected static final int		DIRECTION_LEFT						= 1 << 6;
	protected static final int		DIRECTION_SLIGHT_LEFT				= 1 << 7;
	protected static final int		DIRECTION_STRAIGHT					= 1;
	protected static final int		DIRECTION_SLIGHT_RIGHT				= 1 << 1;
	protected static final int		DIRECTION_RIGHT						= 1 << 2;
	protected static final int		DIRECTION_HARD_RIGHT				= 1 << 3;
	protected static final int		DIRECTION_U_TURN_LEFT				= 1 << 4;
	protected static final int		DIRECTION_U_TURN_RIGHT				= 1 << 11;
	protected static final int		DIRECTION_MERGE_LEFT				= 1 << 9;
	protected static final int		DIRECTION_MERGE_RIGHT				= 1 << 8;
	protected static final int		DIRECTION_MERGE_LANES				= 1 << 10;
	protected static final int		DIRECTION_SECOND_RIGHT				= 1 << 12;
	protected static final int		DIRECTION_SECOND_LEFT				= 1 << 13;
	/**
	 * Divider codes are the integers 1 to 13 written as sums of powers of two, not separate bits;
	 * for example DIVIDER_SHORT_DASHED is 4 + 2 = 6 and DIVIDER_CENTER_TURN_LANE is 8 + 4 + 1 =
	 * 13, so every divider code fits in four bits.
	 */
	protected static final int		DIVIDER_LONG_DASHED					= 1;
	protected static final int		DIVIDER_DOUBLE_SOLID_DASHED			= 1 << 1;
	protected static final int		DIVIDER_SINGLE_SOLID_DASHED			= (1 << 1) + 1;
	protected static final int		DIVIDER_SOLID_DASHED				= 1 << 2;
	protected static final int		DIVIDER_DASHED_SOLID				= (1 << 2) + 1;
	protected static final int		DIVIDER_SHORT_DASHED				= (1 << 2) + (1 << 1);
	protected static final int		DIVIDER_SHADED_AREA_MARKING			= (1 << 2) + (1 << 1) + 1;
	protected static final int		DIVIDER_DASHED_BLOCKS				= 1 << 3;
	protected static final int		DIVIDER_PHYSICIAL_DIVIDER			= (1 << 3) + 1;
	protected static final int		DIVIDER_DOUBLE_DASHED_LINE			= (1 << 3) + (1 << 1);
	protected static final int		DIVIDER_NO_DIVIDER_MARKER			= (1 << 3) + (1 << 1) + 1;
	protected static final int		DIVIDER_CROSSING_ALERT				= (1 << 3) + (1 << 2);
	protected static final int		DIVIDER_CENTER_TURN_LANE			= (1 << 3) + (1 << 2) + 1;
	/**
	 * Lane type flags: LANE_UNIVERSAL (0) is the default when no lane-item child is present, and
	 * the single bits from LANE_REGULAR (bit 0) to LANE_TRUCK_PARKING_LANE (bit 13) may be
	 * combined.
	 */
	protected static final int		LANE_UNIVERSAL						= 0;
	protected static final int		LANE_REGULAR						= 1;
	protected static final int		LANE_HOV							= 1 << 1;
	protected static final int		LANE_REVERSIBLE_LANE				= 1 << 2;
	/**
	 * Combined lane types are sums of distinct bits, so each equals the OR of its parts;
	 * LANE_HOV_REVERSIBLE_LANE is 4 + 2 = 6, the value parseLaneTypes returns for a hov-lane plus
	 * a reversible-lane child.
	 */
	protected static final int		LANE_HOV_REVERSIBLE_LANE			= LANE_REVERSIBLE_LANE + LANE_HOV;
	protected static final int		LANE_EXPRESS_LANE					= 1 << 3;
	protected static final int		LANE_HOV_EXPRESS_LANE				= LANE_EXPRESS_LANE + LANE_HOV;
	protected static final int		LANE_REVERSIBLE_EXPRESS_LANE		= LANE_EXPRESS_LANE + LANE_REVERSIBLE_LANE;
	protected static final int		LANE_HOV_REVERSIBLE_EXPRESS_LANE	= LANE_EXPRESS_LANE + LANE_REVERSIBLE_LANE + LANE_HOV;
	protected static final int		LANE_ACCELERATION_LANE				= 1 << 4;
	protected static final int		LANE_HOV_ACCELERATION_LANE			= LANE_ACCELERATION_LANE + LANE_HOV;
	protected static final int		LANE_REVERSIBLE_ACCELERATION_LANE	= LANE_ACCELERATION_LANE + LANE_REVERSIBLE_LANE;
	protected static final int		LANE_HOV_REVERSIBLE_ACCELERATION_LANE = LANE_ACCELERATION_LANE + LANE_REVERSIBLE_LANE + LANE_HOV;
	protected static final int		LANE_EXPRESS_ACCELERATION_LANE		= LANE_ACCELERATION_LANE + LANE_EXPRESS_LANE;
	protected static final int		LANE_DECELERATION_LANE				= 1 << 5;
	protected static final int		LANE_HOV_DECELERATION_LANE			= LANE_DECELERATION_LANE + LANE_HOV;
	protected static final int		LANE_REVERSIBLE_DECELERATION_LANE	= LANE_DECELERATION_LANE + LANE_REVERSIBLE_LANE;
	protected static final int		LANE_HOV_REVERSIBLE_DECELERATION_LANE = LANE_DECELERATION_LANE + LANE_REVERSIBLE_LANE + LANE_HOV;
	protected static final int		LANE_EXPRESS_DECELERATION_LANE		= LANE_DECELERATION_LANE + LANE_EXPRESS_LANE;
	protected static final int		LANE_AUXILIARY						= 1 << 6;
	protected static final int		LANE_SLOW_LANE						= 1 << 7;
	protected static final int		LANE_PASSING_LANE_OR_OVERTAKING_LANE = 1 << 8;
	protected static final int		LANE_DRIVABLE_SHOULDER_LANE			= 1 << 9;
	protected static final int		LANE_REGULATED_LANE_ACCESS			= 1 << 10;
	protected static final int		LANE_TURN_LANE						= 1 << 11;
	protected static final int		LANE_CENTER_TURN_LANE				= 1 << 12;
	protected static final int		LANE_TRUCK_PARKING_LANE				= 1 << 13;
	/**
	 * All four results start at -1, meaning not yet parsed; parseTps tests this marker to tell the
	 * first arrow item from later ones and to apply defaults.
	 */
	private int						intNonHighlighted					= -1;
	private int						intHighlighted						= -1;
	private int						intDividers							= -1;
	private int						intLaneTypes						= -1;

	/**
	 * Builds the divider code for a divider-item node by ORing the constant for each recognised
	 * child into an accumulator that starts at 0, so an item with no recognised child yields 0. A
	 * single child gives its code unchanged; for example one single-solid-divider gives 3.
	 */
	private int parseDividers(DataNode node) {
		Enumeration children = node.getChildren();
		int dividers = 0;
		while (children.hasMoreElements()) {
			DataNode child = (DataNode) children.nextElement();
			String nodeName = child.getName();
			// Each child matches at most one branch, and a name matching none leaves the
			// accumulator unchanged.
			if (nodeName.equalsIgnoreCase("long-dash-divider")) {
				dividers = dividers | DIVIDER_LONG_DASHED;
			} else
				if (nodeName.equalsIgnoreCase("double-solid-divider")) {
					dividers = dividers | DIVIDER_DOUBLE_SOLID_DASHED;
				} else
					if (nodeName.equalsIgnoreCase("single-solid-divider")) {
						dividers = dividers | DIVIDER_SINGLE_SOLID_DASHED;
					} else
						if (nodeName.equalsIgnoreCase("solid-dash-divider")) {
							dividers = dividers | DIVIDER_SOLID_DASHED;
						} else
							if (nodeName.equalsIgnoreCase("dash-solid-divider")) {
								dividers = dividers | DIVIDER_DASHED_SOLID;
							} else
								if (nodeName.equalsIgnoreCase("short-dash-divider")) {
									dividers = dividers | DIVIDER_SHORT_DASHED;
								} else
									if (nodeName.equalsIgnoreCase("shaded-area-divider")) {
										dividers = dividers | DIVIDER_SHADED_AREA_MARKING;
									} else
										if (nodeName.equalsIgnoreCase("block-dash-divider")) {
											dividers = dividers | DIVIDER_DASHED_BLOCKS;
										} else
											if (nodeName.equalsIgnoreCase("physical-divider")) {
												dividers = dividers | DIVIDER_PHYSICIAL_DIVIDER;
											} else
												if (nodeName.equalsIgnoreCase("double-dash-divider")) {
													dividers = dividers | DIVIDER_DOUBLE_DASHED_LINE;
												} else
													if (nodeName.equalsIgnoreCase("no-divider")) {
														dividers = dividers | DIVIDER_NO_DIVIDER_MARKER;
													} else
														if (nodeName.equalsIgnoreCase("crossing-alert-divider")) {
															dividers = dividers | DIVIDER_CROSSING_ALERT;
														} else
															if (nodeName.equalsIgnoreCase("center-turn-line-divider")) {
																dividers = dividers | DIVIDER_CENTER_TURN_LANE;
															}

		}
		return dividers;
	}

	/**
	 * Builds the arrow bit set for one arrow-item node from its children's names, and a repeated
	 * name changes nothing because OR is idempotent. For example left-arrow plus straight-arrow
	 * gives 64 | 1 = 65, and no recognised child gives 0.
	 */
	private int parseArrows(DataNode node) {
		Enumeration e = node.getChildren();
		int arrows = 0;
		while (e.hasMoreElements()) {
			DataNode arrow = (DataNode) e.nextElement();
			String name = arrow.getName();
			if (name.equalsIgnoreCase("straight-arrow")) {
				arrows = arrows | DIRECTION_STRAIGHT;
			} else
				if (name.equalsIgnoreCase("slight-right-arrow")) {
					arrows = arrows | DIRECTION_SLIGHT_RIGHT;
				} else
					if (name.equalsIgnoreCase("right-arrow")) {
						arrows = arrows | DIRECTION_RIGHT;
					} else
						if (name.equalsIgnoreCase("hard-right-arrow")) {
							arrows = arrows | DIRECTION_HARD_RIGHT;
						} else
							if (name.equalsIgnoreCase("u-turn-left-arrow")) {
								arrows = arrows | DIRECTION_U_TURN_LEFT;
							} else
								if (name.equalsIgnoreCase("hard-left-arrow")) {
									arrows = arrows | DIRECTION_HARD_LEFT;
								} else
									if (name.equalsIgnoreCase("left-arrow")) {
										arrows = arrows | DIRECTION_LEFT;
									} else
										if (name.equalsIgnoreCase("slight-left-arrow")) {
											arrows = arrows | DIRECTION_SLIGHT_LEFT;
										} else
											if (name.equalsIgnoreCase("merge-right-arrow")) {
												arrows = arrows | DIRECTION_MERGE_RIGHT;
											} else
												if (name.equalsIgnoreCase("merge-left-arrow")) {
													arrows = arrows | DIRECTION_MERGE_LEFT;
												} else
													if (name.equalsIgnoreCase("merge-lanes-arrow")) {
														arrows = arrows | DIRECTION_MERGE_LANES;
													} else
														if (name.equalsIgnoreCase("u-turn-right-arrow")) {
															arrows = arrows | DIRECTION_U_TURN_RIGHT;
														} else
															if (name.equalsIgnoreCase("second-right-arrow")) {
																arrows = arrows | DIRECTION_SECOND_RIGHT;
															} else
																if (name.equalsIgnoreCase("second-left-arrow")) {
																	arrows = arrows | DIRECTION_SECOND_LEFT;
																}
		}
		return arrows;
	}

	/**
	 * Builds the lane type bit set from a lane-item node's children. For example hov-lane plus
	 * express-lane gives 2 | 8 = 10, which equals LANE_HOV_EXPRESS_LANE; no recognised child gives
	 * 0, the same value as LANE_UNIVERSAL.
	 */
	private int parseLaneTypes(DataNode node) {
		Enumeration laneTypes = node.getChildren();
		int laneTypeValue = 0;
		while (laneTypes.hasMoreElements()) {
			DataNode laneType = (DataNode) laneTypes.nextElement();
			String name = laneType.getName();

			if (name.equalsIgnoreCase("regular-lane")) {
				laneTypeValue = laneTypeValue | LANE_REGULAR;
			}

			else
				if (name.equalsIgnoreCase("hov-lane")) {
					laneTypeValue = laneTypeValue | LANE_HOV;
				} else
					if (name.equalsIgnoreCase("reversible-lane")) {
						laneTypeValue = laneTypeValue | LANE_REVERSIBLE_LANE;
					} else
						if (name.equalsIgnoreCase("express-lane")) {
							laneTypeValue = laneTypeValue | LANE_EXPRESS_LANE;
						} else
							if (name.equalsIgnoreCase("acceleration-lane")) {
								laneTypeValue = laneTypeValue | LANE_ACCELERATION_LANE;
							} else
								if (name.equalsIgnoreCase("deceleration-lane")) {
									laneTypeValue = laneTypeValue | LANE_DECELERATION_LANE;
								} else
									if (name.equalsIgnoreCase("auxiliary-lane")) {
										laneTypeValue = laneTypeValue | LANE_AUXILIARY;
									} else
										if (name.equalsIgnoreCase("slow-lane")) {
											laneTypeValue = laneTypeValue | LANE_SLOW_LANE;
										} else
											if (name.equalsIgnoreCase("passing-lane")) {
												laneTypeValue = laneTypeValue | LANE_PASSING_LANE_OR_OVERTAKING_LANE;
											} else
												if (name.equalsIgnoreCase("drivable-shoulder-lane")) {
													laneTypeValue = laneTypeValue | LANE_DRIVABLE_SHOULDER_LANE;
												} else
													if (name.equalsIgnoreCase("regulated-access-lane")) {
														laneTypeValue = laneTypeValue | LANE_REGULATED_LANE_ACCESS;
													} else
														if (name.equalsIgnoreCase("turn-lane")) {
															laneTypeValue = laneTypeValue | LANE_TURN_LANE;
														} else
															if (name.equalsIgnoreCase("center-turn-lane")) {
																laneTypeValue = laneTypeValue | LANE_CENTER_TURN_LANE;
															} else
																if (name.equalsIgnoreCase("truck-parking-lane")) {
																	laneTypeValue = laneTypeValue | LANE_TRUCK_PARKING_LANE;
																}

		}

		return laneTypeValue;
	}

	/**
	 * Returns -1 until parseTps has run; after that it returns the divider code, or 0 if there was
	 * no divider-item.
	 */
	public int getIntDividers() {
		return intDividers;
	}

	/**
	 * Arrow bits of the last arrow-item after the first one, or 0 after parseTps if the node had
	 * fewer than two arrow items.
	 */
	public int getIntHighlighted() {
		return intHighlighted;
	}

	/**
	 * Returns LANE_UNIVERSAL (0) after parseTps if the node had no lane-item child.
	 */
	public int getIntLaneTypes() {
		return intLaneTypes;
	}

	/**
	 * Arrow bits of the first arrow-item, or 0 after parseTps if there was none.
	 */
	public int getIntNonHighlighted() {
		return intNonHighlighted;
	}

	/**
	 * Fills the four result fields from the direct children of node. A repeated lane-item or
	 * divider-item replaces the earlier result, and a third or later arrow-item overwrites
	 * intHighlighted. The -1 markers are set only at construction, so if parseTps runs again on
	 * the same instance, every arrow-item goes to intHighlighted.
	 */
	protected void parseTps(DataNode node) {
		Enumeration childrens = node.getChildren();
		while (childrens.hasMoreElements()) {
			DataNode child = (DataNode) childrens.nextElement();
			String childName = child.getName();
			if (childName.equalsIgnoreCase("lane-item")) {
				intLaneTypes = parseLaneTypes(child);
			} else
				if (childName.equalsIgnoreCase("arrow-item")) {
					// the first arrow item holds the non-highlighted arrows, a later one the highlighted arrows
					if (intNonHighlighted == -1)
						intNonHighlighted = parseArrows(child);
					else
						intHighlighted = parseArrows(child);
				} else
					if (childName.equalsIgnoreCase("divider-item")) {
						intDividers = parseDividers(child);
					}

		}
		// Fills in defaults for child kinds that never appeared: no arrows and no divider give 0,
		// and no lane type gives LANE_UNIVERSAL, so callers never see the -1 marker after this
		// point.
		if (intNonHighlighted == -1) {
			intNonHighlighted = 0;
		} 
		if(intHighlighted == -1){
			intHighlighted = 0;
		}
		if (intDividers == -1) {
			intDividers = 0;
		} 
		if (intLaneTypes == -1) {
			intLaneTypes = LANE_UNIVERSAL;
		}
	}
}
