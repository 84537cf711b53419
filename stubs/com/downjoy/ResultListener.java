// Stand-in for the Downjoy SDK's role report callback.
package com.downjoy;

public interface ResultListener {
    void onResult(Object result);
}
