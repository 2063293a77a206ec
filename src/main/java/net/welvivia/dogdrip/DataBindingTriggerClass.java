/*
 * Declares an empty public class, with unused warnings suppressed.
 */
package net.welvivia.dogdrip;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
