package com.jalnetec.ui.tilemap.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class LabelPlacer
{

	/**
	 * Shared static state: layout is not reentrant and each call replaces labels and mapView for
	 * all later helper calls.
	 */
	private static TileMapView mapView = null;
	private static List labels = new ArrayList();
	/**
	 * Keyed by score, so two candidates with equal score keep only the last one put; firstKey
	 * gives the lowest score.
	 */
	private static TreeMap scoreMap = new TreeMap();
	/**
	 * Scales the offscreen penalty so that one pixel offscreen outweighs one square pixel of
	 * overlap, e.g. 3 px offscreen on a 20 px high bubble costs 60000.
	 */
	private static int scoreWeight = 1000;
	private static int[] anchorModes = {RouteBubbleItem.POSITION_RIGHT_UP, RouteBubbleItem.POSITION_LEFT_UP, RouteBubbleItem.POSITION_LEFT_DOWN, RouteBubbleItem.POSITION_RIGHT_DOWN};
	private static RouteBubbleItem[][] labelPairs;

	/**
	 * Approximates the overlap of two rectangles from the corners
	 * of each one that lie inside the other.
	 */
	private static float overlapArea(HitRectF a, HitRectF b)
	{
		ArrayList corners = overlappingCorners(a, b);
		if (corners.size() == 2) {
			return diagonalArea(((float[]) corners.get(0)), (float[]) corners.get(1));
		} else {
			return crossingArea(corners);
		}
	}

	/**
	 * Takes the first consecutive corner pair that differs in both x and y and returns the area of
	 * the box they span; with fewer than three corners the loop never runs and the result is 0.
	 */
	private static float crossingArea(ArrayList corners)
	{
		for (int i = 0; i < corners.size() - 2; i++) {
			float p1_x = ((float[]) corners.get(i))[0];
			float p1_y = ((float[]) corners.get(i))[1];
			float p2_x = ((float[]) corners.get(i + 1))[0];
			float p2_y = ((float[]) corners.get(i + 1))[1];

			if (p1_x != p2_x && p1_y != p2_y) {
				return Math.abs((p1_x - p2_x) * (p1_y - p2_y));
			}
		}
		return 0.0f;
	}

	/**
	 * Two contained corners are treated as opposite corners of the overlap box, e.g. (10,10) and
	 * (30,25) give 300.
	 */
	private static float diagonalArea(float[] p1, float[] p2)
	{
		float p1_x = p1[0];
		float p1_y = p1[1];
		float p2_x = p2[0];
		float p2_y = p2[1];
		return Math.abs((p1_x - p2_x) * (p1_y - p2_y));
	}

	/**
	 * Measures how far the bubble edges reach past half the view width or height from the scroll
	 * position; when both edges on an axis are out, the later check wins.
	 */
	private static int offscreenPenalty(RouteBubbleItem l)
	{
		int halfWidth = mapView.getWidth() / 2;
		int halfHeight = mapView.getHeight() / 2;

		int scrollCenterX = mapView.getScrollX();
		int scrollCenterY = mapView.getScrollY();

		int costX = 0;
		int costY = 0;

		if (Math.abs(l.getRight() - scrollCenterX) > halfWidth) {
			costX = Math.abs(l.getRight() - scrollCenterX) - halfWidth;
		}
		if (Math.abs(l.getLeft() - scrollCenterX) > halfWidth) {
			costX = Math.abs(l.getLeft() - scrollCenterX) - halfWidth;
		}
		if (Math.abs(l.getTop() - scrollCenterY) > halfHeight) {
			costY = Math.abs(l.getTop() - scrollCenterY) - halfHeight;
		}
		if (Math.abs(l.getBottom() - scrollCenterY) > halfHeight) {
			costY = Math.abs(l.getBottom() - scrollCenterY) - halfHeight;
		}
		// Out on both axes, the cost is the product of the two overshoots; out on one axis, it is
		// the overshoot times the bubble's other side, e.g. 5 px past the side on a 20 px high
		// bubble costs 100.
		if (costX != 0 && costY != 0) {
			return (costX * costY);
		}
		else {
			return costX * l.getBubbleHeight() + costY * l.getBubbleWidth();
		}
	}

	/**
	 * Takes two RouteBubbleItems and returns the overlap area
	 * @see #overlapArea(HitRectF, HitRectF)
	 */
	private static int pairOverlap(RouteBubbleItem x, RouteBubbleItem y)
	{
		HitRectF a = new HitRectF(x.getLeft(), x.getTop(), x.getRight(), x.getBottom());
		HitRectF b = new HitRectF(y.getLeft(), y.getTop(), y.getRight(), y.getBottom());
		// Truncated to int, so any overlap under one square pixel counts as none.
		int result = (int)overlapArea(a, b);
		return result;
	}

	/**
	 * Side effect: moves every label to its mode from modes, which must hold at least
	 * labels.size() entries.
	 */
	private static int totalOffscreenCost(int[] modes)
	{
		int offscreenPenalty = 0;
		for (int i = 0; i < labels.size(); i++) {
			((RouteBubbleItem) labels.get(i)).setPosition(modes[i]);
			offscreenPenalty += offscreenPenalty(((RouteBubbleItem) labels.get(i)));
		}
		return scoreWeight * offscreenPenalty;
	}

	/**
	 * Places each RouteBubbleItem to the same place as the modes in the parameter array
	 * then sums the overlap of each label pair
	 */
	private static int totalPairCost(int[] modes, RouteBubbleItem[][] myLabelPairs)
	{
		for (int i = 0; i < labels.size(); i++) {
			((RouteBubbleItem) labels.get(i)).setPosition(modes[i]);
		}
		int score = 0;
		// Walks the n*(n-1)/2 rows filled by buildPairs, so buildPairs must run first for the
		// current labels.
		for (int i = 0; i < (labels.size() * (labels.size() - 1)) / 2; i++) {
			score += pairOverlap(myLabelPairs[i][0], myLabelPairs[i][1]);
		}
		return score;
	}

	/**
	 * Goes through all the RouteBubbleItems and updates their current
	 * icon.
	 */
	private static void updateAll()
	{
		Iterator i = labels.iterator();
		while (i.hasNext()) {
			RouteBubbleItem l = (RouteBubbleItem) i.next();
			l.updateBubbleIcons();
		}
	}

	/**
	 * Picks an anchor position for each bubble. A single bubble takes the
	 * first anchor (see anchorModes) without offscreen penalty, otherwise
	 * the one with the smallest penalty.
	 * Two or three bubbles try every anchor combination and take the first
	 * one without offscreen and pairwise penalty, otherwise the one with
	 * the smallest total. More bubbles all take the first anchor.
	 */
	public static void layout(List labelItems, TileMapView tileMapView)
	{

		// destroy our score mapping
		scoreMap.clear();
		// Keeps a reference to the caller's list, not a copy.
		LabelPlacer.labels = labelItems;
		LabelPlacer.mapView = tileMapView;
		if (!labels.isEmpty()) {
			// only one label? try each of the anchors and if there is no
			// offscreen penalty go with that, otherwise pick the one with
			// the smallest penalty
			if (labels.size() == 1) {
				placeSingle();
				updateAll();
			}
			// the goal here is to find the anchor set that produces the
			// least offscreen and pairwise penalty (as judged by labelPairs)
			else {
				buildPairs();
				if (labels.size() == 2) {
					placePair();
				} else if (labels.size() == 3) {
					placeTriple();
				} else {
					// put them all on the first anchor
					Iterator labelIt = labels.iterator();
					while (labelIt.hasNext()) {
						((RouteBubbleItem) labelIt.next()).setPosition(anchorModes[0]);
					}
				}

				updateAll();
			}
		}
	}

	/**
	 * Takes an array of corner coords and checks if
	 * the rect contains any of them, if so it places each
	 * corner it has into the toAdd list
	 */
	private static void addContainedCorners(float[][] corners, HitRectF rect, ArrayList toAdd)
	{
		for (int i = 0; i < corners.length; i++) {
			if (rect.contains(corners[i][0], corners[i][1]))
				toAdd.add(corners[i]);
		}
	}

	/**
	 * just goes through the HitRectF and creates
	 * an array of its corner points.
	 */
	private static float[][] cornersOf(HitRectF a)
	{
		float[][] corners = {{a.left,a.top},{a.left,a.bottom},{a.right,a.top},{a.right,a.bottom}};
		return corners;
	}

	private static ArrayList overlappingCorners(HitRectF a, HitRectF b)
	{
		ArrayList overlappingCorners = new ArrayList();
		float corners[][] = cornersOf(a);
		float cornersB[][] = cornersOf(b);

		addContainedCorners(corners, b, overlappingCorners);
		addContainedCorners(cornersB, a, overlappingCorners);

		return overlappingCorners;
	}

	/**
	 * For 2 or more bubbles, this puts every unordered pair
	 * of labels into a row of labelPairs.
	 */
	private static void buildPairs()
	{
		// One row per unordered pair, e.g. 3 labels give 3 rows: (0,1), (0,2), (1,2).
		labelPairs = new RouteBubbleItem[(labels.size() * (labels.size() - 1)) / 2][2];
		int PairIndex = 0;

		for (int i = 0; i < labels.size(); i++) {
			for (int j = i + 1; j < labels.size(); j++) {
				labelPairs[PairIndex][0] = (RouteBubbleItem) labels.get(i);
				labelPairs[PairIndex][1] = (RouteBubbleItem) labels.get(j);
				PairIndex++;
			}
		}
	}

	/**
	 * goes through all of the anchors and sets out RouteBubbleItem
	 * to that - if no offscreen penalty is then we choose this position
	 * otherwise, we choose the anchor position that ends up with the
	 * lowest score in our local TreeMap.
	 */
	private static void placeSingle()
	{
		// Tries anchors in anchorModes order, so the first one fully on screen wins ties.
		for (int i = 0; i < anchorModes.length; i++) {
			((RouteBubbleItem) labels.get(0)).setPosition(anchorModes[i]);
			int score = offscreenPenalty(((RouteBubbleItem) labels.get(0)));
			score = score * scoreWeight;
			if (score == 0) {
				// this is a good deal as there is no offscreen penalty
				((RouteBubbleItem) labels.get(0)).setPosition(anchorModes[i]);
				return;
			}
			// A positive score is only reached when every anchor so far was offscreen, so firstKey
			// is never taken on an empty map.
			scoreMap.put(new Integer(score), new int[]{anchorModes[i]});
		}
		// ok so the lowest won't be 0, lets take the lowest then
		int[] winnerModes = (int[]) scoreMap.get(scoreMap.firstKey());
		((RouteBubbleItem) labels.get(0)).setPosition(winnerModes[0]);
	}

	/**
	 * With a pair, we try all possible combinations of anchor positions
	 * and calculate the results with the offscreen penalty + pairwise penalty
	 * choosing the lowest value... or zero if we get it.
	 */
	private static void placePair()
	{
		// 4 anchors give 16 combinations for two labels.
		List moveToTryPair = new ArrayList();
		for (int i = 0; i < anchorModes.length; i++) {
			for (int j = 0; j < anchorModes.length; j++) {
				moveToTryPair.add(new int[]{anchorModes[i], anchorModes[j]});
			}
		}
		// ok, lets check the hit with the pair and the offscreen penalty
		Iterator moveit = moveToTryPair.iterator();
		while (moveit.hasNext()) {
			int[] modes = (int[]) moveit.next();
			int totalPairCost = totalPairCost(modes, labelPairs);
			int offScreenCost = totalOffscreenCost(modes);
			if (totalPairCost == 0 && offScreenCost == 0) {
				// no overlap and fully on screen, take it

				((RouteBubbleItem) labels.get(0)).setPosition(modes[0]);
				((RouteBubbleItem) labels.get(1)).setPosition(modes[1]);
				return;
			}
			// Both costs are non-negative, so the sum is zero only when the check above already
			// returned.
			scoreMap.put(new Integer(totalPairCost + offScreenCost), modes);
		}
		// otherwise take the lowest score
		int[] modes = (int[]) scoreMap.get(scoreMap.firstKey());
		((RouteBubbleItem) labels.get(0)).setPosition(modes[0]);
		((RouteBubbleItem) labels.get(1)).setPosition(modes[1]);
	}

	/**
	 * The same as placePair, for three labels.
	 */
	private static void placeTriple()
	{
		// 4 anchors give 64 combinations for three labels.
		List moveToTryPair = new ArrayList();
		for (int i = 0; i < anchorModes.length; i++) {
			for (int j = 0; j < anchorModes.length; j++) {
				for (int k = 0; k < anchorModes.length; k++) {
					moveToTryPair.add(new int[]{anchorModes[i], anchorModes[j], anchorModes[k]});
				}
			}
		}
		// ok, lets check the hit with the pair and the offscreen penalty
		Iterator moveit = moveToTryPair.iterator();
		while (moveit.hasNext()) {
			int[] modes = (int[]) moveit.next();
			int totalPairCost = totalPairCost(modes, labelPairs);
			int offScreenCost = totalOffscreenCost(modes);
			if (totalPairCost == 0 && offScreenCost == 0) {
				// no overlap and fully on screen, take it
				((RouteBubbleItem) labels.get(0)).setPosition(modes[0]);
				((RouteBubbleItem) labels.get(1)).setPosition(modes[1]);
				((RouteBubbleItem) labels.get(2)).setPosition(modes[2]);

				return;
			}
			scoreMap.put(new Integer(totalPairCost + offScreenCost), modes);
		}
		// otherwise take the lowest score
		int[] modes = (int[]) scoreMap.get(scoreMap.firstKey());
		((RouteBubbleItem) labels.get(0)).setPosition(modes[0]);
		((RouteBubbleItem) labels.get(1)).setPosition(modes[1]);
		((RouteBubbleItem) labels.get(2)).setPosition(modes[2]);
	}
}
