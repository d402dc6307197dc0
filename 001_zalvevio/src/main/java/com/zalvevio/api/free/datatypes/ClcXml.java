package com.zalvevio.api.free.datatypes;

public class ClcXml {
}
