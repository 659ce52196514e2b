/*
 * Declares an empty class with no fields or methods.
 */
package net.kk.bangkok.biz.entity;

public class ChatSession {
}
