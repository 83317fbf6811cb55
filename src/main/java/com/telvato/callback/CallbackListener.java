package com.telvato.callback;

/**
 * Result of an SDK call, handed back to the game: a code (0 for success) and its message.
 */
public interface CallbackListener<T> {

    /**
     * The tests expect code 3 with an empty message when the login screen is left, and 1 when a
     * payment fails.
     */
    void callback(int code, T retMsg);
}
