/*
 * Passes each body through `ByteInverter.invertedCopy` before the inherited length-prefixed write.
 */
package sdk;

class PackedDataLoader extends LengthPrefixedWriter
{

    @Override
    protected void writeBody(byte body[])
    {
        super.writeBody(
                ByteInverter.invertedCopy(body)
        );
    }
}
