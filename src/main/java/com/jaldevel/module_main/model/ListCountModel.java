/*
 * Holds a single ListCountLayout reference in a public, mutable field.
 */
package com.jaldevel.module_main.model;

import com.jaldevel.module_main.widget.ListCountLayout;

public class ListCountModel {

    public ListCountLayout llCount;
}
