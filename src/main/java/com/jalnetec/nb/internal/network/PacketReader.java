/*
 * Reads one framed packet at a time. Each packet has a header byte, the packet name, a big-endian
 * length field, and then a body that a TpsMessage reads through a stream limited to that length.
 * Every TpsMessage built here receives this reader's ConnectionContext.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.util.stream.LimitedUtilityInputStream;
import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

import sdk.DebugLog;

class PacketReader
{
    private ConnectionContext context;
    private UtilityInputStream input;
    
    public PacketReader(ConnectionContext context, UtilityInputStream input)
    {
        this.context = context;
        this.input = input;
    }
  
    public NetResponse readPacket() throws StreamException
    {
        byte packetHeader = input.readByte();
        int packetNameLength = decodeNameLength(packetHeader);
        int packetLengthSize = decodeLengthSize(packetHeader); 
        
        byte[] nameBytes = input.readBytes(packetNameLength);
        DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_TPS, "Receiving data, packet name=" + new String(nameBytes));
       
        // read total message length
        byte[] lengthBytes = input.readBytes(packetLengthSize);
        // The length field is big-endian, so bytes 0x01 0x02 give 258.
        int totalMessageSize = bytesToInt(lengthBytes);      
           
        // The body is read only through this limited stream, and because the drain sits in finally
        // it also runs when readBody throws.
        LimitedUtilityInputStream dataInput = new LimitedUtilityInputStream(input, totalMessageSize);
        
        try {
            NetResponse response;
            NetResponse newResponse = new TpsMessage(context, nameBytes);
            response = newResponse;
            
            response.readBody(dataInput);
            DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_TPS, "Data receiving complete");
            return response; 
        } finally {
            // read left over bytes, in case,
            // user does not read them from stream
            dataInput.drain();
        }
    }
    
    public void close()
    {
        input.close();
    }
    
    // Packet header byte: the low 6 bits hold the packet name length minus one,
    // the high 2 bits hold the size of the length field minus one.
    private int decodeNameLength(byte sizeByte)
    {
        return (sizeByte & 0x3F) + 1; // avoid 0-valued size
    }
    
    private int decodeLengthSize(byte sizeByte)
    {
        final int sizeOfSize = sizeByte;
        // Widens the signed byte to 0-255 before shifting, so the top two bits give 0-3. For
        // example, header 0x85 gives a 3-byte length field, and through decodeNameLength a 6-byte
        // name.
        return ((sizeOfSize < 0 ? sizeOfSize+256 : sizeOfSize) >>> 6) + 1;
    }
    
    private int bytesToInt(byte[] bytes)
    {
        int result = 0;
        for (int i = 0; i < bytes.length; ++i)
        {
           result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }
}
