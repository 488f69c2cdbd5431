/*
 * Declares how a sync of content metadata and manifests is controlled: each kind is started and
 * queried on its own, and the sync can be stopped, cancelled or released.
 */
package sdk;

/**
 * Keeps the metadata and the manifests of enhanced content in step with the server.
 */
public abstract class SyncManager {
    public abstract void release();

    public abstract void stop();

    public abstract void startMetadataSync();

    public abstract void startManifestSync();

    public abstract boolean isMetadataSyncing();

    public abstract boolean isManifestSyncing();

    public abstract void cancelSync();
}
