package com.zalvevio.api.free.datatypes;

public class BusyClcObject extends AbstractClcObject {
}
