/*
 * Value object for a lane's type, arrow bits and divider code, used to look up lane characters in
 * LaneItemMapping.
 */
package com.jalnetec.nb.navigation;

public class LaneItemCondition {
		private int	laneType;
		private int	arrowType;
		private int	dividerType;

		public LaneItemCondition(int laneType, int arrowType, int dividerType) {
			this.laneType = laneType;
			this.arrowType = arrowType;
			this.dividerType = dividerType;
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			LaneItemCondition other = (LaneItemCondition) obj;
			if (arrowType != other.arrowType) {
				return false;
			}

			if (laneType != other.laneType) {
				return false;
			}

			if (dividerType != other.dividerType) {
				return false;
			}

			return true;
		}

		public int getLaneType() {
			return laneType;
		}

		/**
		 * The key leaves out laneType and places the divider code above the low 8 bits: divider 2
		 * with arrow 1 gives (2 << 8) + 1 = 513.
		 */
		public Long getLookupKey() {

			long key = (dividerType << 8) + arrowType;

			return new Long(key);
		}

		public int hashCode() {

			final int prime = 31;
			int result = 1;

			result = prime * result + this.arrowType;
			result = prime * result + this.laneType;
			result = prime * result + this.dividerType;
			return result;
		}

		/**
		 * True when the LANE_HOV bit is set: laneType 10 gives 10 | 2 = 10, so true, while 8 gives
		 * 10, so false.
		 */
		public boolean isHovLane() {

			if ((laneType | LaneGuidanceItemParser.LANE_HOV) == laneType) {
				return true;
			}
			return false;
		}

		public void setLaneType(int laneType) {
			this.laneType = laneType;
		}
	}
