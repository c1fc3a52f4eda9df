/*
 * Collects Messages together with an overall validity flag; the flag starts true and is lowered by
 * setIsValid or by merging an invalid Validator through copy. The message list is created on the
 * first add, so counting, lookup and toString treat a fresh Validator as empty.
 */
package com.huawei.vrp.yang.model.util;

import java.util.ArrayList;

public class Validator {
    private boolean valid;
    private ArrayList<Message> msgs;

    public Validator() {
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Adding messages never changes this flag; callers set it separately from addMsg.
     */
    public void setIsValid(boolean valid) {
        this.valid = valid;
    }

    public int getMsgsNumber() {
        if (null == msgs) {
            return 0;
        }
        
        return msgs.size();
    }
    
    public boolean addMsg(Message msg) {
        if (null == msg) {
            return false;
        }
        
        if (null == msgs) {
            msgs = new ArrayList<Message>(1);
        }
        
        return msgs.add(msg);
    }
    
    /**
     * A negative or out-of-range index returns null instead of throwing.
     */
    public Message getMsg(int index) {
        if (null == msgs) {
            return null;
        }
        
        if (0 > index) {
            return null;
        }
        
        if (index >= msgs.size()) {
            return null;
        }
        
        return msgs.get(index);
    }

    /**
     * Merges another Validator into this one: validity can only drop to false and never rise, and
     * the other Validator's Message objects are appended by reference after the existing ones.
     */
    public void copy(Validator validator) {    
        if (null == validator) {
            return;
        }
        
        if (!validator.isValid()) {
            valid = false;
        }
        
        if (0 == validator.getMsgsNumber()) {
            return;
        }
        
        if (null == msgs) {
            msgs = new ArrayList<Message>();
        }
        
        msgs.addAll(validator.msgs);
    }
    
    /**
     * Joins each message's toString in index order and skips null results; returns null when there
     * are no messages or no text.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        int size = getMsgsNumber();
        if (0 == size) {
            return null;
        }
        
        for (int i = 0; i < size; i++) {
            Message msg = this.getMsg(i);
            
            String msgStr = msg.toString();
            if (null != msgStr) {
                sb.append(msgStr);
            }
        }
        
        if (0 == sb.length()) {
            return null;
        }
        
        return sb.toString();
    }
}
