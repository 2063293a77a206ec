/*
 * Unchecked exception whose message is the JSON text passed to its constructor.
 */
package net.welvivia.dogdrip.network;

public class DogdiripJsonParceException extends RuntimeException{
    public DogdiripJsonParceException(String json) {
        super(json);
    }
}
