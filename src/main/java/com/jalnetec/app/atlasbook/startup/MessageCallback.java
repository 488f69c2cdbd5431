/*
 * Resumes the startup sequence when a server message dialog is done, by handing the dialog's
 * owning task back to its host.
 */
package com.jalnetec.app.atlasbook.startup;

class MessageCallback implements TaskCallback3 {
	
	final ServerMessageDialog owner;
    
    MessageCallback (final ServerMessageDialog owner) {
    	this.owner = owner;
    }
    
    @Override
	public void onDone () {
        this.owner.task.getContext().startTask(this.owner.task);
    }
}
