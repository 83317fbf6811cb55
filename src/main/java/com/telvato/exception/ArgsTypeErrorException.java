package com.telvato.exception;

/**
 * Thrown when getSDK is given an argument that is neither a class name nor an Activity.
 */
public class ArgsTypeErrorException extends Exception {

    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public ArgsTypeErrorException(String message) {
        super(message);
    }
}
