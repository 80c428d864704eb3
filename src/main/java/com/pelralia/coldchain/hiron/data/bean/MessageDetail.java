package com.pelralia.coldchain.hiron.data.bean;

/**
 * An entry of the message detail list; no field is read yet.
 */
public class MessageDetail {


    public MessageDetail() {
    }
}
