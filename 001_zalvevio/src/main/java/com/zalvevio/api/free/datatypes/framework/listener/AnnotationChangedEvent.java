package com.zalvevio.api.free.datatypes.framework.listener;

public class AnnotationChangedEvent {
}
