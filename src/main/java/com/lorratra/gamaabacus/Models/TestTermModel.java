/*
 * Wraps one test name string, given through the constructor, the setter or the public field.
 */
package com.lorratra.gamaabacus.Models;

public class TestTermModel {
    public String testnames;

    public String getTestnames() {
        return testnames;
    }

    public void setTestnames(String testnames) {
        this.testnames = testnames;
    }

    public TestTermModel() {
    }

    public TestTermModel(String testnames) {
        this.testnames = testnames;
    }
}
