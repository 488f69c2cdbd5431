/*
 * Task that holds an error and, when executed, passes it to the authentication manager's listener
 * through onRequestError.
 */
package sdk;

import com.jalnetec.nb.NBException;

class ErrorNotifyTask extends ValueHolder
{
    final MvsAuthenticationManager      manager;
    final NBException                   error;
    
    ErrorNotifyTask(MvsAuthenticationManager manager, NBException error)
    {
        this.manager = manager;
        this.error = error;
    }
    
    @Override
    public void execute()
    {
        manager.listener.onRequestError(error);
    }

}
