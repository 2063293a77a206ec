/*
 * Two button texts, ok and no, as public fields.
 */
package net.welvivia.dogdrip.data.models;

public class Btn {
    public String ok;
    public String no;
}
