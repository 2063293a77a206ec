/*
 * Declares a response type that adds nothing to the NetResult it extends.
 */
package net.welvivia.dogdrip.network.res;

public class ResAd extends NetResult {
}
