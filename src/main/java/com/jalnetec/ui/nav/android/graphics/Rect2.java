package com.jalnetec.ui.nav.android.graphics;

/**
 * Integer rectangle given by its x, y origin, width and height.
 */
public class Rect2 {
	/** 
	 * x,y
	 */
	public int x,y;
	
    /** 
     * width
     */
    public int width;
    
    /** 
     * height
     */
    public int height;

    /**
     * Create an empty Rect2 with all bounds initial to 0
     */
	public Rect2 () {
    }

    /**
     * Create a Rect2 based on the given arguments
     * @param x x value
     * @param y y value
     * @param width width value
     * @param height heigth value
     */
    public Rect2 (int x, int y , int width, int height) {
        // Fields are stored as given; a negative width or height is not rejected.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Check whether the range [x1, y1] contains the range [x2, y2]
     * or the two ranges intersect
     * 
     * @param x1 lower bound of the 1st range
     * @param y1 upper bound of the 1st range
     * @param x2 lower bound of the 2nd range
     * @param y2 upper bound of the 2nd range
     * 
     * @return <code>true</code> if the 1st range contains or
     *         intersects the 2nd one, otherwise return 
     *         <code>false</code>
     * 
     */
    private boolean rangesOverlap(int x1, int y1, int x2, int y2) {
    	// case 1, [x1, y1] contains [x2, y2]
    	if (x1 <= x2 && y1 >= y2)
    		return true;
    	// case 1.1, upper bound of the 1st range lies in (x2, y2]
    	if (y1 > x2 && y1 <= y2)
    		return true;
    	// case 1.2, lower bound of the 1st range lies in [x2, y2)
    	if (x1 >= x2 && x1 < y2)
    		return true;
    	
    	// Ranges that only touch end to end do not overlap: [0,10] and [10,20] fail every case
    	// above, in either order.
    	return false;
    }

    /**
     * Reset x,y,width and height to 0
     */
    public void clear() {
        // Leaves an empty rectangle at the origin; containsPoint(0,0) still returns true because
        // its edges are inclusive.
        y = x = width = height = 0;
    }
    
    /**
     * Set all bounds
     * 
     * @param x x value
     * @param y y value
     * @param width width value
     * @param height height value
     */
    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Check whether specified y value is inclusive in Rect2
     *  
     * @param y1 y value
     * 
     * @return Boolean <code>true</code> specified y value is in Rect2, 
     *                 otherwise <code>false</code>
     */
    public boolean containsY(int y1) {
    	
        // Both edges count: with y=10 and height=5, every value from 10 through 15 returns true.
        if (y <= y1 && (y + height) >= y1) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Check whether specified cartesian x, y coordinates are inclusive in Rect2
     * @param x1 x value
     * @param y1 y value 
     *             
     * @return Boolean <code>true</code> specified x,y is in Rect2, 
     *                 otherwise <code>false</code>
     */
    public boolean containsPoint(int x1, int y1) {
    	
        // Right and bottom edges are inclusive, so a 10 by 10 rectangle at the origin accepts 11
        // values per axis, 0 through 10.
        if ((x <= x1) && (y <= y1) 
            && ((x + width) >= x1) 
            && ((y + height) >= y1)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Compare the bounds of 2 Rect2 objects
     * @param rect Rect2 Object compare with
     * @return Boolean true,if the 2 object is same, otherwise return false.
     */
    public boolean equalsBounds(Rect2 rect) {
        // rect must not be null; the four fields are compared one by one, not the area.
        return this.hasBounds(rect.x, rect.y, rect.width, rect.height);
    }
    
    /**
     * Merges this bounding box to the given bounding box
     * and returns the resulting bounding box.
     * <br><br>
     * WARNING: This method allocates a new <code>Rect2</code> and returns it.
     * Use this method with care, as it has significant impact
     * on GC if used improperly.
     *
     * @param other The other bounding box to merge
     * @return The merged bounding box
     */
    public Rect2 union(Rect2 other) {
	// The result is the smallest box covering both: (0,0,10,10) with (5,5,10,10) gives
	// (0,0,15,15). Empty boxes are not skipped, so (0,0,0,0) still stretches the result to include
	// the origin.
	int x1 = Math.min(this.x, other.x);
	int y1 = Math.min(this.y, other.y);
	int width = Math.max(this.x + this.width, other.x + other.width) - x1;
	int height = Math.max(this.y + this.height, other.y + other.height) - y1;
	return new Rect2(x1, y1, width, height);
    }

    /**
     * Check whether specified cartesian x, y coordinates are inclusive in Rect2
     * 
     * This method differs from containsPoint() in that the right and
     * bottom edges (x + width and y + height) are excluded.
     * @param x1 x value
     * @param y1 y value 
     * @return Boolean <code>true</code> specified x,y is in Rect2, 
     *                 otherwise <code>false</code>
     */
    public boolean containsPixel(int x1, int y1) {

        // Half-open in both axes: x=10 with width 5 covers pixels 10 through 14, so side by side
        // rectangles never share a pixel.
        if ((x <= x1) &&
	        (x + width) >  x1 &&
		    y <= y1 &&
    	    (y + height) > y1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether the bounds data of Rect2 is same as specified bounds values
     * 
     * @param x Integer x value
     * @param y Integer y value
     * @param width Integer width value
     * @param height Integer height value
     * 
     * @return Boolean <code>true</code> if the specified value is same
     *  as the bouds value, otherwise <code>false</code>
     */
    public boolean hasBounds(int x, int y, int width, int height) {
        if (this.x == x && this.y == y && this.width == width && this.height == height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether 2 rectangles overlap
     * 
     * @param x x value
     * @param y y value
     * @param width width value
     * @param height heigth value
     * 
     * @return Boolean <code>true</code> if 2 rectangles overlap otherwise <code>false</code>
     *  
     */
    public boolean overlaps(int x, int y, int width, int height) {

        // Check x & width
        if (!rangesOverlap(this.x,this.x + this.width,x,x + width)) {
            // Both axes must overlap; a miss on either axis ends the test.
            return false;
        }

        // Check y & height
        if (!rangesOverlap(this.y,this.y + this.height,y,y + height)) {
            return false;
        }

        return true;
    }

    /**
     * Check whether specified rectangle overlap Rect2
     * @param r the rectangle to compare
     * @return BOOL true if they overlap otherwise false
     */
    public boolean overlaps(Rect2 r) {
        return overlaps(r.x, r.y, r.width, r.height);
    }
    
    /**
     * Check whether specified rectangle is included in this Rect2.
     * 
     * @param r the rectangle to compare
     * @return BOOL true if r is totally included in this Rect2, 
     *                otherwise false
     */
    public boolean contains (Rect2 r) {
        // Edges may coincide, so every rectangle contains itself.
        return(x <= r.x &&
               y <= r.y &&
               (x + width) >= (r.x + r.width) &&
               (y + height) >= (r.y + r.height));
    }

    /**
     * Check to see if Rect2 vertically spans the other Rect2
     * 
     * @param r Rect2 object to compare
     * @return BOOL true if this Rect2 spans the Rect2 passed in
     */
    public boolean spansVertically(Rect2 r) {
      // Only y and height are compared; the x extent plays no part.
      return (y <= r.y) &&
      (y + height >= r.y + r.height);
    }
}
