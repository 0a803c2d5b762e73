package com.lorratra.gamaabacus.Models;

/**
 * One chat message: its text, its sender ("admin" or another), its time and date, and whether it was sent.
 */
public class ChatBubble {
    public String content, myMessage, time, msg_date, status;

    public String getContent() {
        return content;
    }

    public String getMyMessage() {
        return myMessage;
    }

    public String getTime() {
        return time;
    }

    public String getMsg_date() {
        return msg_date;
    }

    public String getStatus() {
        return status;
    }
}
