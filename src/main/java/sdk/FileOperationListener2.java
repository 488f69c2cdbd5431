/*
 * Collects file-operation errors into a caller-supplied vector and logs each one through
 * MaterialManager.warn; start, progress, cancel and completion events are ignored.
 */
package sdk;

import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.NBFileOperationException;

import java.util.Vector;

class FileOperationListener2 implements IFileFactory.FileOperationStatusListener {

    final MaterialManager owner;
    /**
     * Shared with the creator, so errors added here are visible to it in arrival order.
     */
    final Vector errors;
    
    FileOperationListener2(MaterialManager materialManager, Vector errors) {
        this.owner = materialManager;
        this.errors = errors;
    }
    
    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(NBFileOperationException e) {
        errors.addElement(e);
        MaterialManager.warn(owner, "met " + e.toString() + ", error code =" + 
        		e.getErrorCode() 
                + " when saving ");
    }

    @Override
    public void onProgress(long bytesWritten) {
    }

    @Override
    public void onStart() {
    }

}
