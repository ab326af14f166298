package com.elderix.sdk.config2;

enum FlowState {
    /**
     * Initial state of a FlowRecord, kept until setResult() sets a result.
     */
    NONE,
    SUCCESS,
    FAILED,
    DOES_NOT_NEED_UPDATE
}
