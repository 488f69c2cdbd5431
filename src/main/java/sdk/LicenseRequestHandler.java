/*
 * Runs one license request at a time and passes its network transaction callbacks on to a single
 * LicenseListener. startRequest builds a LicenseRequest with this handler as its transaction
 * listener, sets the in-progress flag and notifies the listener. The reply, failure, success and
 * cancel callbacks clear that flag before forwarding, so a new request can start afterwards. The
 * listener is fixed at construction, while the request field is replaced on each start.
 */
package sdk;

import com.jalnetec.ab.license.LicenseHandler;
import com.jalnetec.ab.license.LicenseListener;
import com.jalnetec.ab.license.LicenseParameters;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

public class LicenseRequestHandler extends LicenseHandler implements TransactionListener
{
    private boolean inProgress;
    private LicenseRequest request;
    private LicenseListener listener;

    public LicenseRequestHandler(LicenseListener licenselistener, NBContext nbcontext)
    {
        // Rejects a null listener, a null context, or a context whose isValid returns false; the
        // context is only checked and is not stored.
        if(licenselistener == null || nbcontext == null || !nbcontext.isValid())
        {
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        } else
        {
            listener = licenselistener;
            return;
        }
    }

    @Override
    public void onSuccess(NetListener netlistener)
    {
        inProgress = false;
        listener.onRequestCancelled(this);
    }

    @Override
    public void onStatus(NetListener netlistener, int i)
    {
        listener.onRequestProgress(i, this);
    }

    @Override
    public void onFailure(NetListener netlistener, NBException nbexception)
    {
        inProgress = false;
        listener.onRequestError(nbexception, this);
    }

    @Override
    public void onReply(NetListener netlistener, DataNode datanode)
    {
        try
        {
            // The flag is cleared before the listener runs, so the listener may call startRequest
            // again from inside onLicenses or onRequestComplete.
            inProgress = false;
            listener.onLicenses(request.getLicenses(), this);
            listener.onRequestComplete(this);
        }
        catch(Exception exception)
        {
            // Any exception, whether from reading the licenses or thrown by the listener itself,
            // is logged and reported through onRequestError; if it came before onRequestComplete,
            // that call is skipped.
            Debug.log("Internal Exception on License Handling", 0x200000000L, (byte)2);
            Debug.log(exception, 0x200000000L, (byte)2);
            listener.onRequestError(new NBException(66, exception), this);
        }
    }

    @Override
    public void onCancel(NetListener netlistener)
    {
        inProgress = false;
        listener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest()
    {
        if(inProgress)
        {
            inProgress = false;
            request.start();
        }
    }

    @Override
    public boolean isRequestInProgress()
    {
        return inProgress;
    }

    @Override
    public void startRequest(LicenseParameters licenseparameters)
    {
        // This check comes before the argument check, so a second start while busy fails with
        // IllegalStateException even when its parameters are null.
        if(inProgress)
            throw new IllegalStateException("Another request is in progress");
        if(licenseparameters == null)
        {
            throw new IllegalArgumentException("Invalid input parameter");
        } else
        {
            request = new LicenseRequest(licenseparameters, this);
            inProgress = true;
            listener.onRequestStart(this);
            request.reset();
            return;
        }
    }
}
