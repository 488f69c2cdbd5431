package com.jalnetec.util;

import com.jalnetec.pal.gps.GPSPosition;

import java.util.Vector;

/**
 * <code>GPSFilter</code> is a utility for smoothing out GPS
 * position and heading data.
 */
public class GPSFilter
{
	/**
	 * This is the maximum number of earlier positions kept for choosing the heading reference
	 * point.
	 */
	private static final int HISTORY_SIZE = 10;

	private Smoother latFilter;
	private Smoother lonFilter;
	/**
	 * The heading is smoothed as separate sine and cosine parts so averaging works across the
	 * 0/360 wrap. Averaging 350 and 10 directly gives 180, but through sine and cosine it gives 0.
	 */
	private Smoother headingSinFilter;
	private Smoother headingCosFilter;

	private double minSpeed;
	private int timeTolerance;
	private boolean smoothHeading;

	/**
	 * The newest position is kept at index 0, and older ones follow at higher indices.
	 */
	private Vector history = new Vector(HISTORY_SIZE);

	/**
	 * This is a one-element output buffer that Spatial.losDistance fills with the bearing. It is
	 * reused on every call to avoid allocation.
	 */
	private double[] bearingOut = new double[1];

	/**
	 * Construct a <code>GPSFilter</code> instance.
	 *
	 * @param positionAlpha  position filtering parameter
	 * @param headingAlpha  heading filtering parameter
	 * @param minSpeed  the speed at or above which position smoothing will not be done
	 * @param timeTolerance  the time tolerance for choosing the earlier position used for heading
	 * @param smoothHeading  if true, the heading of the reported position is smoothed and
	 *                       recalculated
	 */
	public GPSFilter(double positionAlpha, double headingAlpha, double minSpeed,
	                 int timeTolerance, boolean smoothHeading) {

		latFilter = new Smoother(positionAlpha);
		lonFilter = new Smoother(positionAlpha);
		headingSinFilter = new Smoother(headingAlpha);
		headingCosFilter = new Smoother(headingAlpha);

		this.minSpeed = minSpeed;
		this.timeTolerance = timeTolerance;
		this.smoothHeading = smoothHeading;
	}

	/**
	 * Reset the filtering values.
	 */
	public void resetFilter() {
		latFilter.reset();
		lonFilter.reset();
		headingSinFilter.reset();
		headingCosFilter.reset();
	}

	/**
	 * Filter the given position and return the smoothed result.
	 * If the speed of the position is at or above the smoothing cutoff,
	 * the position filtering values will be reset.
	 *
	 * @param in  the position to filter
	 * @return the filtered position which is a copy of the given one with
	 * modified latitude, longitude and heading values
	 */
	public GPSPosition updateFilter(GPSPosition in) {
		// The input is copied, so the caller's position is never modified.
		GPSPosition out = in.copy();
		// Fast positions pass through unsmoothed, and the filters are reset so old slow-speed
		// positions don't drag later output.
		if (out.isSpeedAvailable() && out.getSpeed() >= minSpeed) {
			latFilter.reset();
			lonFilter.reset();
		} else {
			out.setLatitude(latFilter.filter(out.getLatitude()));
			out.setLongitude(lonFilter.filter(out.getLongitude()));
		}

		if (smoothHeading) {
			// -999 is a marker meaning no heading was computed.
			out.setHeading(-999.0);
			GPSPosition other = null;

			// The scan ends on the oldest stored position still within timeTolerance of the new
			// one. Failing that, the newest stored position is used.
			for (int i = 0; i < history.size(); i++) {
				if (((GPSPosition)history.elementAt(i)).getTime() + timeTolerance > out.getTime()) {
					other = (GPSPosition)history.elementAt(i);
				}
			}
			if (other == null && !history.isEmpty()) {
				other = (GPSPosition)history.firstElement();
			}

			if (other != null) {
				// The bearing is measured from the raw input coordinates, not from the smoothed
				// ones.
				double distance = Spatial.losDistance(other.getLatitude(), other.getLongitude(),
					in.getLatitude(), in.getLongitude(), bearingOut);

				// A reference point more than 500 from the input gives no heading, and the heading
				// filters are reset.
				if (distance <= 500) {
					out.setHeading(bearingOut[0]);
				}

				if (out.getHeading() != -999) {
					double heading = MathUtil.atan2(
						headingSinFilter.filter(Math.sin(Math.toRadians(bearingOut[0]))),
						headingCosFilter.filter(Math.cos(Math.toRadians(bearingOut[0]))));

					heading = Math.toDegrees(heading);

					// This folds the atan2 result from degrees in -180..180 into 0..360.
					while (heading < 0) {
						heading += 360;
					}
				
					while (heading > 360) {
						heading -= 360;
					}

					out.setHeading(heading);
				} else {
					headingSinFilter.reset();
					headingCosFilter.reset();
				}
			}

			// Trimming before inserting keeps the history at no more than HISTORY_SIZE entries.
			while (history.size() >= HISTORY_SIZE) {
				history.removeElementAt(history.size() - 1);
			}
			// The filtered output is stored, not the raw input. A history is kept only when
			// smoothHeading is on.
			history.insertElementAt(out, 0);
		}

		return out;
	}

	/** class to implement simple vector smoothing where in(n) is filter input
	    I(n) = Alpha * I(n-1) + in(n)
	    D(n) = 1 + Alpha * D(n-1)
	    O(n) = I(n) / D(n)
	 */
	private static final class Smoother
	{
		private double numerator;
		private double denominator;

		private double alpha;

		/**
		 * Construct a <code>Smoother</code> instance.
		 *
		 * @param alpha  the filtering parameter
		 */
		public Smoother(double alpha) {
			this.alpha = alpha;

			reset();
		}

		/**
		 * Filter the given input.
		 *
		 * @param in  the data to filter
		 * @return the filtered value
		 */
		public double filter(double in) {
			denominator = 1 + alpha * denominator;
			numerator = alpha * numerator + in;

			return numerator / denominator;
		}

		/**
		 * Reset the filter values.
		 */
		public void reset() {
			// After a reset, the next filter call returns its input unchanged.
			denominator = 0;
			numerator = 0;
		}
	}
}
