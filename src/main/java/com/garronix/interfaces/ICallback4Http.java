/*
 * Receives the raw response body on success, or a message on failure.
 */
package com.garronix.interfaces;

public interface ICallback4Http {
    void onResponse(String response);

    void onFailure(String message);
}
