/*
 * Turns one DataVectorTile into buffers for drawing: area triangles, road outlines, texture
 * coordinates and per-style DrawBatch entries. build writes every vertex into two static scratch
 * arrays in AppStateHolder, coordinates with cursor resultCode and bounds with cursor routeType,
 * then copies the filled prefix into direct FloatBuffers. Areas pass through addPolyLine and a
 * TriangleBuffer. The coordinate cursor is then rewound, and roads pass through addRoadPolyLine,
 * which extrudes each polyline into cap, body and cap quad strips. The arrays are static and
 * shared, so build holds the class lock, and the helpers rely on build having reset the cursors.
 */
package com.jalnetec.ui.nav.android;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.nb.data.DataArea;
import com.jalnetec.nb.data.DataPolyLinePack;
import com.jalnetec.nb.data.DataRoad;
import com.jalnetec.nb.data.DataVectorTile;
import com.jalnetec.nb.data.IntPoint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TileMesh {
	/**
	 * Longitude and latitude in radians of the tile's corner (sub 0), set by build; addPolyLine
	 * subtracts them so area vertices are relative to that corner.
	 */
	public float offsetX;
	public float offsetY;
	/**
	 * One slot per source area in source order; a slot stays null when the area type is 32 or more
	 * or its TriangleBuffer count is zero.
	 */
	public AreaItem[] areas;
	/**
	 * One slot per source road; slots for roads whose priority is not between 1 and 7 stay null.
	 */
	public RoadItem[] roads;
	/**
	 * Area vertex x,y pairs; AreaItem.vertexStart counts pairs into this buffer.
	 */
	public FloatBuffer areaVertices;
	public FloatBuffer roadVertices;
	/**
	 * One u,v pair per road vertex, in the same order as roadVertices.
	 */
	public FloatBuffer texCoords;

	private static final int INITIAL_CAPACITY = 1024;
	private static final int GROWTH_STEP = 512;
	private static final int TILE_BUFFER_SIZE = 1024;

	private static final float TEX_HALF_A = 0.5F;
	private static final float TEX_HALF_B = 0.5F;
	private static final float TEX_HALF_C = 0.5F;
	private static final float TEX_ZERO = 0.0F;
	private static final float TEX_THREE_QUARTER = 0.75F;
	private static final float TEX_ONE = 1.0F;

	/**
	 * Opaque byte exchanged only through getFlags and setFlags; nothing in this class reads it.
	 */
	private byte flags = (byte) 0;
	/**
	 * Copied from the tile in build; xToRadians and yToRadians read tileZoom, so road conversion
	 * depends on build having set it.
	 */
	private int tileX;
	private int tileY;
	private int tileZoom;
	/**
	 * Receives DrawBatch entries from every build call on this instance and is not cleared here,
	 * so a second build appends to the first one's batches.
	 */
	List batches = new ArrayList();

	public TileMesh() {
		// The shared scratch arrays are allocated only once, at 1024 floats each; later growth
		// replaces them with larger arrays that every instance then sees.
		if (AppStateHolder.coordinates == null) {
			AppStateHolder.coordinates = new float[INITIAL_CAPACITY];
			AppStateHolder.bounds = new float[INITIAL_CAPACITY];
		}
	}

	/**
	 * Subtracts 8192, divides by 2^(tileZoom−1) (the shift binds after the subtraction) and
	 * multiplies by π; with tileZoom 14, x 16384 gives π.
	 */
	private float xToRadians(float x) {
		float v = 8192.0f;
		return (float) ((x - v) / (1 << tileZoom - 1) * Math.PI);
	}

	/**
	 * Z component of the 2D cross product a × b, positive when b turns counterclockwise from a:
	 * (1,0) × (0,1) = 1.
	 */
	static float cross2d(float ax, float ay, float bx, float by) {
		return ax * by - bx * ay;
	}

	/**
	 * Equals cross2d(p2 − p1, p0 − p1), so its sign tells which side of the line through p1 and p2
	 * holds p0; p0 (0,1), p1 (0,0), p2 (1,0) gives 1.
	 */
	static float orientation(float x0, float y0, float x1, float y1, float x2,
			float y2) {

		return ((x2 - x1) * (y0 - y1)) - ((x0 - x1) * (y2 - y1));
	}

	/**
	 * Maps a tile column plus fraction into −π..π: zoom 2 divides by 2, so tileX 1 with sub 0
	 * gives (0.5 − 1)π = −π/2. Zoom 0 shifts by −1, which Java masks to 31.
	 */
	public static final float tileToLonRad(int tileX, float sub, int zoom) {
		return (float) (((tileX + sub) / (1 << zoom - 1) - 1.0D) * Math.PI);
	}

	/**
	 * Narrows each double to float and wraps the result in a heap buffer, not a direct one.
	 */
	public static FloatBuffer toFloatBuffer(double[] values) {
		float[] floats = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			floats[i] = (float) values[i];
		}
		return wrapFloats(floats);
	}

	/**
	 * FloatBuffer.wrap shares the array, so later writes to values show through the buffer.
	 */
	public static FloatBuffer wrapFloats(float[] values) {
		FloatBuffer buffer = FloatBuffer.wrap(values);
		return buffer;
	}

	/**
	 * Makes room for requiredFloats more entries after resultCode, growing in 512-float steps and
	 * copying only the filled prefix; length 1024, cursor 1000 and a need of 600 grow to 2048.
	 */
	private static void ensureAreaCapacity(int requiredFloats) {
		if (AppStateHolder.resultCode + requiredFloats > AppStateHolder.coordinates.length) {
			int newSize = AppStateHolder.coordinates.length + GROWTH_STEP;
			while (newSize - AppStateHolder.resultCode < requiredFloats) {
				newSize += GROWTH_STEP;
			}
			float[] grown = new float[newSize];
			System.arraycopy(AppStateHolder.coordinates, 0, grown, 0,
					AppStateHolder.resultCode);
			AppStateHolder.coordinates = grown;
		}
	}

	/**
	 * True when all three cross products share a sign, so either winding works and points on an
	 * edge count as inside; triangle (0,0),(1,0),(0,1) with p (0.2,0.2) gives −0.2, −0.6 and −0.2.
	 */
	static boolean isPointInTriangle(float px, float py, float ax, float ay,
			float bx, float by, float cx, float cy) {
		float cross1 = cross2d(bx - px, by - py, ax - px, ay - py);
		float cross2 = cross2d(cx - px, cy - py, bx - px, by - py);
		float cross3 = cross2d(ax - px, ay - py, cx - px, cy - py);

		return ((cross1 >= 0.0F) && (cross2 >= 0.0F) && (cross3 >= 0.0F))
				|| ((cross1 <= 0.0F) && (cross2 <= 0.0F) && (cross3 <= 0.0F));
	}

	/**
	 * Like xToRadians, but measured downward from 8192, so a larger y gives a smaller value.
	 */
	private float yToRadians(float y) {
		float v = 8192.0f;
		return (float) ((v - y) / (1 << tileZoom - 1) * Math.PI);
	}

	/**
	 * Counterpart of tileToLonRad running from π at row 0 down to −π; zoom 2 with tileY 1 gives
	 * π/2.
	 */
	public static final float tileToLatRad(int tileY, float sub, int zoom) {
		return (float) ((1.0D - (tileY + sub) / (1 << zoom - 1)) * Math.PI);
	}

	/**
	 * Same growth rule as ensureAreaCapacity, applied to bounds and its cursor routeType.
	 */
	private static void ensureRoadCapacity(int requiredFloats) {
		if (AppStateHolder.routeType + requiredFloats > AppStateHolder.bounds.length) {
			int newSize = AppStateHolder.bounds.length + GROWTH_STEP;
			while (newSize - AppStateHolder.routeType < requiredFloats) {
				newSize += GROWTH_STEP;
			}
			float[] grown = new float[newSize];
			System.arraycopy(AppStateHolder.bounds, 0, grown, 0,
					AppStateHolder.routeType);
			AppStateHolder.bounds = grown;
		}
	}

	public byte getFlags() {
		return flags;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	/**
	 * Appends pack.numSegments points to coordinates as x,y pairs, so px and py must hold that
	 * many entries. Each coordinate is divided by 65536 and shifted by −0.125 to give a tile
	 * fraction, turned into radians, made relative to offsetX/offsetY and scaled by 65536. In the
	 * tile being built, px 8192 gives x 0.
	 */
	public void addPolyLine(MapViewport mapViewport, DataPolyLinePack pack,
			int tileX, int tileY, int tileZoom) {
		int numPoints = pack.numSegments;
		ensureAreaCapacity(numPoints * 2);

		int i = 0;
		for (; i < numPoints; ++i) {
			float subX = pack.px[i] / 65536.0F - 0.125f;
			float subY = pack.py[i] / 65536.0F - 0.125f;
			float x = (tileToLonRad(tileX, subX, tileZoom) - offsetX) * 65536.0f;
			float y = (tileToLatRad(tileY, subY, tileZoom) - offsetY) * 65536.0f;
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = x;
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = y;
		}
	}

	/**
	 * Extrudes one polyline to the given width and appends it as three quad strips: start cap,
	 * body and end cap. Each strip is written as left/right vertex pairs to coordinates, with a
	 * u,v pair per vertex in bounds. Strips are registered on triangleBuffer in vertex units
	 * (float cursor / 2). px[0] and px[1] are read unconditionally, so a pack needs two points; if
	 * every point coincides with the first, nothing is written. The loops run over px.length, not
	 * numSegments.
	 */
	public void addRoadPolyLine(MapViewport mapViewport,
			DataPolyLinePack polyLinePack, int width, int tileX, int tileY,
			int tileZoom, TriangleBuffer triangleBuffer) {
		int numSegments = polyLinePack.numSegments;
		// Works out to 4 floats per segment plus 24 for the caps and end pairs, reserved in both
		// arrays.
		int bufferSize = ((numSegments << 1) + 12) * 2;
		ensureAreaCapacity(bufferSize);
		ensureRoadCapacity(bufferSize);

		IntPoint prevPoint = new IntPoint(polyLinePack.px[0],
				polyLinePack.py[0]);
		IntPoint nextPoint = new IntPoint(polyLinePack.px[1],
				polyLinePack.py[1]);
		// The arithmetic shift halves and rounds down: 9 gives 4.
		int halfWidth = width >> 1;
		// (dy1, dx1) is (−Δy, Δx), the segment direction turned a quarter turn, so scaling it to
		// halfWidth gives the side offset.
		int dy1 = prevPoint.y - nextPoint.y;
		int dx1 = nextPoint.x - prevPoint.x;
		int i = 2;

		// 跳过与起点重合的点
		while ((dy1 == 0) && (dx1 == 0) && i < polyLinePack.px.length) {
			nextPoint.x = polyLinePack.px[i];
			nextPoint.y = polyLinePack.py[i];
			i++;
			dy1 = prevPoint.y - nextPoint.y;
			dx1 = nextPoint.x - prevPoint.x;
		}

		if ((dy1 != 0) || (dx1 != 0)) {
			double hypot = Math.hypot(dy1, dx1);
			// Worked example: points (0,0) to (10,0) with width 4 give halfWidth 2, nx1 0 and ny1
			// 2; offsets are truncated to int.
			int nx1 = (int) (halfWidth * dy1 / hypot);
			int ny1 = (int) (halfWidth * dx1 / hypot);
			// bufferStart is a float index. The cap's first pair is the start point moved back
			// halfWidth along the direction (ny1, −nx1), and its second pair is the start point
			// itself; in the example the cap spans x −2 to 0.
			short bufferStart = AppStateHolder.resultCode;

			// 起点的端帽
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (prevPoint.x - ny1 - nx1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevPoint.y + nx1 - ny1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (prevPoint.x - ny1 + nx1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevPoint.y + nx1 + ny1));

			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (prevPoint.x - nx1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevPoint.y - ny1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (prevPoint.x + nx1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevPoint.y + ny1));

			// u is 0 on the minus side and 1 on the plus side; v runs from 0 at the cap's outer
			// edge to 0.5 at the start point.
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.5F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.5F;
			
			if (AppStateHolder.resultCode > bufferStart) {
				// Passes the strip's first vertex and the first vertex of its last pair: 8 floats
				// written from cursor 0 give addQuadStrip(0, 2).
				triangleBuffer.addQuadStrip((short) (bufferStart / 2), (short) ((AppStateHolder.resultCode / 2) - 2));
			}
			
			// The body strip repeats the start pair so it gets its own vertices with v 0.75
			// instead of sharing the cap's 0.5 ones.
			short secondBufferStart = AppStateHolder.resultCode;

			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (prevPoint.x - nx1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevPoint.y - ny1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (prevPoint.x + nx1));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevPoint.y + ny1));

			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.75F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.75F;

			int prevNx = nx1;
			int prevNy = ny1;

			// i continues after any points the skip loop consumed; a point equal to the raw point
			// just before it is dropped.
			for (; i < polyLinePack.px.length; i++) {
				if ((polyLinePack.px[i] == polyLinePack.px[(i - 1)] && polyLinePack.py[i] == polyLinePack.py[(i - 1)])) {
					continue;
				}
				prevPoint.x = nextPoint.x;
				prevPoint.y = nextPoint.y;
				nextPoint.x = polyLinePack.px[i];
				nextPoint.y = polyLinePack.py[i];

				// As above, deltaX holds −Δy and deltaY holds Δx until both are scaled to
				// halfWidth.
				int deltaX = prevPoint.y - nextPoint.y;
				int deltaY = nextPoint.x - prevPoint.x;
				double segmentLength = (int) Math.hypot(deltaX, deltaY);

				if (segmentLength != 0.0D) {
					deltaX = (int) (halfWidth * deltaX / segmentLength);
					deltaY = (int) (halfWidth * deltaY / segmentLength);
					// 拐角处的斜接点
					double distance = (halfWidth * halfWidth);
					// dot is the cosine of the turn between the previous and current normals, and
					// cosHalf is the cosine of half that turn by the half-angle identity; the
					// miter along the normals' sum is stretched to halfWidth / cosHalf.
					double dot = (deltaX * prevNx + deltaY * prevNy) / distance;
					double cosHalf = Math.sqrt((dot + 1) / 2);
					float miterX = (float) (prevNx + deltaX);
					float miterY = (float) (prevNy + deltaY);
					double miterHypot = Math.hypot(miterX, miterY);
					double miterLength = (halfWidth / cosHalf);
					// Worked example: an east segment then a north one with halfWidth 2 have
					// normals (0,2) and (−2,0). That gives dot 0, cosHalf 0.7071 and a miter of
					// (−2,2) with length 2.828, so the corner pair sits at the joint ∓ (−2,2).
					if (cosHalf > 0.0D && miterHypot > 0.0D) {
						miterX = (float) (miterX * (miterLength / miterHypot));
						miterY = (float) (miterLength / miterHypot * miterY);
					} else {
						// A reversal has no bisector, so the current normal is used as is.
						miterX = (float) deltaX;
						miterY = (float) deltaY;
					}

					// The pair is placed at prevPoint, the joint the two segments share.
					AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians(prevPoint.x - miterX);
					AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians(prevPoint.y - miterY);
					AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians(miterX + prevPoint.x);
					AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians(miterY + prevPoint.y);

					AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
					AppStateHolder.bounds[AppStateHolder.routeType++] = 0.75F;
					AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
					AppStateHolder.bounds[AppStateHolder.routeType++] = 0.75F;

					// The current normal becomes the reference for the next joint and for the
					// final pair and end cap.
					prevNx = deltaX;
					prevNy = deltaY;
				}
			}

			// The last body pair sits at the final point, using the last segment's normal without
			// a miter.
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (nextPoint.x - prevNx));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (nextPoint.y - prevNy));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (nextPoint.x + prevNx));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (nextPoint.y + prevNy));
			
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.75F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.75F;

			if (AppStateHolder.resultCode > secondBufferStart) {
				triangleBuffer.addQuadStrip((short) (secondBufferStart / 2), (short) ((AppStateHolder.resultCode / 2) - 2));
			}

			// Mirrors the start cap: a pair at the final point with v 0.5, then a pair moved
			// forward halfWidth along (prevNy, −prevNx) with v 0.
			short thirdBufferStart = AppStateHolder.resultCode;

			// 终点的端帽
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (nextPoint.x - prevNx));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (nextPoint.y - prevNy));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (nextPoint.x + prevNx));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (nextPoint.y + prevNy));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (nextPoint.x + prevNy - prevNx));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (nextPoint.y - prevNx - prevNy));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = xToRadians((float) (nextPoint.x + prevNy + prevNx));
			AppStateHolder.coordinates[AppStateHolder.resultCode++] = yToRadians((float) (prevNy + (nextPoint.y - prevNx)));

			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.5F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.5F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 1.0F;
			AppStateHolder.bounds[AppStateHolder.routeType++] = 0.0F;
			
			if (AppStateHolder.resultCode > thirdBufferStart) {
				triangleBuffer.addQuadStrip((short) (thirdBufferStart / 2), (short) ((AppStateHolder.resultCode / 2) - 2));
			}
		}
	}

	/**
	 * 构造一个Tile的网格。这里就是根据一个Tile的数据了进行加工处理，生成绘制前的参数
	 * 
	 * @param mapViewport
	 *            地图视口的状态
	 * @param dataVectorTile
	 *            一个Tile的数据
	 * @param mapStyle
	 *            地图的样式
	 */
	public synchronized void build(MapViewport mapViewport,
			DataVectorTile dataVectorTile, MapStyle mapStyle) {
		// Locking the class, not just this instance, keeps two meshes from writing the static
		// scratch arrays and cursors at the same time.
		synchronized (TileMesh.class) {
		// 所有的Tile作为一个整体，可能有Tile中的面信息比较多，都填充到这个公共的存储区域去

		AppStateHolder.resultCode = 0;
		// Both cursors count floats written; zeroing them makes this tile's data start at the
		// front of the shared arrays.
		AppStateHolder.routeType = 0;
		tileX = dataVectorTile.tx;
		tileY = dataVectorTile.ty;
		tileZoom = dataVectorTile.tz;
		// addPolyLine subtracts this corner, so it must be set before the area loop.
		offsetX = tileToLonRad(tileX, 0.0F, tileZoom);
		offsetY = tileToLatRad(tileY, 0.0F, tileZoom);
		int areaNumber = dataVectorTile.areas.size();

		// 区域有多少个就有多少个数组
		areas = new AreaItem[areaNumber];

		// 三角形缓冲区
		TriangleBuffer areaTriangleBuffer = new TriangleBuffer(this,
				TILE_BUFFER_SIZE);

		// 第一次循环是填充面的数据
		for (int areaIndex = 0; areaIndex < areaNumber; areaIndex++) {

			// Cleared per area so each area's index buffer holds only its own entries.
			areaTriangleBuffer.reset();

			DataArea dataArea = (DataArea) dataVectorTile.areas.get(areaIndex);
			AreaItem areaItem = new AreaItem();

			// 32及以上的，不画
			if (dataArea.type < 32) {
				areaItem.label = dataArea.label;
				areaItem.priority = dataArea.priority;
				areaItem.type = dataArea.type;
				//这里填充一下样式
				areaItem.style = mapStyle.getAreaFormat(dataArea);
				// Counted in vertices of two floats each, from the start of areaVertices.
				areaItem.vertexStart = AppStateHolder.resultCode / 2;

				this.addPolyLine(mapViewport, dataArea.polylinePack, tileX,
						tileY, tileZoom);
				
				// The polygon covers vertex indices from vertexStart up to, but not including, the
				// new cursor / 2, passed as shorts.
				areaTriangleBuffer.addPolygon((short) areaItem.vertexStart,
						(short) (AppStateHolder.resultCode / 2));
				areaItem.vertexCount = (AppStateHolder.resultCode / 2 - areaItem.vertexStart);
				// The stored vertexCount is the TriangleBuffer's count, replacing the value
				// computed just above, and a zero count leaves the slot null.
				areaItem.vertexCount = areaTriangleBuffer.getCount();
				if (areaItem.vertexCount > 0) {
					areas[areaIndex] = areaItem;
					// Copied out now because the next iteration resets the shared TriangleBuffer.
					areaItem.indices = areaTriangleBuffer.toShortBuffer();
				} else
					areas[areaIndex] = null;
			}
		}
		// 填充坐标
		// buffer申请的是直接内存
		ByteBuffer byteBuffer = ByteBuffer
				.allocateDirect(AppStateHolder.resultCode * 4);
		// A direct buffer in native byte order lets native drawing code read the floats as laid
		// out; resultCode * 4 is the byte size of the filled prefix.
		byteBuffer.order(ByteOrder.nativeOrder());
		this.areaVertices = byteBuffer.asFloatBuffer();
		// Copies only the written prefix, then rewinds to position 0 so readers start at the first
		// float.
		this.areaVertices.put(AppStateHolder.coordinates, 0, AppStateHolder.resultCode);
		((Buffer) this.areaVertices).position(0);
		// The area floats are already copied out, so the cursor is rewound and roads reuse the
		// array from index 0; doing this before the copy would lose the areas.
		AppStateHolder.resultCode = 0;

		// 填充线路
		int roadNumber = dataVectorTile.roads.size();
		roads = new RoadItem[roadNumber];

		// Roads are handled in priority order 1 to 7, so lower values land first in roadVertices
		// and their batches are added first; every pass scans all roads.
		for (int roadType = 1; roadType <= 7; roadType++) {

			// A fresh map per priority means one style used at two priorities yields two batches.
			Map styleBuckets = new HashMap();

			for (int roadIndex = 0; roadIndex < roadNumber; roadIndex++) {
				DataRoad dataRoad = (DataRoad) dataVectorTile.roads
						.get(roadIndex);
				if (dataRoad.priority == roadType) {
					roads[roadIndex] = new RoadItem();
					roads[roadIndex].label = dataRoad.label;
					roads[roadIndex].priority = dataRoad.priority;
					roads[roadIndex].type = dataRoad.type;
					roads[roadIndex].lanes = dataRoad.lanes;
					roads[roadIndex].style = mapStyle.getRoadFormat(dataRoad);

					// Roads of this priority whose getRoadFormat results match as map keys share
					// one StyleBuckets, and so one line builder.
					StyleBuckets bucket = (StyleBuckets) styleBuckets
							.get(roads[roadIndex].style);
					if (bucket == null) {
						bucket = new StyleBuckets(this);
						styleBuckets.put(roads[roadIndex].style, bucket);
					}
					// Full width is style width × 2 × tileScale, truncated: width 1.5 with
					// tileScale 10 gives 30, which addRoadPolyLine halves to 15. tileScale is 0
					// until MapViewport.setView runs.
					int lineWidth = (int) (roads[roadIndex].style.getWidth() * 2 * mapViewport.tileScale);
					int roadPackNumber = dataRoad.polylinePacks.size();
					roads[roadIndex].vertexStart = (AppStateHolder.resultCode / 2);

					for (int pack = 0; pack < roadPackNumber; pack++) {
						DataPolyLinePack polyLinePack = (DataPolyLinePack) dataRoad.polylinePacks
								.elementAt(pack);
						// Each pack of the road is appended in turn, with its own caps, into the
						// style's lineBuilder.
						this.addRoadPolyLine(mapViewport, polyLinePack, lineWidth,
								tileX, tileY, tileZoom,
								bucket.lineBuilder);
					}
					// Counts the vertices added for all packs of this road.
					roads[roadIndex].vertexCount = ((AppStateHolder.resultCode / 2) - roads[roadIndex].vertexStart);
				}
			}
			// HashMap iteration order is unspecified, so batches within one priority come in no
			// fixed order.
			Iterator iterator = styleBuckets.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Each batch carries the style plus index buffers and counts from both builders;
				// this method feeds only lineBuilder.
				batches.add(new DrawBatch((RoadFormat) entry.getKey(),
						((StyleBuckets) entry.getValue()).fillBuilder.toShortBuffer(),
						((StyleBuckets) entry.getValue()).fillBuilder.getCount(),
						((StyleBuckets) entry.getValue()).lineBuilder.toShortBuffer(),
						((StyleBuckets) entry.getValue()).lineBuilder.getCount()));
			}
		}

		// 填充道路
		byteBuffer = ByteBuffer.allocateDirect(AppStateHolder.resultCode * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		// Road positions come from the same coordinates array, which now holds only road data.
		this.roadVertices = byteBuffer.asFloatBuffer();
		this.roadVertices.put(AppStateHolder.coordinates, 0,
				AppStateHolder.resultCode);
		((Buffer) this.roadVertices).position(0);

		// 填充纹理
		byteBuffer = ByteBuffer.allocateDirect(AppStateHolder.routeType * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		// routeType ends equal to resultCode, because addRoadPolyLine writes one bounds float per
		// coordinates float, so texCoords lines up with roadVertices.
		this.texCoords = byteBuffer.asFloatBuffer();
		this.texCoords.put(AppStateHolder.bounds, 0, AppStateHolder.routeType);
		((Buffer) this.texCoords).position(0);
		}
	}
}
