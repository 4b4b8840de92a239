/*
 * Receives the numeric licence status once a licence request has finished.
 */
package com.zebra.sda;

public interface AsyncTaskResponse 
{
    void processFinish(int licStatus);
}
