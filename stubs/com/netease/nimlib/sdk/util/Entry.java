// Stand-in for the NetEase IM SDK class Entry: a key and value pair, as chat room queues hand
// them out.
package com.netease.nimlib.sdk.util;

import java.io.Serializable;

public class Entry<K, V> implements Serializable {
    public final K key;
    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Entry(" + key + "=" + value + ")";
    }
}
