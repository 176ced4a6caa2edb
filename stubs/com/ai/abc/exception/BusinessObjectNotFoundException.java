/*
 * Stand-in for the maker's framework class com.ai.abc.exception.BusinessObjectNotFoundException,
 * which no registry serves: thrown when no business object of a class has the given id.
 */
package com.ai.abc.exception;

public class BusinessObjectNotFoundException extends BaseException {

    public BusinessObjectNotFoundException(String className, String id) {
        super(className + " with id " + id + " not found");
    }
}
