package com.jalnetec.pal.utils;

/**
 * A platform's own upload of the QA log, reporting to an IRemoteQALogUploadListener (see
 * IPAL.getRemoteQALogHandler).
 */
public interface IRemoteQALogHandler {
}
