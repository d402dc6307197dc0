package com.zalvevio.api.free.datatypes;

public class GeneralClcTabular extends AbstractClcObject {
}
