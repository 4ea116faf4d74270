/*
 * Interface for receiving a result type paired with an arbitrary message object.
 */
package com.valdarel.localsearch;

public interface Callback {
    void onResult(ResultType result, Object message);
}
