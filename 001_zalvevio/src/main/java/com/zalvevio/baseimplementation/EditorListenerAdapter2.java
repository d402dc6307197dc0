package com.zalvevio.baseimplementation;

class EditorListenerAdapter2 {
    public static boolean enabled;
}
