/*
 * Bundles one map frame: its boxes, spine packs, a coordinate transform, a frame type byte and one
 * data channel per tile. The constructor captures each channel's URL into tileIds, which
 * getTileIDs returns and toString prints. getTileCount, getDataChannel and getInputStream all
 * index the same channels array, so tile n pairs channel n with tileIds[n]. All arrays are handed
 * out as stored, without copying.
 */
package sdk;

import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.util.transversemercator.ICoordinateTransform;

import java.io.InputStream;

public class MapFrame
	implements MapFrameData
{
    private final Box[] boxes;
    private final byte[][] spinePacks;
    private final ICoordinateTransform coordinateTransform;
    private final byte frameType;
    private DataChannel [] channels;
	private String[] tileIds;

    public MapFrame(Box[] boxes, byte[][] spinePacks, 
                    ICoordinateTransform coordinateTransform, byte frameType,
                    DataChannel [] channels)
    {
        this.boxes = boxes;
        this.spinePacks = spinePacks;
        this.coordinateTransform = coordinateTransform;
        this.frameType = frameType;
        this.channels = channels;
        
        // channels and each of its elements must be non-null, because every URL is read here. URLs
        // are captured once at construction, and getTileIDs returns these captured strings.
        tileIds = new String[channels.length];
        for(int i=0; i< tileIds.length; i++){
        	tileIds[i] = channels[i].getURL();
        }
    }

    /**
     * get frame type name string
     *
     * @return frame type name string
     */
    private String frameTypeName(){
        String s = null;
        // Frame types 0, 1 and 2 map to names. Any other value, such as 5, gives "WRONG", which is
        // used only in toString.
        switch(frameType){
            case 0:
                s = "UNDEFINED";
                break;
            case 2:
                s = "MJO";
                break;
            case 1:
                s = "ECM";
                break;
            default:
                s = "WRONG";
        }
        return s;
    }

    /**
     * getBoxes
     *
     * @return Box[]
     */
    public Box[] getBoxes()
    {
        return boxes;
    }

    /**
     * getCoordinateTransform
     *
     * @return ICoordinateTransform
     */
    public ICoordinateTransform getCoordinateTransform()
    {
        return coordinateTransform;
    }

    /**
     * getDataChannel
     *
     * @param n int
     * @return DataChannel
     */
    public DataChannel getDataChannel(int n)
    {
        // n must lie in 0..getTileCount()-1, or the array access throws
        // ArrayIndexOutOfBoundsException.
        return channels[n];
    }

    /**
     * get frame type
     *
     * @return byte
     */
    public byte getFrameType()
    {
        return frameType;
    }

    /**
     * getInputStream
     *
     * @param n int
     * @return InputStream
     */
    public InputStream getInputStream(int n)
    {
        // Uses the same index rules as getDataChannel and returns whatever stream that channel
        // provides.
        return getDataChannel(n).getInputStream();
    }

    /**
     * getSpinePacks
     *
     * @return byte[][]
     */
    public byte[][] getSpinePacks()
    {
        return spinePacks;
    }

    /**
     * getTileCount
     *
     * @return int
     */
    public int getTileCount()
    {
        // The tile count is the channel count, which is also the length of tileIds.
        return channels.length;
    }
    
    /**
     * getTileIDs
     * 
     * @return String[]
     */
    public String[] getTileIDs()
    {
    	return tileIds;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MapFrame: ");
        sb.append(frameTypeName());
        sb.append("; Tiles =");
        
        int len = tileIds.length;
        for(int i=0; i< len; i++){
            // Each id is preceded by a space. For frame type 1 with tiles "a" and "b", this yields
            // "MapFrame: ECM; Tiles = a b".
            sb.append(" " + tileIds[i]);
        }  
        
        return sb.toString();
    }
}
