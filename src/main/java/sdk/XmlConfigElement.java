/*
 * Adapts a DataNode tree to the ConfigElement interface. Typed getters read attributes of the
 * wrapped node through helper codecs and turn any failure into a ConfigException. Child elements
 * are wrapped in new XmlConfigElement instances that share the same charset for string decoding.
 */
package sdk;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;

public class XmlConfigElement
    implements ConfigElement
{

    private DataNode node;
    /**
     * Used only by getString and handed down to every child element.
     */
    private String charset;

    XmlConfigElement(DataNode datanode, String s)
    {
        node = datanode;
        charset = s;
    }

    @Override
    public double getDouble(String s)
        throws ConfigException
    {
        double d;
        try
        {
            d = DoubleBundleCodec.getDoubleValue(node, s);
        }
        catch(Exception exception)
        {
            throw new ConfigException(exception.getMessage());
        }
        return d;
    }

    @Override
    public ConfigElement getElement(int i)
        throws IndexOutOfBoundsException
    {
        // Exceptions from getChild are not wrapped and reach the caller unchanged.
        return new XmlConfigElement(node.getChild(i), charset);
    }

    @Override
    public ConfigElement getElement(String s)
        throws ConfigException
    {
        ConfigElement configelement;
        try
        {
            // A missing child and a lookup failure end the same way: the throw inside the try is
            // caught below and rethrown with the same message.
            DataNode datanode = NodeUtils.getSingleChild(node, s);
            if(datanode != null)
                configelement = new XmlConfigElement(datanode, charset);
            else
                throw new ConfigException("Child doesnt exist or more than one child exist");
        }
        catch(Exception exception)
        {
            throw new ConfigException("Child doesnt exist or more than one child exist");
        }
        return configelement;
    }

    @Override
    public int getElementCount()
    {
        return node.getChildCount();
    }

    @Override
    public float getFloat(String s)
        throws ConfigException
    {
        float f;
        try
        {
            f = FloatAttributes.getFloat(node, s);
        }
        catch(Exception exception)
        {
            throw new ConfigException(exception.getMessage());
        }
        return f;
    }

    @Override
    public int getInt(String s)
        throws ConfigException
    {
        long l;
        try
        {
            // The value is read as a long and cast, which keeps only the low 32 bits: 4294967297
            // becomes 1, and 2147483648 becomes -2147483648.
            l = LittleEndianLongs.readLong(node, s);
        }
        catch(Exception exception)
        {
            throw new ConfigException(exception.getMessage());
        }
        return (int)l;
    }

    @Override
    public long getLong(String s)
        throws ConfigException
    {
        long l;
        try
        {
            l = LittleEndianLongs.readLong(node, s);
        }
        catch(Exception exception)
        {
            throw new ConfigException(exception.getMessage());
        }
        return l;
    }

    @Override
    public String getName()
    {
        return node.getName();
    }

    @Override
    public Object getNative()
    {
        // Returns the wrapped node itself, so changes made through it affect this element.
        return node;
    }

    @Override
    public String getString(String s)
        throws ConfigException
    {
        String s1;
        try
        {
            s1 = ResponseValues.getStringWithCharset(node, s, charset);
        }
        catch(Exception exception)
        {
            throw new ConfigException(exception.getMessage());
        }
        return s1;
    }

    @Override
    public boolean hasAttribute(String s)
    {
        return node.hasAttribute(s);
    }
}
