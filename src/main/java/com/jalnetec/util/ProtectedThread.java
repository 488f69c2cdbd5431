/*
 * Base thread whose run() calls the subclass's runprotected() and catches anything it throws,
 * printing it in debug builds and passing it to the listener from getNBGlobalListener() when that
 * listener is non-null.
 */
package com.jalnetec.util;

import com.jalnetec.nb.NBGlobalListener;
import com.jalnetec.nb.build.BuildConfig;

public abstract class ProtectedThread extends Thread {

    public ProtectedThread(){
        super();
    }

    public ProtectedThread(String threadName){
        super(threadName);
    }

    public abstract NBGlobalListener getNBGlobalListener();
    public abstract void runprotected();

    @Override
	public void run(){
        try{
            runprotected();
        }catch(Throwable th){
            if (BuildConfig.DEBUG) {
            	System.out.println("Exception in ProtectedThread subclass");
                th.printStackTrace();
            }
            NBGlobalListener listener=getNBGlobalListener();
            if(listener!=null){
                listener.onError(th);
            }
        }
    }
}
