/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvevio.plugins.actions;

public class ActionsPlaceholder {}
