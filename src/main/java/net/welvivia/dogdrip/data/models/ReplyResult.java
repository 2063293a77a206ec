/*
 * A mode string plus the Btn holding two button texts.
 */
package net.welvivia.dogdrip.data.models;

public class ReplyResult {
    public String mode;
    public Btn btn;
}
