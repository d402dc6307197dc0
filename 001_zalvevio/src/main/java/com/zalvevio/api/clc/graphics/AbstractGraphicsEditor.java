package com.zalvevio.api.clc.graphics;

public abstract class AbstractGraphicsEditor extends com.zalvevio.api.free.editors.framework.AbstractEditor implements GraphicsEditor {
}
