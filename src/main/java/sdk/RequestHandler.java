/*
 * Abstract NBHandler base whose subclasses supply release and process; the protected constructor
 * limits direct construction to subclasses and the sdk package.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

public abstract class RequestHandler implements NBHandler {

    protected RequestHandler() {
    }

    public abstract void release();

    public abstract void process(Placeholder request)
            throws IllegalStateException;

    public static RequestHandler create(ResultListener listener,
            NBContext context) {
		return null;
	}

}
