// Stand-in for the Downjoy SDK's init callback.
package com.downjoy;

public interface InitListener {
    void onInitComplete();
}
