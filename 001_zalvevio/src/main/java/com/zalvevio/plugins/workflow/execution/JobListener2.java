package com.zalvevio.plugins.workflow.execution;

interface JobListener2<T extends Job> {
    void accept(T job);
}
