package app.net;

import hk.c0_2;
import hk.e0_2;

import xk.i0_2;
import xk.k0_2;

public interface CallHandler {
    void cancel();

    mk.f_2 body();

    long contentLength(e0_2 response);

    void finish();

    i0_2 open(c0_2 request, long contentLength);

    e0_2.a_2 response(boolean expectContinue);

    void send(c0_2 request);

    k0_2 openStream(e0_2 response);

    void start();
}
