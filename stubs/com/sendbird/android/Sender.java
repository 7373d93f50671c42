// Stand-in for SendBird's Sender (SendBird chat SDK is not served): the user who sent a message.
package com.sendbird.android;

public class Sender extends User {
    Sender(User user) {
        super(user.getUserId(), user.getNickname(), user.getProfileUrl());
    }
}
