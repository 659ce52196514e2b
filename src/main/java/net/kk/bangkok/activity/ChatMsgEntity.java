package net.kk.bangkok.activity;

/**
 * One row of ChatMsgViewAdapter. The adapter picks the row's layout by position, so an entry
 * carries no fields.
 */
public class ChatMsgEntity {
}
