package com.jalnetec.pal.network;

public class ConnectionUtil
{
    private ConnectionUtil()
    {
    }
    
    /**
     * Append the port to the host name.
     * 
     * @param schema The connection schema. For example "http://"
     *  
     * @param url  URL string with or without port.  It could use domain name or IP address
     * 
     * @param port Port number to append to the url
     * 
     * @return The URL string with the port number
     */
    public static String appendHostPort(String schema, String url, int port)
    {
        // A port of 0 or less leaves the url unchanged.
        if (port > 0)
        {
            int pos = url.indexOf("/", schema.length());
            if (pos == -1)
            {
                pos = url.length();
            }
            
            StringBuffer buff = new StringBuffer(url);
            // An existing port in url is not detected, so a second one would be added.
            buff.insert(pos, ":" + port);
            
            url = buff.toString();
        }
        
        return url;
    }
    
    /**
     * Process the url. Prepend the schema if the url doesn't have the schema part.
     * Return the url if the url starts with the schema, otherwise returns null. 
     * 
     * @param schema Schema of the connection
     * 
     * @param url URL string with or without schema
     * 
     * @return URL string, or null if the url is empty or has another schema
     */
    public static String fixHostName(String schema, String url)
    {
        // Returns null for an empty or null url.
        if (url == null || url.length() == 0)
        {
            url = null;
        }
        else if (url.indexOf("://") == -1)
        {
            url = schema + url;
        }
        else
        {
            // A url with a different schema gives null instead of being rewritten.
            if (!url.startsWith(schema))
            {
                url = null;
            }
        }
        
        return url;
    }
}
