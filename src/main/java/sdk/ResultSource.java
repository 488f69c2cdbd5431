/*
 * Single-method interface for anything that can supply a DataNode2 source.
 */
package sdk;

public interface ResultSource
{
    DataNode2 getSource();
}
