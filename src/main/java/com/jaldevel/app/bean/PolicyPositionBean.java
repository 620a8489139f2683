/*
 * Holds a start and end integer pair; the empty constructor leaves both zero.
 */
package com.jaldevel.app.bean;

public class PolicyPositionBean {
    public int start;
    public int end;

    public PolicyPositionBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public PolicyPositionBean() {
    }
}
