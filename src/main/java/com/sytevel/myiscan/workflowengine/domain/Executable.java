/*
 * Contract for a workflow step: run with string arguments, report its name.
 */
package com.sytevel.myiscan.workflowengine.domain;

public interface Executable {
    void execute(String... inputkeyValuePairs);
    String getName();
}
