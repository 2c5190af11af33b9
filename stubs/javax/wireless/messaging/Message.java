/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no package registry serves: a message
 * a MessageConnection sends.
 */
package javax.wireless.messaging;

public interface Message {
}
