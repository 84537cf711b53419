// Stand-in for the Downjoy SDK's dialog answer callback.
package com.downjoy;

public interface CallbackListener<T> {
    void callback(int code, T data);
}
