/*
 * Stand-in for the maker's framework class com.ai.abc.exception.BaseException, which no registry
 * serves: the checked exception that the services declare.
 */
package com.ai.abc.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
