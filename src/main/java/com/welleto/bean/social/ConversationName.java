/*
 * Holds a single nickname string for a conversation, empty until set.
 */
package com.welleto.bean.social;

public class ConversationName {
    private String nameNick = "";

    public String getNameNick() {
        return nameNick;
    }

    public void setNameNick(String nameNick) {
        this.nameNick = nameNick;
    }
}
