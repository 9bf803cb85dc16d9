/*
 * Single callback that delivers the text of a received message as a string.
 */
package delta.deltaihr.Interfaces;

public interface SmsListener {
    void onMessageReceived(String messageText);
}
