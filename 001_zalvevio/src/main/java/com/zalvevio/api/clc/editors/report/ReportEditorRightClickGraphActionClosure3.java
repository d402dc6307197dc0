package com.zalvevio.api.clc.editors.report;

class ReportEditorRightClickGraphActionClosure3 implements Runnable {
}
