/*
 * Generic holder that pairs a parsed reply with the transport state and the server's Result flag,
 * all fixed when it is constructed.
 */
package com.sytevel.selfscan.service;

public class Response<T>
{
    private T response;
    private ResultState state;

    /**
     * The server's own Result flag, kept apart from state: a SUCCEEDED call can still carry false
     * here.
     */
    private boolean succeeded;

    public Response(T response, ResultState state, boolean result)
    {
        this.response = response;
        this.state = state;
        this.succeeded = result;
    }

    public T getReponse()
    {
        return this.response;
    }

    public ResultState getResultState()
    {
        return this.state;
    }

    public boolean hasResult()
    {
        return this.succeeded;
    }
}
