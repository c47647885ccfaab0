package com.renbera.modules.chat;

/**
 * Chat state the feature screens read; ChatManager implements it.
 */
public interface ChatRepository {

    boolean hasUnread();
}
