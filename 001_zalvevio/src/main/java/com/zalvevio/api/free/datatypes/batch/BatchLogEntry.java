package com.zalvevio.api.free.datatypes.batch;

public class BatchLogEntry {
}
