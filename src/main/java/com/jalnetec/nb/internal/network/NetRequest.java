/*
 * Turns a subclass's query name (buildQuery) and content (attachQuery) into the servlet name,
 * query node and timeout that the transport reads. Responses and progress arriving from the
 * network are wrapped in NetTask and passed to NBInternal.runTask, so delivery and progress
 * callbacks run on the execution thread. Each failure path calls the base transaction first and
 * then an overridable hook: onFailure, onCancel or onSuccess. QA logging is optional. reset
 * registers the request with the connection and start removes it.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;

import java.util.Hashtable;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.DebugLog;
import sdk.NBInternal;
import sdk.NetworkStageTimes;
import sdk.ValueHolder;

public abstract class NetRequest extends QueryTransaction
  implements TransactionListener
{
     /**
      * Highest progress seen since reset. Only higher values are forwarded, so repeated or lower
      * reports are dropped.
      */
     private float lastProgress;

     protected boolean customQuery;    
     
     protected IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_REQUEST);
 
     public NetRequest() {
          // Uses the network connection of the shared NBInternal instance.
          super(NBInternal.getInstance().getNetwork());
     }
    
     public NetRequest(final ConnectionContext connection)
     {
          super(connection);
          return;
     }
    
     protected abstract String buildQuery();
    
     @Override
     public void onProgress(final float progress)
     {
          super.onProgress(progress);
          // Converts 0.0-1.0 to a truncated whole percentage, so 0.375 becomes 37.
          onStatus(this, (int)(100.0f * progress));
          return;
     }
    
     @Override
     protected void onError(final NBException e)
     {
          DebugLog.logRequestError(e);
          // Tags the error's stage record with the query node name, such as "search-query" when
          // buildQuery returns "search", before the base class and onFailure see the error.
          if (null != e) {
              if (null != e.getCustomData() && e.getCustomData() instanceof NetworkStageTimes) {
                  ((NetworkStageTimes)e.getCustomData()).setCloseStage(buildQuery() + "-query");
              }
          }
          super.onError(e);
          onFailure(this, e);

          if (BuildConfig.QA_LOGGING) {
              int errorCode = (e != null) ? e.getErrorCode() : 0;
              QALogger.logNetErrorExtended2(getServletName(), requestId, 3, errorCode);
          }
     }
    
     @Override
     public void onResponse(final NetResponse response)
     {
          if (response.getProgress() > lastProgress) {
               lastProgress = response.getProgress();
               // Deal with asynch response in execution thread
               NBInternal.runTask(new NetTask(this,response,NetTask.TASK_REPORT_PROGRESS),this);
          }
          return;
     }
    
     /** Overridable method */
     @Override
     public void onSuccess(final NetListener request)
     {
          return;
     }

     /** Overridable method */
     @Override
     public void onStatus(final NetListener request, final int progress)
     {
          return;
     }

     /** Overridable method */
     @Override
     public void onFailure(final NetListener request, final NBException e)
     {
          return;
     }

     /**
      * Passes the response to the base transaction and then to the listener callback.
      *
      * @param response The response root node
      */
     @Override
     protected void onReply(final DataNode response)
     {
          super.onReply(response);

          onReply(this, response);
     }
    
     public abstract void attachQuery(final DataNode2 query);
        
    
     @Override
     protected void onInternalError(final NBException error)
     {
          if (BuildConfig.DEBUG && error != null) {
              error.printStackTrace();
          }
    	  if (null != error) {
              if (null != error.getCustomData() && error.getCustomData() instanceof NetworkStageTimes) {
                  ((NetworkStageTimes)error.getCustomData()).setCloseStage(buildQuery() + "-query");
              }
          }
          super.onInternalError(error);
          onFailure(this, error);

          if (BuildConfig.QA_LOGGING) {
              int errorCode = (error != null) ? error.getErrorCode() : 0;
              QALogger.logNetErrorExtended2(getServletName(), requestId, 5, errorCode);
          }
    }

    @Override
    public void onRawResponse(final NetResponse response) {
        if (BuildConfig.QA_LOGGING) {
            QALogger.logNetReplyExtended(getServletName(), requestId, response.getCode(), 1);
        }

        // Deal with asynch response in execution thread
        NBInternal.runTask(new NetTask(this,response,NetTask.TASK_DELIVER_RESPONSE),this);
    }

    @Override
    public void onCancel(final NetListener request)
     {
          return;
     }

     @Override
     protected void onServerError(NBException e)
     {
          if (BuildConfig.DEBUG) {
              debug.warn(e.toString());
          }
          super.onServerError(e);
          // Unlike a stream error, a server error also reaches onFailure.
          onFailure(this, e);

          if (BuildConfig.QA_LOGGING) {
              int errorCode = (e != null) ? e.getErrorCode() : 0;
              QALogger.logNetErrorExtended2(getServletName(), requestId, 5, errorCode);
          }
    }
    	
	@Override
	protected void onStreamError(NBException e) {
		 // A stream error goes only to the base class and the QA log, and onFailure is not called.
		 super.onStreamError(e);

		 if (BuildConfig.QA_LOGGING) {
             int errorCode = (e != null) ? e.getErrorCode() : 0;
             QALogger.logNetErrorExtended2(getServletName(), requestId, 3, errorCode);
         }
	}

	@Override
	protected void onCancelled()
	{
		// A cancellation is reported to the hooks as onSuccess.
		onSuccess(this);
	}
	
	@Override
	protected int getTimeout()
	{
		// req_timeout is in seconds, so "30" gives 30000 ms. A missing or non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(connection.getNetworkConfig().getProperty("req_timeout")) * 1000;
	}
	
	@Override
	protected String getServletName() {
		String servletName;
		String query = buildQuery();
		// When present, the servlets table maps query names to servlet names. A query with no
		// entry, or no table at all, falls back to the query name itself.
		Hashtable servlets = connection.getNetworkConfig().getServlets();
		 
		if (servlets != null) {
		    servletName = (String) servlets.get(query);
		    if (servletName == null) {
		    	servletName = query;
		    }
		} else {
			servletName = query;
     	}
					 
     	return servletName;
    }

	@Override
	protected DataNode2 getQuery() {
		// DataNode Queries by default
		if (!customQuery)
		{
			// By default this creates an empty node named after the query, such as "search-query",
			// and the subclass fills it in attachQuery.
			String queryName = buildQuery() + "-query";
			DataNode2 query = new DataNode2(queryName);
			attachQuery(query);
			return query;
		}
		else
		{
			// When customQuery is set, the subclass supplies the whole node, and the default
			// createQuery returns null.
			return createQuery();
		}
	}

	@Override
	protected void onTimedOut()
	{
		super.onTimedOut();
		// A timeout reaches the onCancel hook, not onFailure.
		onCancel(this);
		
		if (BuildConfig.QA_LOGGING) {
			QALogger.logNetErrorExtended2(getServletName(), requestId, 4, 2002);
		}
	}

	public boolean start()
	{
		// The result of removeTransaction decides whether onCancelled, and so onSuccess, runs. The
		// dispatcher is told in both cases.
		boolean isFirst = connection.removeTransaction(this);
		NBInternal.getInstance().getDispatcher().onResult(this);
		if (isFirst)
		{
			onCancelled();
		}
		return isFirst;
	}

	protected DataNode2 createQuery() {
		return null;
	}

	public void reset() {
        lastProgress = 0.0f;
        // Progress is cleared before re-registering, so the new run's first report is not dropped
        // as stale.
        connection.addTransaction(this);
        NBInternal.getInstance().notifyRequestStart(buildQuery());
	}
    
     /**
      * Carries one response to a listener for later work on the execution thread. Progress is
      * copied at construction, so a progress task reports the value seen when it was queued.
      */
     private final static class NetTask extends ValueHolder
     {
          private final NetResponse response;
          private final NetListener listener;
          private final float progress;
        
          static final int TASK_DELIVER_RESPONSE = 1;
          static final int TASK_REPORT_PROGRESS = 2;
          private final int taskType;
        
          public NetTask(final NetListener listener, final NetResponse response,final int type)
          {
               this.response = response;
               this.listener = listener;
               this.progress = response.getProgress();
               this.taskType = type;
               return;
          }
    
          @Override
          public void doWork()
          {
               switch (taskType) {
               case TASK_DELIVER_RESPONSE:
            	   listener.deliverResponse(response);
                    break;
               case TASK_REPORT_PROGRESS:
                    listener.onProgress(progress);
                    break;
               }
               return;
          }
    
          @Override
          public boolean equals(final Object object)
          {
               if (this == object)
                    return true;
               if (!(object instanceof NetTask))
                    return false;
              
               NetTask other = (NetTask)object;
               // Two tasks are equal when listener, response, task type and captured progress all
               // match.
               if (this.listener == null ? other.listener != null : ! this.listener.equals(other.listener))
                    return false;
               if (this.response == null ? other.response != null : ! this.response.equals(other.response))
                    return false;
               if (this.taskType != other.taskType)
                    return false;
               if (this.progress != other.progress)
                    return false;
              
               return true;
          }
    
          @Override
          public int hashCode()
          {
               // Combines the same parts, using the response's current progress scaled by 100 and
               // truncated.
               int result = 0;
              
               result = (null == this.listener) ? 0 : this.listener.hashCode();
               result += 25;
               result += (null == this.response) ? 0 : (this.response.hashCode() + (int)(this.response.getProgress()*100));
               result += this.taskType;
               return result;
          }
          
          @Override
          public String toString()
          {
               return "NetTask;"+this.taskType+";"+
                        ((null == this.listener) ? null : this.listener.toString());
          }
     }
}
