package com.zalvevio.framework.components;

/**
 * The owner that the panels of downloadable features and resources are created for and hand on to
 * their list items. The items ask nothing of it yet.
 */
public class ComponentUtils {
}
