/*
 * Declares an empty final class with no fields or methods, so it carries no behavior.
 */
package net.welvivia.dogdrip.ui.main;

public final class MainActivity$$ExternalSyntheticBackport0 {
}
