package com.zalvevio.api.free.datatypes.batch;

public class BatchLogTable extends AbstractClcObject {
}
