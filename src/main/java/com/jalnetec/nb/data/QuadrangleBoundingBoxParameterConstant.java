package com.jalnetec.nb.data;

/**
 * This class provides all the constants of quadrangle bounding box.
 */
public class QuadrangleBoundingBoxParameterConstant {
	/*Parameter keys for UMap3D.*/
	/**
	 * Parameter key for UMap3D download.
	 */
	public static final String PARA_KEY_UMAP_3D_DOWNLOAD = "PARA_KEY_UMAP_3D_DOWNLOAD";
	
}
