/*
 * Two callbacks: one for each manifest reply, and one for each metadata reply, carrying the
 * datasets to update.
 */
package sdk;

/**
 * Told by the metadata sync controller when manifest and metadata replies come in.
 */
public interface ManifestListener {
    public void onManifestReply(boolean allManifestsDownloaded, String patchCityId);

    public void onMetadataReply(DataItemIdentifier[] updateDatasets);
}
