/*
 * Process-wide singleton holding named objects in a ConcurrentHashMap. put accepts only
 * BlockingDeque values, and get returns whatever is stored under a name.
 */
package com.ixdevan.module.business.log2;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ObjectCache {
    private static ObjectCache instance;

    private static ReentrantLock lock = new ReentrantLock();
    public static ObjectCache getInstance() {
        try {
            lock.lock();
            if(instance == null) {
                instance = new ObjectCache();
            }
        }finally {
            lock.unlock();
        }
        return instance;
    }

    private ObjectCache() {}

    private ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<String, Object>();

    public void put(String name, BlockingDeque object) {
        objects.put(name, object);
    }

    public <T> T get(String name, Class<T> clz) {
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the
        // caller's assignment. A missing name returns null.
        return (T)objects.get(name);
    }
}
