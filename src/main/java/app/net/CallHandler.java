/*
 * Declares the steps of one HTTP exchange over OkHttp types: sending the request, opening a body
 * sink, building and reading the response, reaching the connection, and cancelling or finishing.
 */
package app.net;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface CallHandler {
    void cancel();

    RealConnection connection();

    long contentLength(Response response);

    void finish();

    Sink open(Request request, long contentLength);

    Response.Builder response(boolean expectContinue);

    void send(Request request);

    Source openStream(Response response);

    void start();
}
