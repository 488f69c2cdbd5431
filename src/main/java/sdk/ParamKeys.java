/*
 * Defines string keys for passing named parameters, including the tile coordinates under the short
 * keys tx, ty and tz.
 */
package sdk;

public interface ParamKeys {
    String LAYER_ID = "PARA_KEY_LAYERID";
    String DOWNLOAD_MANAGER = "PARA_KEY_DOWNLOAD_MANAGER";
    String DOWNLOAD_LEVEL = "PARA_KEY_DOWNLOAD_LEVEL";
    String STORE_ROOT = "PARA_KEY_STORE_ROOT";
    String STORE_CAPACITY = "PARA_KEY_STORE_CAPACITY";
    String DS_GEN_ID = "PARA_KEY_DS_GEN_ID";
    String TILE_X = "tx";
    String TILE_Y = "ty";
    String TILE_Z = "tz";
}
