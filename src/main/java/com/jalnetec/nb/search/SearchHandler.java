/*
 * Base for search request handlers. It tracks whether a request is running through the inProgress
 * flag, and it reads paging data from a reply node: whether results are exhausted, and the state
 * value to send back on the next page.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.NBHandler;

import sdk.DataNode;
import sdk.NodeUtils;

public abstract class SearchHandler implements NBHandler {

    protected boolean inProgress;

    protected SearchHandler() {
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

    protected boolean parseExhausted(DataNode iterationResult) {
        DataNode child = NodeUtils.getSingleChild(iterationResult, "iter-result");
        // A reply with no iter-result child counts as exhausted, so paging stops rather than
        // repeating a request.
        return child == null || NodeUtils.getSingleChild(child, "exhausted") != null;
    }

    protected Object parseState(DataNode iterationResult) {
        DataNode child = NodeUtils.getSingleChild(iterationResult, "iter-result");
        // Returns the raw state attribute, or null when iter-result is absent.
        return child != null ? child.getAttribute("state") : null;
    }

}
